/*
 * Holds the provider settings, a provider list built lazily from them and a string property map
 * for one service context. getProviders turns each setting into a provider by reflectively calling
 * a one-argument constructor of a fixed provider class, and keeps the results that are
 * RealspaceProvider instances. Once that list is non-empty, later calls reuse it. A failed
 * construction is logged and that setting is skipped, so the result can be shorter than the
 * settings list, or empty.
 */
package com.torrerio.services.components.spi;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * 包含服务配置和上下文的环境类
 */
@SuppressWarnings("rawtypes")
public class RealspaceContext {

    /**
     * Message key shared by several catch branches in getProviders.
     */
    private static final String initFailedKey = "RealspaceContext.getProviders.init.failed";

    private static IMessageConveyor conveyor = new MessageConveyor(
            Locale.getDefault());

    private static LocLoggerFactory loggerFactory = new LocLoggerFactory(conveyor);

    /**
     * 日志记录器
     */
    static LocLogger logger = loggerFactory.getLocLogger(RealspaceContext.class);

    private static ResourceManager resources = new ResourceManager("resource/realspace_spi");

    /**
     * Cache filled by getProviders; while it is empty, every call rebuilds it from
     * providerSettings.
     */
    @SuppressWarnings("unchecked")
    private List<RealspaceProvider> providers = new ArrayList<RealspaceProvider>();

    @SuppressWarnings("unchecked")
    private List<RealspaceProviderSetting> providerSettings = new ArrayList<RealspaceProviderSetting>();

    /**
     * setProperties merges into this map and nothing clears it, so keys only accumulate.
     */
    private Map<String, String> properties = new HashMap<String, String>();
    
    public RealspaceContext(){
    }

    /**
     * 实例化 RealspaceContext 对象
     * 
     * @param providerSettings Provider 信息列表，不能为 null
     */
    public RealspaceContext(List<RealspaceProviderSetting> providerSettings) {
        // Keeps the caller's list object itself, unlike setProviderSettings which stores a copy,
        // so later changes to the passed list are seen here.
        this.providerSettings = providerSettings;
    }

    @SuppressWarnings("unchecked")
    private List copyList(List list) {
        // Shallow copy: the items are shared and only the list is new; null maps to null.
        if (null == list) {
            return null;
        }
        List copy = new ArrayList();
        for (Object item : list) {
            copy.add(item);
        }
        return copy;
    }

    /**
     * 获取特定名称的属性值
     * 
     * @param key 属性名
     * @return 属性当前值
     */
    public final String getProperty(String key) {
        return this.properties.get(key);
    }

    /**
     * 获取所有属性的集合
     * 
     * @return 所有属性的集合
     */
    public final List<String> getPropertyNames() {
        Set<String> keySet = this.properties.keySet();
        List<String> keyList = new ArrayList<String>();
        // The names come in HashMap iteration order, which is unspecified, and the list is a
        // snapshot that does not follow later map changes.
        keyList.addAll(keySet);
        return keyList;
    }

    /**
     * 获取Provider 信息列表
     * 
     * @return Provider 信息列表
     */
    public List<RealspaceProviderSetting> getProviderSettings() {
        // Callers get a fresh list, so adding or removing items leaves this context unchanged,
        // though the setting objects themselves are shared.
        return copyList(this.providerSettings);
    }

    /**
     * 获取 Provider 列表
     * 
     * @return Provider 列表
     */
    public List<RealspaceProvider> getProviders() {
        if (this.providers != null && this.providers.size() > 0) {
            // Once at least one provider was built or set, this returns the internal list itself
            // instead of the copy made below, so changes a caller makes to it reach the cache.
            return this.providers;
        }
        Object obj = null;
        for (RealspaceProviderSetting info : providerSettings) {
            obj = null;
            Object[] args = new Object[1];
            @SuppressWarnings("unchecked")
            Class[] paramClass = new Class[1];
            try {
                // getDeclaredConstructor matches parameter types exactly, so a subclass of
                // RealspaceProviderSetting only finds a constructor declared with that same
                // subclass; otherwise NoSuchMethodException is logged below.
                paramClass[0] = info.getClass();
                args[0] = info;
                obj = Class.forName("com.torrerio.services.providers.UGCRealspaceProvider").getDeclaredConstructor(paramClass)
                        .newInstance(args);
                // An object of any other type is dropped without a warning.
                if (obj instanceof RealspaceProvider) {
                    this.providers.add((RealspaceProvider) obj);
                }
            } catch (InstantiationException e) {
                // Each failure is logged and the loop goes on to the next setting; if all of them
                // fail, providers stays empty and the next call tries again.
                logger.warn(
                        resources.getMessage(initFailedKey, e.getMessage()),
                        e.getCause());
            } catch (IllegalAccessException e) {
                logger.warn(resources.getMessage(
                        "RealspaceContext.getProviders.construct.failed",
                        e.getMessage()), e.getCause());
            } catch (ClassNotFoundException e) {
                logger.warn(resources.getMessage(
                        "RealspaceContext.getProviders.object.notExist",
                        e.getMessage()), e.getCause());
            } catch (IllegalArgumentException e) {
                logger.warn(
                        resources.getMessage("RealspaceContext.getProviders.argument.illegal"),
                        e.getCause());
            } catch (SecurityException e) {
                logger.warn(
                        resources.getMessage(initFailedKey, e.getMessage()),
                        e.getCause());
            } catch (InvocationTargetException e) {
                logger.warn(
                        resources.getMessage(initFailedKey, e.getMessage()),
                        e.getCause());
            } catch (NoSuchMethodException e) {
                logger.warn(
                        resources.getMessage(initFailedKey, e.getMessage()),
                        e.getCause());
            }
        }
        // This path returns a copy: with two settings of which one fails, the caller gets a
        // one-element list and the cache holds that same one element.
        List<RealspaceProvider> services = new ArrayList<RealspaceProvider>();
        if (this.providers != null) {
            services.addAll(this.providers);
        }
        return services;
    }

    /**
     * 设置属性
     * 
     * @param properties 以键值对集合传递的属性对象
     */
    public final void setProperties(Map<String, String> properties) {
        if (properties != null && properties.size() > 0) {
            // Entries are merged: a key already present is overwritten, keys missing from the new
            // map stay, and a null or empty map changes nothing.
            this.properties.putAll(properties);
        }
    }

    /**
     * 设置 Provider 信息列表
     * 
     * @param providerSettings Provider 信息列表
     */
    public void setProviderSettings(List<RealspaceProviderSetting> providerSettings) {
        this.providerSettings = copyList(providerSettings);
    }

    /**
     * 设置 Provider 列表
     * 
     * @param providers Provider 列表
     */
    public void setProviders(List<RealspaceProvider> providers) {
        // Storing a non-empty list here makes getProviders return it without building anything
        // from the settings.
        this.providers = copyList(providers);
    }
}
