/*
 * Reads the network data names of a TransportationAnalyst or a NetworkAnalyst3D and returns them
 * as a new, resizable list. Any other object, null, or a null array gives an empty list.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.NameMapping;
import com.torrerio.services.components.NetworkAnalyst3D;
import com.torrerio.services.components.TransportationAnalyst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 网络分析组件（二维或三维）的名称为它所提供的网络数据名称。
 */
public class NetworkDatasetNameMapping implements NameMapping<Object> {

    @Override
    public List<String> getNames(Object instance) {
        String[] names = null;
        // TransportationAnalyst is tested first, so an object implementing both types reports its
        // TransportationAnalyst names.
        if (instance instanceof TransportationAnalyst) {
            names = ((TransportationAnalyst) instance).getNetworkDataNames();
        } else if (instance instanceof NetworkAnalyst3D) {
            names = ((NetworkAnalyst3D) instance).getNetworkDataNames();
        }
        return names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
    }
}
