/*
 * Decides whether a RealspaceProvider serves a given data name. It first matches the names in the
 * provider's data infos and then falls back to RealspaceImpl.isDataAvaliableUseLayerName. Any
 * object that is not a RealspaceProvider is rejected.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.commontypes.RealspaceDataInfo;
import com.torrerio.services.components.commontypes.RealspaceException;
import com.torrerio.services.components.spi.ProviderSelector;
import com.torrerio.services.components.spi.RealspaceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * RealspaceProvider选择器
 */
public class DataNameSelector implements ProviderSelector {

	private String dataName;

	public DataNameSelector(String dataName) {
		this.dataName = dataName;
	}

	@Override
	public boolean select(Object object) {
        boolean isSelected = false;
		if (object instanceof RealspaceProvider) {
            RealspaceProvider provider = (RealspaceProvider) object;
            List<RealspaceDataInfo> dataInfos;
            try {
                dataInfos = provider.getDataInfos();
            } catch (RealspaceException e) {
                dataInfos = new ArrayList<RealspaceDataInfo>();
            }
            // With no data infos only the layer-name check below is
            // tried.
            if (dataInfos == null) {
                dataInfos = new ArrayList<RealspaceDataInfo>();
            }
            //传入的dataName与RealspaceDataInfo中的dataName进行比较
            for (RealspaceDataInfo dataInfo : dataInfos) {
                if (dataInfo != null) {
                    // Null entries and null names never match. With a null dataName no data info
                    // matches either, so the result depends only on the layer-name check.
                    if (dataInfo.dataName != null && dataInfo.dataName.equals(this.dataName)) {
                        isSelected = true;
                        break;
                    }
                }
            }
            //传入的dataName与图层中的名称进行比较
            if (!isSelected) {
                isSelected = RealspaceImpl.isDataAvaliableUseLayerName(provider, this.dataName);
            }
        }
		return isSelected;
	}

}
