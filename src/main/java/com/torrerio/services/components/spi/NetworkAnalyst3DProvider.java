/*
 * Three-dimensional facility analysis over one network, whose name getNetworkDataName returns.
 * Each analysis comes as a FromEdge and FromNode pair that takes an edge or node ID and returns
 * FacilityAnalyst3DResult. getContent and reloadModel take no arguments.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.components.commontypes.FacilityAnalyst3DContent;
import com.torrerio.services.components.commontypes.FacilityAnalyst3DParameter;
import com.torrerio.services.components.commontypes.FacilityAnalyst3DResult;

/**
 * 三维网络分析服务提供者。
 */
public interface NetworkAnalyst3DProvider {

    /**
     * 提供者所服务的网络数据名称
     */
    String getNetworkDataName();

    /**
     * Only the two findCriticalFacilitiesUp methods take a barrierNodeIDs array. The other
     * analyses take a flowPropertyFieldName instead.
     */
    FacilityAnalyst3DResult findCriticalFacilitiesUpFromEdge(int[] barrierNodeIDs, int edgeID, FacilityAnalyst3DParameter facilityAnalystParameter3D);

    FacilityAnalyst3DResult findCriticalFacilitiesUpFromNode(int[] barrierNodeIDs, int nodeID, FacilityAnalyst3DParameter facilityAnalystParameter3D);

    /**
     * findSink, findSource, traceDown and traceUp share one signature shape: an int ID, a field
     * name string and a FacilityAnalyst3DParameter.
     */
    FacilityAnalyst3DResult findSinkFromEdge(int edgeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);

    FacilityAnalyst3DResult findSinkFromNode(int nodeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);

    FacilityAnalyst3DResult findSourceFromEdge(int edgeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);

    FacilityAnalyst3DResult findSourceFromNode(int nodeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);

    FacilityAnalyst3DContent getContent();

    /**
     * reloadModel reports its outcome only as a boolean and declares no exception.
     */
    boolean reloadModel();

    FacilityAnalyst3DResult traceDownFromEdge(int edgeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);

    FacilityAnalyst3DResult traceDownFromNode(int nodeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);

    FacilityAnalyst3DResult traceUpFromEdge(int edgeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);

    FacilityAnalyst3DResult traceUpFromNode(int nodeID, String flowPropertyFieldName, FacilityAnalyst3DParameter FacilityAnalystParameter3D);
}
