/*
 * Returns a TrafficTransferAnalyst's getNames as a fresh ArrayList. When the instance or its list
 * is null it returns an empty list, so the caller never receives null.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.NameMapping;
import com.torrerio.services.components.TrafficTransferAnalyst;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交换乘分析组件的名称为它所提供的交通网络名称。
 */
public class TrafficNetworkNameMapping implements NameMapping<TrafficTransferAnalyst> {

    @Override
    public List<String> getNames(TrafficTransferAnalyst instance) {
        List<String> result = new ArrayList<String>();
        if (instance != null && instance.getNames() != null) {
            result.addAll(instance.getNames());
        }
        return result;
    }
}
