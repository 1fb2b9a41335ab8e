/*
 * A single keyword query on a named map, returning QueryResult. Unlike the MapProvider queries, it
 * declares the checked MapException, which callers must handle.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.components.MapException;
import com.torrerio.services.components.commontypes.KeywordsQueryParameterSet;
import com.torrerio.services.components.commontypes.QueryResult;

/**
 * 支持关键字查询的地图服务提供者。
 */
public interface KeywordsQueryable {

    QueryResult queryByKeywords(String mapName, KeywordsQueryParameterSet keywordsQueryParameterSet) throws MapException;
}
