/*
 * Unlike the sibling key enums, its bundle sits under the resource path rather than
 * com.torrerio.services.components. Constant names must match the bundle keys.
 */
package com.torrerio.services.components.resource;

import ch.qos.cal10n.BaseName;

/**
 * 消息键：每个常量的名称即资源文件 resource.TrafficTransferAnalystImplResource 中的键。
 */
@BaseName("resource.TrafficTransferAnalystImplResource")
public enum TrafficTransferAnalystImplResource {
    NOEXIST_TRAFFICNETWORK_NAME,
    ARGUMENT_NULL,
    CONSTRUCT_CONTEXT_NULL
}
