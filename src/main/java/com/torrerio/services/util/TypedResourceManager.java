/*
 * Passes a cal10n message-key enum class straight to ResourceManager and adds nothing else.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.util.ResourceManager;

/**
 * 以 cal10n 消息键枚举取得资源文件的资源管理器；资源文件名取自枚举的 {@link ch.qos.cal10n.BaseName}。
 */
public class TypedResourceManager extends ResourceManager {

    @SuppressWarnings("rawtypes")
    public TypedResourceManager(Class<? extends Enum> enumType) {
        super(enumType);
    }
}
