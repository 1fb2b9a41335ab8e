/*
 * Builds a map from each map name of a Map component to that map's default MapParameter by asking
 * the component once per name. A null instance or a null name list gives an empty map, never null.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.Map;
import com.torrerio.services.components.MapException;
import com.torrerio.services.components.commontypes.MapParameter;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 地图组件的摘要：每幅地图的名称及其默认地图参数。
 */
public class MapDigestMapping {

    /**
     * 获取实例中每幅地图的默认地图参数，按地图名称排列；取不到参数的地图不列出。
     */
    public java.util.Map<String, MapParameter> getDigests(Map instance) {
        // LinkedHashMap keeps the getMapNames order. A repeated name keeps its first position but
        // takes the later parameter.
        java.util.Map<String, MapParameter> result = new LinkedHashMap<String, MapParameter>();
        if (instance == null) {
            return result;
        }
        List<String> mapNames = instance.getMapNames();
        if (mapNames == null) {
            return result;
        }
        for (String mapName : mapNames) {
            try {
                MapParameter parameter = instance.getDefaultMapParameter(mapName);
                if (parameter != null) {
                    result.put(mapName, parameter);
                }
            } catch (MapException e) {
                // A MapException for one name drops only that map, and the loop goes on with the
                // remaining names.
                continue;
            }
        }
        return result;
    }
}
