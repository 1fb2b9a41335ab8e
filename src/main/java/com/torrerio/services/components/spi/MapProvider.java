/*
 * Contract for map imaging, querying and measuring, nearly always keyed by a map name. getNames is
 * the list MapNameSelector searches when choosing a provider. No method declares a checked
 * exception.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.MapCapability;
import com.torrerio.services.components.commontypes.MapImage;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.MeasureParameter;
import com.torrerio.services.components.commontypes.MeasureResult;
import com.torrerio.services.components.commontypes.Overview;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.QueryParameterSet;
import com.torrerio.services.components.commontypes.QueryResult;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.ResourceParameter;
import com.torrerio.services.components.commontypes.SpatialQueryMode;
import java.util.List;

/**
 * 地图服务提供者。
 */
public interface MapProvider {

    void clearCache(String mapName, Rectangle2D boundsOfScope);

    /**
     * findNearest and the queryBy methods all return QueryResult and take a QueryParameterSet.
     * They differ in the spatial input: a geometry with a distance, bounds, a geometry with a
     * SpatialQueryMode, or none in queryBySQL.
     */
    QueryResult findNearest(String mapName, Geometry origin, double distance, QueryParameterSet queryParam);

    MapParameter getDefaultMapParameter(String mapName);

    /**
     * getMapImage and getOverview take a MapParameter and an ImageOutputOption rather than a map
     * name.
     */
    MapImage getMapImage(MapParameter mapParam, ImageOutputOption outputOption);

    MapParameter getMapParameter(String mapName);

    List<String> getNames();

    Overview getOverview(MapParameter mapParam, ImageOutputOption outputOption);

    String getResource(String mapName, ResourceParameter pm);

    MeasureResult measureArea(String mapName, Point2D[] point2Ds, MeasureParameter param);

    MeasureResult measureDistance(String mapName, Point2D[] point2Ds, MeasureParameter param);

    QueryResult queryByBounds(String mapName, Rectangle2D bounds, QueryParameterSet queryParam);

    QueryResult queryByDistance(String mapName, Geometry origin, double distance, QueryParameterSet queryParam);

    QueryResult queryByGeometry(String mapName, Geometry geometry, SpatialQueryMode spatialQueryMode, QueryParameterSet queryParam);

    QueryResult queryBySQL(String mapName, QueryParameterSet queryParam);

    /**
     * setDefaultMapParameter takes no map name and returns a MapParameter. getDefaultMapParameter
     * and getMapParameter read by name.
     */
    MapParameter setDefaultMapParameter(MapParameter defaultParam);

    boolean support(String mapName, MapCapability capability);

    /**
     * viewEntire is keyed by a layer name rather than a map name.
     */
    MapImage viewEntire(String layerName, MapParameter mapParam, ImageOutputOption outputOption);
}
