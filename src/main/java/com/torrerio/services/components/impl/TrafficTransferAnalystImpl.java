/*
 * Routes public-transport transfer queries to a provider chosen by network name. The container
 * hands in a ComponentContext through setComponentContext, which stores it and records each
 * provider's name for getNames. That call must come first, because every later query re-reads the
 * context's provider collection. Each query method rejects a null network (and, for stop search, a
 * null keyword) with an IllegalArgumentException, resolves the provider in getProvider, and
 * returns that provider's result unchanged.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.Component;
import com.torrerio.services.components.ComponentContext;
import com.torrerio.services.components.ComponentContextAware;
import com.torrerio.services.components.TrafficTransferAnalyst;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.TrafficTransferAnalystParameter;
import com.torrerio.services.components.commontypes.TransferGuide;
import com.torrerio.services.components.commontypes.TransferLine;
import com.torrerio.services.components.commontypes.TransferSolutions;
import com.torrerio.services.components.commontypes.TransferStopInfo;
import com.torrerio.services.components.resource.TrafficTransferAnalystImplResource;
import com.torrerio.services.components.spi.Disposable;
import com.torrerio.services.components.spi.TrafficTransferAnalystProvider;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

@Component(
        type="TrafficTransferAnalyst",
        providerTypes={TrafficTransferAnalystProvider.class},
        optional=false,
        nameMapping=TrafficNetworkNameMapping.class
)
//CHECKSTYLE:OFF
public class TrafficTransferAnalystImpl implements ComponentContextAware, 
        TrafficTransferAnalyst, Disposable {
//CHECKSTYLE:ON
    private static ResourceManager resourceManager = new ResourceManager("resource.TrafficTransferAnalystImplResource");
    
    // Builds localized loggers from the same ResourceManager that supplies the exception messages,
    // so log text and error text come from one resource source.
    private static LocLoggerFactory loggerFactory = new LocLoggerFactory(resourceManager);
    
    static LocLogger logger = loggerFactory.getLocLogger(TrafficTransferAnalystImpl.class);

    private ComponentContext componentContext = null;

    // Provider names captured once in setComponentContext, in the order the context lists them;
    // lookups in getProvider do not consult this list.
    private List<String> names = new ArrayList<String>();

    // Scans the context's providers on every call and returns the first whose getName equals name,
    // so if two providers share a name the earlier one in the collection wins. A null name skips
    // the scan and falls through to the same exception as an unmatched one.
    private TrafficTransferAnalystProvider getProvider(String name) {
        if (name != null) {
            Collection<TrafficTransferAnalystProvider> providers = this.componentContext.getProviders(TrafficTransferAnalystProvider.class);
            for (TrafficTransferAnalystProvider p : providers) {
                if (p.getName().equals(name)) {
                    return p;
                }
            }
        }
        // For example, asking for "metro" when only "bus" is registered reaches here and throws an
        // IllegalArgumentException carrying the localized not-found message with "metro" filled
        // in.
        String message = resourceManager.getMessage(TrafficTransferAnalystImplResource.NOEXIST_TRAFFICNETWORK_NAME, name);
        throw new IllegalArgumentException(message);
    }

    @Override
    public TransferGuide findTransferPath(String network, Point2D start, Point2D end, TransferLine[] filter) {
        // Checked first so a null network fails with the ARGUMENT_NULL message rather than with
        // getProvider's not-found message.
        checkNotNull(network, "name");
        return getProvider(network).findTransferPath(start, end, filter);
    }

    @Override
    public TransferSolutions findTransferSolutions(String network, Point2D start, Point2D end, TrafficTransferAnalystParameter parameter) {
        checkNotNull(network, "name");
        return getProvider(network).findTransferSolutions(start, end, parameter);
    }

    @Override
    public TransferGuide findTransferPath(String network, long startID, long endID, TransferLine[] filter) {
        checkNotNull(network, "name");
        return getProvider(network).findTransferPath(startID, endID, filter);
    }

    @Override
    public TransferSolutions findTransferSolutions(String network, long startID, long endID, TrafficTransferAnalystParameter parameter) {
        checkNotNull(network, "name");
        return getProvider(network).findTransferSolutions(startID, endID, parameter);
    }

    // Shared guard: on null, throws an IllegalArgumentException whose localized message names the
    // offending argument by the label given.
    private void checkNotNull(Object obj, String name) {
        if (obj == null) {
            String message = resourceManager.getMessage(TrafficTransferAnalystImplResource.ARGUMENT_NULL, name);
            throw new IllegalArgumentException(message);
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public TransferStopInfo[] findStopsByKeyWord(String network, String name, boolean containsLineInfo) {
        // Both the network and the search keyword must be non-null before any provider is looked
        // up.
        checkNotNull(network, "name");
        checkNotNull(name, "keyWord");
        return getProvider(network).findStopsByKeyWord(name, containsLineInfo);
    }

    @Override
    public List<String> getNames() {
        // Returns a subList view covering every recorded name rather than the field itself.
        return names.subList(0, names.size());
    }

    @Override
    public void setComponentContext(ComponentContext comContext) {
        // A null context is logged and ignored, leaving componentContext and names as they were.
        if (comContext == null) {
            logger.error(resourceManager.getMessage(TrafficTransferAnalystImplResource.CONSTRUCT_CONTEXT_NULL));
            return;
        }
        this.componentContext = comContext;
        // Reads the providers once to fill names; getProvider asks the context for them again on
        // each query.
        Collection<TrafficTransferAnalystProvider> providers = comContext.getProviders(TrafficTransferAnalystProvider.class);
        for (TrafficTransferAnalystProvider p : providers) {
            this.names.add(p.getName());
        }
    }
}
