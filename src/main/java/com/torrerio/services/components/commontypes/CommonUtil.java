/*
 * Offers a static null check that throws an IllegalArgumentException whose message comes from the
 * commontypes ResourceManager and names the argument.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

/**
 * 公共类型使用的参数检查。
 */
public final class CommonUtil {
    /**
     * Loaded once when the class initializes and shared by every call.
     */
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    private CommonUtil() {
    }

    /**
     * 参数为 null 时抛出 IllegalArgumentException，消息中给出参数名。
     */
    public static void checkArgument(Object argument, String argumentName) {
        if (argument == null) {
            throw new IllegalArgumentException(resource.getMessage("CommonUtil.checkArgument.null", argumentName));
        }
    }
}
