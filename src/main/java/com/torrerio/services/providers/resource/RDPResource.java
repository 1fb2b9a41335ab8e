/*
 * Supplies message keys that cal10n resolves to localised text. Renaming or removing a constant
 * breaks the lookup of its message, because bundle entries are matched by the constant's exact
 * name.
 */
package com.torrerio.services.providers.resource;

import ch.qos.cal10n.BaseName;

/**
 * 消息键：每个常量的名称即资源文件 com.torrerio.services.providers.RDPResource 中的键。
 */
@BaseName("com.torrerio.services.providers.RDPResource")
public enum RDPResource {
    INVALID_SERVICE_URL,
    PARAM_NULL,
    BOUNDS_INVALID,
    FIELDLESSTHANZERO,
    QUERYPARAMETERNAMENULL,
    GETSTREAMFROMREQUESTENTITY,
    INPUTSTREAMTOSTRING,
    NOTJSONSTRING,
    RENAMEDATASETNOTSUPPORTED,
    REQUEST_NOT_SUCCESS,
    ERRORMSG_NULL,
    UPDATEFIELDINFOSFAIL
}
