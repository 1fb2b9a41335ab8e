/*
 * Serves 3D network facility analysis by sending each request to the provider registered under the
 * given network data name. setComponentContext loads the providers from the context and rebuilds
 * the list of distinct network data names. Before it runs, analysis calls throw
 * IllegalArgumentException and getNetworkDataNames returns null. Each analysis method looks up the
 * provider by name, throwing IllegalArgumentException for an unknown name, and then forwards the
 * other arguments without the name. dispose releases the providers that implement Disposable.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.Component;
import com.torrerio.services.components.ComponentContext;
import com.torrerio.services.components.ComponentContextAware;
import com.torrerio.services.components.NetworkAnalyst3D;
import com.torrerio.services.components.commontypes.FacilityAnalyst3DContent;
import com.torrerio.services.components.commontypes.FacilityAnalyst3DParameter;
import com.torrerio.services.components.commontypes.FacilityAnalyst3DResult;
import com.torrerio.services.components.resource.NetworkAnalyst3DImplResource;
import com.torrerio.services.components.spi.Disposable;
import com.torrerio.services.components.spi.NetworkAnalyst3DProvider;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.cal10n.LocLogger;

/**
 * NetworkAnalyst3D组件提供对网络分析相关功能。 包括：上下游追踪，查找源和汇，查找关键设施
 *
 */
@Component(providerTypes = NetworkAnalyst3DProvider.class, type = "NetworkAnalys3D", nameMapping = NetworkDatasetNameMapping.class)
public class NetworkAnalyst3DImpl implements ComponentContextAware, NetworkAnalyst3D, Disposable {


    private static ResourceManager resourceManager = new ResourceManager(
            NetworkAnalyst3DImplResource.class);

    private LocLogger logger = LogUtil.getLocLogger(NetworkAnalyst3DImpl.class, resourceManager);

    /**
     * Replaced as a whole in setComponentContext. It may become null if the context returns null,
     * which getProvider and dispose check for.
     */
    private List<NetworkAnalyst3DProvider> providers = new ArrayList<NetworkAnalyst3DProvider>();

    /**
     * Stays null until refreshNetworkDataNames runs with at least one provider.
     */
    private String[] networkDataNames = null;

    public NetworkAnalyst3DImpl() {
        super();
    }

    /**
     * 根据网络数据服务名，刷新可以服务的name集合，如果有同名的provider 会有waring信息
     */
    private void refreshNetworkDataNames() {
        if (this.providers == null || this.providers.size() == 0) {
            this.logger.warn(resourceManager.getMessage(NetworkAnalyst3DImplResource.NO_VALID_PROVIDER_FOUND));
            return;
        }

        List<String> names = new ArrayList<String>();
        for (NetworkAnalyst3DProvider provider : this.providers) {
            String tempName = provider.getNetworkDataName();

            if (names.contains(tempName)) {
                this.logger.warn(resourceManager.getMessage(NetworkAnalyst3DImplResource.SAME_NETWORK_DATA_NAME));
            } else {
                names.add(tempName);
            }
        }
        this.networkDataNames = names.toArray(new String[names.size()]);
    }

    /**
     * 根据网络数据服务名在providers里找到相应的provider对象，没有找到抛出IllegalArgumentException
     * 
     * @param networkDataName 网络数据服务名
     * @return
     */
    private NetworkAnalyst3DProvider getProvider(String networkDataName) {
        if (this.providers == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(
                    NetworkAnalyst3DImplResource.NOEXIST_NETWORK_DATA_NAME, networkDataName));
        }
        NetworkAnalyst3DProvider nt = null;
        for (NetworkAnalyst3DProvider provider : this.providers) {
            if (provider.getNetworkDataName().equals(networkDataName)) {
                nt = provider;
                break;
            }
        }

        if (nt == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(
                    NetworkAnalyst3DImplResource.NOEXIST_NETWORK_DATA_NAME, networkDataName));
        }
        return nt;
    }


    @Override
    public void dispose() {
        if (this.providers != null && this.providers.size() != 0) {
            for (NetworkAnalyst3DProvider provider : this.providers) {
                if (provider instanceof Disposable) {
                    ((Disposable) provider).dispose();
                }
            }
        }

    }

    @Override
    public FacilityAnalyst3DResult findCriticalFacilitiesUpFromEdge(String networkDataName, int[] barrierNodeIDs,
            int edgeID, FacilityAnalyst3DParameter facilityAnalystParameter3D) {
        // The node and edge variants differ only in which element ID they pass. The network name
        // is used just for the lookup and is not forwarded.
        NetworkAnalyst3DProvider provider = this.getProvider(networkDataName);
        return provider.findCriticalFacilitiesUpFromEdge(barrierNodeIDs, edgeID, facilityAnalystParameter3D);
    }

    @Override
    public FacilityAnalyst3DResult findCriticalFacilitiesUpFromNode(String networkDataName, int[] barrierNodeIDs,
            int nodeID, FacilityAnalyst3DParameter facilityAnalystParameter3D) {
        NetworkAnalyst3DProvider provider = this.getProvider(networkDataName);
        return provider.findCriticalFacilitiesUpFromNode(barrierNodeIDs, nodeID, facilityAnalystParameter3D);
    }

    @Override
    public FacilityAnalyst3DResult findSinkFromEdge(String networkDataName, int edgeID, String flowPropertyFieldName,
            FacilityAnalyst3DParameter FacilityAnalystParameter3D) {
        NetworkAnalyst3DProvider provider = this.getProvider(networkDataName);
        return provider.findSinkFromEdge(edgeID, flowPropertyFieldName, FacilityAnalystParameter3D);
    }

    @Override
    public FacilityAnalyst3DResult findSinkFromNode(String networkDataName, int nodeID, String flowPropertyFieldName,
            FacilityAnalyst3DParameter FacilityAnalystParameter3D) {
        NetworkAnalyst3DProvider provider = this.getProvider(networkDataName);
        return provider.findSinkFromNode(nodeID, flowPropertyFieldName, FacilityAnalystParameter3D);
    }

    @Override
    public FacilityAnalyst3DResult findSourceFromEdge(String networkDataName, int edgeID, String flowPropertyFieldName,
            FacilityAnalyst3DParameter FacilityAnalystParameter3D) {
        NetworkAnalyst3DProvider provider = this.getProvider(networkDataName);
        return provider.findSourceFromEdge(edgeID, flowPropertyFieldName, FacilityAnalystParameter3D);
    }

    @Override
    public FacilityAnalyst3DResult findSourceFromNode(String networkDataName, int nodeID, String flowPropertyFieldName,
            FacilityAnalyst3DParameter FacilityAnalystParameter3D) {
        NetworkAnalyst3DProvider provider = this.getProvider(networkDataName);
        return provider.findSourceFromNode(nodeID, flowPropertyFieldName, FacilityAnalystParameter3D);
    }

    @Override
    public FacilityAnalyst3DContent getContent(String networkDataName) {
        NetworkAnalyst3DProvider provider = this.getProvider(networkDataName);
        return provider.getContent();
    }

    @Override
    public String[] getNetworkDataNames() {
        return networkDataNames;
    }

    @Override
    public boolean reloadModel(String networkDataName) {
        NetworkAnalyst3DProvider provider = this.getProvider(networkDataName);
        // Reloads the model of the one provider chosen by name; the other providers are left
        // unchanged.
        return provider.reloadModel();
    }

    @Override
    public void setComponentContext(ComponentContext context) {
        // The providers must be set before the refresh, since the name list is built from them.
        this.providers = context.getProviders(NetworkAnalyst3DProvider.class);
        this.refreshNetworkDataNames();
    }

    @Override
    public FacilityAnalyst3DResult traceDownFromEdge(String networkDataName, int edgeID, String flowPropertyFieldName,
            FacilityAnalyst3DParameter FacilityAnalystParameter3D) {
        NetworkAnalyst3DProvider provider = this.getProvider(networkDataName);
        return provider.traceDownFromEdge(edgeID, flowPropertyFieldName, FacilityAnalystParameter3D);
    }

    @Override
    public FacilityAnalyst3DResult traceDownFromNode(String networkDataName, int nodeID, String flowPropertyFieldName,
            FacilityAnalyst3DParameter FacilityAnalystParameter3D) {
        NetworkAnalyst3DProvider provider = this.getProvider(networkDataName);
        return provider.traceDownFromNode(nodeID, flowPropertyFieldName, FacilityAnalystParameter3D);
    }

    @Override
    public FacilityAnalyst3DResult traceUpFromEdge(String networkDataName, int edgeID, String flowPropertyFieldName,
            FacilityAnalyst3DParameter FacilityAnalystParameter3D) {
        NetworkAnalyst3DProvider provider = this.getProvider(networkDataName);
        return provider.traceUpFromEdge(edgeID, flowPropertyFieldName, FacilityAnalystParameter3D);
    }

    @Override
    public FacilityAnalyst3DResult traceUpFromNode(String networkDataName, int nodeID, String flowPropertyFieldName,
            FacilityAnalyst3DParameter FacilityAnalystParameter3D) {
        NetworkAnalyst3DProvider provider = this.getProvider(networkDataName);
        return provider.traceUpFromNode(nodeID, flowPropertyFieldName, FacilityAnalystParameter3D);
    }
}
