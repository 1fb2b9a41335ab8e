/*
 * Message keys that cal10n resolves against the bundle named in BaseName. Renaming a constant
 * changes the key that is looked up, so every localized bundle must change to match.
 */
package com.torrerio.services.components.resource;

import ch.qos.cal10n.BaseName;

/**
 * 消息键：每个常量的名称即资源文件 com.torrerio.services.components.DataImplResource 中的键。
 */
@BaseName("com.torrerio.services.components.DataImplResource")
public enum DataImplResource {
    CONSTRUCT_CONTEXT_NULL,
    NOTEDITABLE,
    GETPROVIDER_NULL,
    NOTSUPPORTBATCHEDIT,
    DISPOSE_EXCEPTION,
    DATACONTEXT_INIT_ARGUMENTTYPE_OBJECTNOTFOUND,
    DATACONTEXT_INIT_INITIALIZE_FAILED,
    DATACONTEXT_INIT_OBJECT_NOTEXIST,
    DATACONTEXT_INIT_ARGUMENT_ILLEGAL,
    ARGUMENT_CLZ_NULL
}
