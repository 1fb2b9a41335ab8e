/*
 * Returns a Map component's map names as a fresh ArrayList copied from getMapNames. The list is
 * empty rather than null when the instance or its list is null, so callers may change it freely.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.Map;
import com.torrerio.services.components.NameMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图组件的名称为它所提供的地图名称。
 */
public class MapNameMapping implements NameMapping<Map> {

    @Override
    public List<String> getNames(Map instance) {
        List<String> result = new ArrayList<String>();
        if (instance != null && instance.getMapNames() != null) {
            result.addAll(instance.getMapNames());
        }
        return result;
    }
}
