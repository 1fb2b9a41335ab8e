/*
 * Three cal10n message keys. Each constant's name must stay in step with a key in every localized
 * bundle.
 */
package com.torrerio.services.components.resource;

import ch.qos.cal10n.BaseName;

/**
 * 消息键：每个常量的名称即资源文件 com.torrerio.services.components.NetworkAnalyst3DImplResource 中的键。
 */
@BaseName("com.torrerio.services.components.NetworkAnalyst3DImplResource")
public enum NetworkAnalyst3DImplResource {
    NO_VALID_PROVIDER_FOUND,
    SAME_NETWORK_DATA_NAME,
    NOEXIST_NETWORK_DATA_NAME
}
