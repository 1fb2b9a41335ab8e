/*
 * Extends MapProvider with chart queries, so MapNameSelector also accepts implementations. The two
 * queryChart overloads differ only by an extra Rectangle2D, and getChartFeatureInfoSpecs takes no
 * map name.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.components.commontypes.ChartFeatureInfoSpec;
import com.torrerio.services.components.commontypes.ChartQueryParameterSet;
import com.torrerio.services.components.commontypes.QueryResult;
import com.torrerio.services.components.commontypes.Rectangle2D;
import java.util.List;

/**
 * 能查询海图的地图服务提供者。
 */
public interface ChartMapProvider extends MapProvider {

    QueryResult queryChart(String mapName, String[] strings, ChartQueryParameterSet parameterSet);

    QueryResult queryChart(String mapName, String[] strings, ChartQueryParameterSet chartQueryParameterSet, Rectangle2D rectangle2D);

    List<ChartFeatureInfoSpec> getChartFeatureInfoSpecs();
}
