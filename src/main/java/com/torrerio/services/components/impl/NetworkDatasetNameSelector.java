/*
 * Accepts an object only when it is a TransportationAnalystProvider whose network data name equals
 * the name given at construction.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.spi.ProviderSelector;
import com.torrerio.services.components.spi.TransportationAnalystProvider;

/**
 * 根据传入的 networkDataName 进行选择 TransportationAnalystProvider。
 * 
 */
public class NetworkDatasetNameSelector implements ProviderSelector {

    private String networkDataName;

    public NetworkDatasetNameSelector(String networkDataName) {
        this.networkDataName = networkDataName;
    }

    @Override
    public boolean select(Object object) {

        if (object instanceof TransportationAnalystProvider) {
            TransportationAnalystProvider provider = (TransportationAnalystProvider) object;
            String tempName = provider.getNetworkDataName();

            // A null selector name matches no provider, and a provider with a null name never
            // matches a non-null one.
            if (this.networkDataName != null && this.networkDataName.equals(tempName)) {
                return true;
            }
        }

        return false;
    }
}
