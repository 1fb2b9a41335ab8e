/*
 * Supplies cal10n message keys, each matched by exact name against the bundle entries.
 */
package com.torrerio.services.providers.resource;

import ch.qos.cal10n.BaseName;

/**
 * 消息键：每个常量的名称即资源文件 com.torrerio.services.providers.RTAPResource 中的键。
 */
@BaseName("com.torrerio.services.providers.RTAPResource")
public enum RTAPResource {
    INVALID_SERVICE_URL,
    NONETWORKDATA,
    REQUEST_NETWORKDATANAME_EXCETION
}
