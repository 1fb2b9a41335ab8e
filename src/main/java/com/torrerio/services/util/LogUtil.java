/*
 * Creates cal10n loggers for a class, each from a new LocLoggerFactory whose message conveyor is
 * the supplied ResourceManager or OperationResourceManager. The deprecated one-argument overload
 * instead reuses a shared factory whose conveyor is built once from the JVM default locale.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import java.util.Locale;

import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * <p>Title: 日志工具类</p>
 * <p>Description: 为向日志输出信息提供支持</p>
 */
public final class LogUtil {
    private static IMessageConveyor messageConveyor = new MessageConveyor(Locale.getDefault());
    private static LocLoggerFactory locLoggerFactory = new LocLoggerFactory(messageConveyor);

    private LogUtil(){

    }

    public static LocLogger getLocLogger(Class<?> aClass, ResourceManager resourceManager) {
        return new LocLoggerFactory(resourceManager).getLocLogger(aClass);
    }

    public static LocLogger getOperationLocLogger(Class<?> aClass, OperationResourceManager resourceManager) {
        return new LocLoggerFactory(resourceManager).getLocLogger(aClass);
    }

    @Deprecated
    public static LocLogger getLocLogger(Class<?> aClass) {
        return locLoggerFactory.getLocLogger(aClass);
    }
}
