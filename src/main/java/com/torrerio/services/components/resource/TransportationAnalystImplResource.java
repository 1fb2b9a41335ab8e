/*
 * Ten cal10n message keys, listed in alphabetical order. Each constant's name is looked up
 * verbatim in every localized bundle, so renaming or removing one needs the same change in the
 * properties files.
 */
package com.torrerio.services.components.resource;

import ch.qos.cal10n.BaseName;

/**
 * 消息键：每个常量的名称即资源文件 com.torrerio.services.components.TransportationAnalystImplResource 中的键。
 */
@BaseName("com.torrerio.services.components.TransportationAnalystImplResource")
public enum TransportationAnalystImplResource {
    DISPOSE_PROVIDER_EXCEPTION,
    DISPOSE_PROVIDER_SUCCESS,
    DISPOSE_UNSUPPORTED,
    INVALID_PROVIDER_FOUND,
    NOEXIST_NETWORK_DATA_NAME,
    NO_VALID_PROVIDER_FOUND,
    NULL_COMPONENT_CONTEXT,
    NULL_NETWORK_DATA_NAME,
    NULL_PROVIDER_LIST,
    SAME_NETWORK_DATA_NAME
}
