/*
 * Accepts a provider only when it is a MapProvider whose getNames list contains the name given at
 * construction. A null name, an object that is not a MapProvider, or a null list gives false.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.spi.MapProvider;
import com.torrerio.services.components.spi.ProviderSelector;

import java.util.List;

/**
 * MapProvider选择器：选出提供指定地图的地图服务提供者。
 */
public class MapNameSelector implements ProviderSelector {

    private String mapName;

    public MapNameSelector(String mapName) {
        this.mapName = mapName;
    }

    @Override
    public boolean select(Object object) {
        if (this.mapName == null || !(object instanceof MapProvider)) {
            return false;
        }
        List<String> names = ((MapProvider) object).getNames();
        // contains compares with equals, so the name must match exactly, including case.
        return names != null && names.contains(this.mapName);
    }
}
