/*
 * Dispatches network analysis requests (paths, TSP and multi-TSP, closest facility, service areas,
 * weight matrices, location analysis, weight updates) to the provider that serves a named network
 * dataset. setComponentContext must run first: it filters the context's providers down to
 * TransportationAnalystProvider instances with a non-null, unique network data name. From those it
 * fills the name-to-provider map and the name array, and sets ready only if at least one name
 * survived. Every analysis, metadata and update call then passes through getProvider, which
 * refuses to work while ready is false and otherwise resolves the provider for the requested name.
 * dispose walks the same map to release providers that support it.
 */
package com.torrerio.services.components.impl;

import static com.torrerio.services.components.resource.TransportationAnalystImplResource.DISPOSE_PROVIDER_EXCEPTION;
import static com.torrerio.services.components.resource.TransportationAnalystImplResource.DISPOSE_PROVIDER_SUCCESS;
import static com.torrerio.services.components.resource.TransportationAnalystImplResource.DISPOSE_UNSUPPORTED;
import static com.torrerio.services.components.resource.TransportationAnalystImplResource.INVALID_PROVIDER_FOUND;
import static com.torrerio.services.components.resource.TransportationAnalystImplResource.NOEXIST_NETWORK_DATA_NAME;
import static com.torrerio.services.components.resource.TransportationAnalystImplResource.NO_VALID_PROVIDER_FOUND;
import static com.torrerio.services.components.resource.TransportationAnalystImplResource.NULL_COMPONENT_CONTEXT;
import static com.torrerio.services.components.resource.TransportationAnalystImplResource.NULL_NETWORK_DATA_NAME;
import static com.torrerio.services.components.resource.TransportationAnalystImplResource.NULL_PROVIDER_LIST;
import static com.torrerio.services.components.resource.TransportationAnalystImplResource.SAME_NETWORK_DATA_NAME;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.components.Component;
import com.torrerio.services.components.ComponentContext;
import com.torrerio.services.components.ComponentContextAware;
import com.torrerio.services.components.TransportationAnalyst;
import com.torrerio.services.components.commontypes.ClosestFacilityPaths;
import com.torrerio.services.components.commontypes.LocationAnalystParameter;
import com.torrerio.services.components.commontypes.LocationAnalystResult;
import com.torrerio.services.components.commontypes.MTSPPaths;
import com.torrerio.services.components.commontypes.Paths;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.ServiceAreaResults;
import com.torrerio.services.components.commontypes.TSPPaths;
import com.torrerio.services.components.commontypes.TransportationAnalystParameter;
import com.torrerio.services.components.resource.TransportationAnalystImplResource;
import com.torrerio.services.components.spi.Disposable;
import com.torrerio.services.components.spi.TransportationAnalystProvider;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.Tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * 路径分析工具组件的默认实现.
 */
@Component(type = "TransportationAnalyst",
        providerTypes = {TransportationAnalystProvider.class},
        optional = false,
        nameMapping = NetworkDatasetNameMapping.class)
//CHECKSTYLE:OFF
public class TransportationAnalystImpl implements TransportationAnalyst, ComponentContextAware,
                                         Disposable {
//CHECKSTYLE:ON


    private static ResourceManager resourceManager
            = new ResourceManager("com.torrerio.services.components.TransportationAnalystImplResource");

    /** 所有连接网络数据对象的名称 */
    private String[] networkDataNames;

    /** 数据名和连接该网络数据对象对应的Provider列表，关键字为网络数据对象名 */
    private Map<String, TransportationAnalystProvider> providers
            = new HashMap<String, TransportationAnalystProvider>();

    /** 标示TransportationAnalyst组件是否工作正常 */
    private boolean ready = false;

    /** 资源消息代理 */
    private IMessageConveyor messageConveyor = new MessageConveyor(Locale.getDefault());

    /** 创建日志工厂 */
    private LocLoggerFactory loggerFactory = new LocLoggerFactory(messageConveyor);

    /** 创建日志 */
    private LocLogger logger = loggerFactory.getLocLogger(getClass());

    // Set only by setComponentContext with a non-null argument; getProvider prefers this context
    // over the providers map for lookups.
    private ComponentContext componentContext = null;

    /**
     * 返回传入的消息对象.
     * @param message 消息对象
     * @return 传入的消息对象
     */
    private TransportationAnalystImplResource resolveResource(TransportationAnalystImplResource message) {
        // Identity pass-through: the enum constant goes straight to the LocLogger, which resolves
        // it through messageConveyor in the default locale, unlike the ResourceManager lookups
        // elsewhere that use the constant's name() as a string key.
        return message;
    }

    @Override
    public double[][] computeWeightMatrix(int[] points, String name,
                                          TransportationAnalystParameter parameter){

        // Each analysis method delegates to the provider for name and returns its result
        // unchanged; any exception from getProvider surfaces before the provider sees the
        // arguments.
        return getProvider(name).computeWeightMatrix(points, parameter);
    }

    @Override
    public ClosestFacilityPaths<Integer> findClosestFacility(int[] points, int facility,
                                                                int k, boolean hasLeastTotalCost, double maxWeight, String name,
                                                                TransportationAnalystParameter parameter) {

        return getProvider(name).findClosestFacility(points, facility, k, hasLeastTotalCost, maxWeight, parameter);
    }


    @Override
    public MTSPPaths<Integer> findMTSPPath(int[] points, int[] centers, boolean isEndNodeAssigned, String name, TransportationAnalystParameter parameter) {
        return getProvider(name).findMTSPPath(points, centers, isEndNodeAssigned, parameter);
    }

    @Override
    public Paths findPath(int[] points, boolean isAnalyzeById,
                             String name, TransportationAnalystParameter parameter) {
        
        return getProvider(name).findPath(points, isAnalyzeById, parameter);
    }

    @Override
    public ServiceAreaResults<Integer> findServiceArea(int[] centers, double[] weights, boolean fromCenter,
                                                      boolean isAnalyzeById, String name, TransportationAnalystParameter parameter) {

        return getProvider(name).findServiceArea(centers, weights, fromCenter, isAnalyzeById, parameter);
    }

    @Override
    public TSPPaths findTSPPath(int[] points, boolean returnEndToStart,
                                               String name, TransportationAnalystParameter parameter) {

        return getProvider(name).findTSPPath(points, returnEndToStart, parameter);
    }
    
    //根据网络数据名获取对应的Provider
    private TransportationAnalystProvider getProvider(String name) {
        // ready becomes true only at the end of a setComponentContext that registered at least one
        // name, so any lookup before that throws here whatever the name.
        if (!ready) {
            throw new IllegalStateException();
        }
        TransportationAnalystProvider provider;
        if (componentContext != null) {
            // The name is wrapped in a NetworkDatasetNameSelector and handed to the context as the
            // sole selector, so the context, not the local map, decides which provider matches.
            NetworkDatasetNameSelector selector = new NetworkDatasetNameSelector(name);
            List list = new ArrayList();
            list.add(selector);
            provider =
                    componentContext.getProvider(TransportationAnalystProvider.class,
                                                 list);
        } else {
            // Map lookup keyed by network data name, holding the first provider registered for
            // each name.
            provider = providers.get(name);
        }
        // Reached when the lookup yields null; the IllegalArgumentException message is formatted
        // with the requested name.
        if (provider == null) {
            throw new IllegalArgumentException(resourceManager
                    .getMessage(NOEXIST_NETWORK_DATA_NAME.name(),name));
        }
        return provider;
    }

    @Override
    public double[][] computeWeightMatrix(Point2D[] points, String name,
            TransportationAnalystParameter parameter) {
        return getProvider(name).computeWeightMatrix(points, parameter);
    }

    @Override
    public ClosestFacilityPaths<Point2D> findClosestFacility(Point2D[] points, Point2D facility,
            int k, boolean hasLeastTotalCost, double maxWeight, String name,
            TransportationAnalystParameter parameter) {
        return getProvider(name).findClosestFacility(points, facility, k, hasLeastTotalCost, maxWeight, parameter);
    }

    @Override
    public MTSPPaths<Point2D> findMTSPPath(Point2D[] points, Point2D[] centers, boolean isEndNodeAssigned, String name, TransportationAnalystParameter parameter) {
        return getProvider(name).findMTSPPath(points, centers, isEndNodeAssigned, parameter);
    }

    @Override
    public Paths findPath(Point2D[] points, boolean isAnalyzeById, String name, TransportationAnalystParameter parameter) {
        
        return getProvider(name).findPath(points, isAnalyzeById, parameter);
    }

    @Override
    public ServiceAreaResults<Point2D> findServiceArea(Point2D[] centers, double[] weights, boolean fromCenter, boolean isAnalyzeById, String name, TransportationAnalystParameter parameter) {
        return getProvider(name).findServiceArea(centers, weights, fromCenter, isAnalyzeById, parameter);
    }

    @Override
    public TSPPaths findTSPPath(Point2D[] points, boolean returnEndToStart, String name, TransportationAnalystParameter parameter) {
        return getProvider(name).findTSPPath(points, returnEndToStart, parameter);
    }

    @Override
    public void dispose() {
        // Visits each provider registered in the map; the provider's own network data name is read
        // only for the log messages.
        for (Map.Entry<String, TransportationAnalystProvider> entry : providers.entrySet()) {
            TransportationAnalystProvider provider = entry.getValue();
            String name = provider.getNetworkDataName();
            // Providers that do not implement Disposable are left alone with a debug note.
            if (provider instanceof Disposable) {
                Disposable disposable = (Disposable) provider;
                try {
                    disposable.dispose();
                } catch (Exception e) {
                    // A failing provider is logged with its exception text and skipped via
                    // continue, so one failure neither stops the loop nor gets reported as a
                    // success.
                    logger.warn(resolveResource(DISPOSE_PROVIDER_EXCEPTION),
                            name, Tool.getExceptionMsg("", e));
                    continue;
                }
                logger.debug(resourceManager
                        .getMessage(DISPOSE_PROVIDER_SUCCESS.name(), name));
            } else {
                logger.debug(resourceManager
                        .getMessage(DISPOSE_UNSUPPORTED.name(), name));
            }
        }
    }

    @Override
    public LocationAnalystResult findLocation(LocationAnalystParameter parameter,
     String networkDataName) {
        return getProvider(networkDataName).findLocation(parameter);
    }

    @Override
    public String[] getNetworkDataNames() {
        // Before setComponentContext, or when it found no named provider, returns an empty array
        // instead of null.
        if (networkDataNames == null || networkDataNames.length == 0) {
            return new String[0];
        } else {
            // Hands out a copy so callers cannot alter the stored name array.
            return Arrays.copyOf(networkDataNames, networkDataNames.length);
        }
    }

    @Override
    public PrjCoordSys getNetworkDataPrj(String name) {
        TransportationAnalystProvider provider = getProvider(name);
        // Wraps the provider's coordinate system in a new PrjCoordSys instead of returning the
        // provider's object.
        return new PrjCoordSys(provider.getPrjCoordSys());
    }

    @Override
    public String[] getTurnWeightNames(String networkDataName) {
        return getProvider(networkDataName).getTurnWeightNames();
    }

    @Override
    public String[] getWeightNames(String networkDataName) {
        return getProvider(networkDataName).getWeightNames();
    }

    @Override
    public boolean reloadModel(String networkDataName) {
        // Delegates the reload to the provider; this component's map and name array are not
        // rebuilt.
        return getProvider(networkDataName).reloadModel();
    }

    @Override
    public void setComponentContext(ComponentContext comContext) {
        // A null context is logged and ignored; ready and the registered providers keep their
        // previous state.
        if (comContext == null) {
            logger.error(resolveResource(NULL_COMPONENT_CONTEXT));
            return;
        }
        //保存组件上下文
        this.componentContext = comContext;
        //得到组件上下文中的所有Provider
        List<Object> providerList = comContext
                .getProviders(Object.class);

        // Here and on an empty filtered list the method returns early, leaving ready and
        // networkDataNames as they were.
        if (providerList == null) {
            logger.error(resolveResource(NULL_PROVIDER_LIST));
            return;
        } else {
            //取出所有满足条件的网络数据集服务引擎
            List<TransportationAnalystProvider> validProviderList = new ArrayList<TransportationAnalystProvider>();
            for (Object provider : providerList) {
                // Objects of any other type registered in the context are logged and ignored.
                if (provider instanceof TransportationAnalystProvider) {
                    validProviderList.add((TransportationAnalystProvider) provider);
                } else {
                    logger.warn(INVALID_PROVIDER_FOUND);
                }
            }
            if (validProviderList.size() == 0) {
                String message = NO_VALID_PROVIDER_FOUND.name();
                logger.error(resourceManager.getMessage(message));
                return;
            } else {
                //归纳所有满足要求的网络数据集名称
                List<String> nameList = new ArrayList<String>();
                for (TransportationAnalystProvider provider : validProviderList) {
                    String networkDataName = provider.getNetworkDataName();
                    // Worked example: providers A "roads", B null, C "roads", D "rail" yield names
                    // ["roads","rail"] with roads mapped to A and rail to D; B and C are only
                    // logged.
                    if (networkDataName == null) {
                        String message = NULL_NETWORK_DATA_NAME.name();
                        logger.warn(resourceManager.getMessage(message));
                    } else if (!nameList.contains(networkDataName)) {
                        nameList.add(networkDataName);
                        providers.put(networkDataName, provider);
                    } else {
                        String message = SAME_NETWORK_DATA_NAME.name();
                        logger.warn(resourceManager.getMessage(message), networkDataName);
                    }
                }
                // ready tracks whether at least one name was registered, so a context whose
                // providers all lack usable names leaves the component refusing every lookup.
                if (nameList.size() == 0) {
                    ready = false;
                    networkDataNames = new String[0];
                } else {
                    ready = true;
                    networkDataNames = new String[nameList.size()];
                    nameList.toArray(networkDataNames);
                }
            }
        } 
    }

    @Override
    public double updateEdgeWeight(String networkDataName, int edgeID, int fromSpeed,
                                   int toSpeed, String weightName, double weight) {
        // Weight updates are forwarded to the provider for the named network, and the double it
        // returns is passed back unchanged.
        return getProvider(networkDataName).updateEdgeWeight(edgeID, fromSpeed, toSpeed, weightName, weight);
    }

    @Override
    public double updateTurnNodeWeight(String networkDataName, int startEdgeID, int endEdgeID, int nodeID,
                                       String turnWeightName, double weight) {
        return getProvider(networkDataName).updateTurnNodeWeight(startEdgeID, endEdgeID, nodeID, turnWeightName, weight);
    }

}
