/*
 * Declares 3D network facility analysis over named network data: tracing up or down, and finding
 * sources, sinks and critical facilities, each starting from either an edge ID or a node ID. Every
 * analysis method takes the network data name first and returns a FacilityAnalyst3DResult, so each
 * edge variant differs from its node variant only in the int start identifier. getNetworkDataNames
 * lists the names that can go in the first argument. No method declares a checked exception.
 */
package com.torrerio.services.components;

import com.torrerio.services.components.commontypes.FacilityAnalyst3DContent;
import com.torrerio.services.components.commontypes.FacilityAnalyst3DParameter;
import com.torrerio.services.components.commontypes.FacilityAnalyst3DResult;

/**
 * 三维网络分析组件。
 */
public interface NetworkAnalyst3D {

    /**
     * The critical facility searches take an array of barrier node IDs and no flow property field
     * name, unlike the source, sink and trace methods.
     */
    FacilityAnalyst3DResult findCriticalFacilitiesUpFromEdge(String networkDataName, int[] barrierNodeIDs, int edgeID, FacilityAnalyst3DParameter facilityAnalystParameter3D);

    FacilityAnalyst3DResult findCriticalFacilitiesUpFromNode(String networkDataName, int[] barrierNodeIDs, int nodeID, FacilityAnalyst3DParameter facilityAnalystParameter3D);

    FacilityAnalyst3DResult findSinkFromEdge(String networkDataName, int edgeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);

    FacilityAnalyst3DResult findSinkFromNode(String networkDataName, int nodeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);

    FacilityAnalyst3DResult findSourceFromEdge(String networkDataName, int edgeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);

    FacilityAnalyst3DResult findSourceFromNode(String networkDataName, int nodeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);

    FacilityAnalyst3DContent getContent(String networkDataName);

    String[] getNetworkDataNames();

    boolean reloadModel(String networkDataName);

    FacilityAnalyst3DResult traceDownFromEdge(String networkDataName, int edgeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);

    FacilityAnalyst3DResult traceDownFromNode(String networkDataName, int nodeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);

    FacilityAnalyst3DResult traceUpFromEdge(String networkDataName, int edgeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);

    FacilityAnalyst3DResult traceUpFromNode(String networkDataName, int nodeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);
}
