/*
 * Supplies cal10n message keys. Adding a constant requires a matching entry in the bundle, or its
 * text cannot be resolved.
 */
package com.torrerio.services.providers.resource;

import ch.qos.cal10n.BaseName;

/**
 * 消息键：每个常量的名称即资源文件 com.torrerio.services.providers.RMPResource 中的键。
 */
@BaseName("com.torrerio.services.providers.RMPResource")
public enum RMPResource {
    NULL_MAPPARAMETER,
    MAP_NAME_NOT_EXIST,
    NOT_INITED,
    INVALID_SERVICE_URL,
    DECODE_RESULT_EXCEPTION,
    ENCODE_EXCEPTION,
    LAYERSNULL,
    MAP_NOTEXIST,
    PARAM_NULL,
    INVALID_CONFIG_TYPE
}
