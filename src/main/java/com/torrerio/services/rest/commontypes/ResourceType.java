/*
 * Lists the kinds of service resource as plain enum constants that carry no data.
 */
package com.torrerio.services.rest.commontypes;

/**
 * 服务资源的类型。
 */
public enum ResourceType {
    ArcGISRestResource,
    CommonResource,
    MapResource,
    DataResource,
    SpatialAnalystResource,
    NetworkAnalystResource,
    TrafficTransferAnalystResource,
    RealspaceResource
}
