/*
 * Converts a map resource's content back into a MapParameter that map calls can use. It copies
 * every display, extent, scale and text setting across, and attaches a separately supplied layer
 * list. The class is stateless and cannot be instantiated, so its static method is the only entry
 * point.
 */
package com.torrerio.services.rest.util;

import com.torrerio.services.components.commontypes.Layer;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.rest.commontypes.MapContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图 REST 资源与地图参数之间的转换。
 */
public final class MapRestUtil {

    /**
     * The private constructor blocks instantiation, because only the static method is meant to be
     * used.
     */
    private MapRestUtil() {
    }

    /**
     * 由地图资源的内容和地图的图层构造地图参数，与 {@link MapContent#MapContent(MapParameter)} 的转换相反。
     */
    public static MapParameter getMapParameter(MapContent mapContent, List<Layer> layers) {
        // A null content gives a null parameter instead of an exception, so callers must check the
        // result.
        if (mapContent == null) {
            return null;
        }
        MapParameter mapParameter = new MapParameter();
        // Every property is assigned by reference. Objects such as center, clipRegion, bounds,
        // prjCoordSys and customParams end up shared between mapContent and the new parameter, so
        // mutating one later also changes the other.
        mapParameter.angle = mapContent.angle;
        mapParameter.antialias = mapContent.antialias;
        mapParameter.backgroundStyle = mapContent.backgroundStyle;
        mapParameter.center = mapContent.center;
        mapParameter.clipRegion = mapContent.clipRegion;
        mapParameter.clipRegionEnabled = mapContent.clipRegionEnabled;
        mapParameter.prjCoordSys = mapContent.prjCoordSys;
        mapParameter.coordUnit = mapContent.coordUnit;
        mapParameter.customEntireBounds = mapContent.customEntireBounds;
        mapParameter.customEntireBoundsEnabled = mapContent.customEntireBoundsEnabled;
        mapParameter.customParams = mapContent.customParams;
        mapParameter.description = mapContent.description;
        mapParameter.distanceUnit = mapContent.distanceUnit;
        mapParameter.dynamicProjection = mapContent.dynamicProjection;
        mapParameter.cacheEnabled = mapContent.cacheEnabled;
        mapParameter.name = mapContent.name;
        mapParameter.viewBounds = mapContent.viewBounds;
        mapParameter.colorMode = mapContent.colorMode;
        mapParameter.scale = mapContent.scale;
        mapParameter.minScale = mapContent.minScale;
        mapParameter.maxScale = mapContent.maxScale;
        mapParameter.markerAngleFixed = mapContent.markerAngleFixed;
        mapParameter.maxVisibleTextSize = mapContent.maxVisibleTextSize;
        mapParameter.minVisibleTextSize = mapContent.minVisibleTextSize;
        mapParameter.maxVisibleVertex = mapContent.maxVisibleVertex;
        mapParameter.overlapDisplayed = mapContent.overlapDisplayed;
        mapParameter.overlapDisplayedOptions = mapContent.overlapDisplayedOptions;
        mapParameter.paintBackground = mapContent.paintBackground;
        mapParameter.textAngleFixed = mapContent.textAngleFixed;
        mapParameter.textOrientationFixed = mapContent.textOrientationFixed;
        mapParameter.userToken = mapContent.userToken;
        // bounds, viewBounds and customEntireBounds are copied independently, so they may differ
        // exactly as they do in mapContent.
        mapParameter.bounds = mapContent.bounds;
        mapParameter.viewer = mapContent.viewer;
        mapParameter.visibleScalesEnabled = mapContent.visibleScalesEnabled;
        mapParameter.visibleScales = mapContent.visibleScales;
        mapParameter.autoAvoidEffectEnabled = mapContent.autoAvoidEffectEnabled;
        // Layers come from the argument, not from mapContent. A new list means that adding or
        // removing layers on the parameter leaves the caller's list intact, while the Layer
        // objects themselves are shared. A null list stays null.
        mapParameter.layers = layers == null ? null : new ArrayList<Layer>(layers);
        return mapParameter;
    }
}
