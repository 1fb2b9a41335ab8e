/*
 * Declares the map component: rendering map images, querying features, measuring, and serving
 * resources, UTF grids and vector tiles. Most rendering methods take a MapParameter for the view
 * and an ImageOutputOption for the output, and return a MapImage; query methods return a
 * QueryResult. Every method except getMapNames and support declares the checked MapException, so
 * only those two can be called without handling it.
 */
package com.torrerio.services.components;

import com.torrerio.services.components.commontypes.ChartFeatureInfoSpec;
import com.torrerio.services.components.commontypes.ChartQueryParameterSet;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.KeywordsQueryParameterSet;
import com.torrerio.services.components.commontypes.MapCapability;
import com.torrerio.services.components.commontypes.MapImage;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.MeasureParameter;
import com.torrerio.services.components.commontypes.MeasureResult;
import com.torrerio.services.components.commontypes.Overview;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.QueryParameterSet;
import com.torrerio.services.components.commontypes.QueryResult;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.ResourceParameter;
import com.torrerio.services.components.commontypes.SpatialQueryMode;
import com.torrerio.services.components.commontypes.UTFGridParameter;
import com.torrerio.services.components.commontypes.UTFGridResult;
import com.torrerio.services.components.commontypes.VectorTileData;
import com.torrerio.services.components.commontypes.VectorTileParameter;
import java.util.List;

/**
 * 地图组件：出图、查询、量算与切片。
 */
public interface Map {

    /**
     * clearCache has two forms: one takes only a bounds rectangle, the other also takes the
     * MapParameter and ImageOutputOption used for rendering.
     */
    void clearCache(Rectangle2D bounds) throws MapException;

    /**
     * queryChart comes in two forms; the second adds a bounds rectangle and the first has none.
     */
    QueryResult queryChart(String mapName, String[] layerNames, ChartQueryParameterSet parameterSet) throws MapException;

    MapImage viewEntire(MapParameter parameter, ImageOutputOption outputOption) throws MapException;

    QueryResult queryChart(String mapName, String[] layerNames, ChartQueryParameterSet parameterSet, Rectangle2D bounds) throws MapException;

    /**
     * This viewEntire overload takes the map name as a separate argument, while the shorter form
     * has only the MapParameter.
     */
    MapImage viewEntire(String mapName, MapParameter parameter, ImageOutputOption outputOption) throws MapException;

    void clearCache(Rectangle2D bounds, MapParameter parameter, ImageOutputOption outputOption) throws MapException;

    /**
     * findNearest takes the map name last, while the other query methods take it first.
     */
    QueryResult findNearest(Geometry geometry, double distanceWithinGeometry, QueryParameterSet queryParameterSet, String mapName) throws MapException;

    List<ChartFeatureInfoSpec> getChartFeatureInfoSpecs(String mapName) throws MapException;

    MapParameter getDefaultMapParameter(String mapName) throws MapException;

    List<PrjCoordSys> getDynamicPrjCoordsyses(String mapName) throws MapException;

    MapImage getMapImage(MapParameter mapParameter, ImageOutputOption imageOutputOption) throws MapException;

    List<String> getMapNames();

    MapParameter getMapParameter(String s) throws MapException;

    Overview getOverview(MapParameter mapParameter, ImageOutputOption imageOutputOption) throws MapException;

    String getResource(ResourceParameter resourceParameter) throws MapException;

    MapImage getTrackingLayerImage(MapParameter parameter, ImageOutputOption option) throws MapException;

    UTFGridResult getUTFGrid(UTFGridParameter utfGridParameter) throws MapException;

    VectorTileData getVectorTile(VectorTileParameter vectorTileParameter) throws MapException;

    /**
     * Area and distance measurement both take a map name, the points as a Point2D array and a
     * MeasureParameter, and return a MeasureResult.
     */
    MeasureResult measureArea(String mapName, Point2D[] pointR2s, MeasureParameter measureParameter) throws MapException;

    MeasureResult measureDistance(String mapName, Point2D[] pointR2s, MeasureParameter measureParameter) throws MapException;

    /**
     * pan takes x and y offsets together with a MapParameter and returns a MapImage, not an
     * updated MapParameter.
     */
    MapImage pan(double xOffset, double yOffset, MapParameter mapParameter, ImageOutputOption imageOutputOption) throws MapException;

    /**
     * queryByBounds names its arguments s and s1; by position they match mapName and
     * queryParameterSet in the other query methods.
     */
    QueryResult queryByBounds(String s, Rectangle2D bounds, QueryParameterSet s1) throws MapException;

    QueryResult queryByDistance(String mapName, Geometry geometry, double maxDistance, QueryParameterSet queryParameterSet) throws MapException;

    QueryResult queryByGeometry(String mapName, Geometry geometry, SpatialQueryMode spatialQueryMode, QueryParameterSet queryParameterSet) throws MapException;

    QueryResult queryByKeywords(String mapName, KeywordsQueryParameterSet keywordsQueryParameterSet) throws MapException;

    QueryResult queryBySQL(String mapName, QueryParameterSet queryParameterSet) throws MapException;

    /**
     * setDefaultMapParameter has no separate map name argument and returns a MapParameter.
     */
    MapParameter setDefaultMapParameter(MapParameter mapParameter) throws MapException;

    /**
     * support checks a MapCapability against a named map and returns a boolean.
     */
    boolean support(String mapName, MapCapability mapCapability);

    MapImage viewByBounds(Rectangle2D viewBounds, MapParameter mapParameter, ImageOutputOption imageOutputOption) throws MapException;

    /**
     * viewByScale and zoom both take a Point2D and a double; the double is named scale here and v
     * in zoom.
     */
    MapImage viewByScale(Point2D point2D, double scale, MapParameter mapParameter, ImageOutputOption imageOutputOption) throws MapException;

    MapImage zoom(Point2D point2D, double v, MapParameter mapParameter, ImageOutputOption imageOutputOption) throws MapException;
}
