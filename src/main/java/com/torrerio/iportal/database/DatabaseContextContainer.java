/*
 * Keeps named DatabaseContext instances in a process-wide registry backed by a ConcurrentHashMap
 * and reached through a replaceable static instance. put rejects an empty name, a null context, a
 * name already in use, and a context already stored under another name. get throws for unknown
 * names instead of returning null. destroyAndRemove closes a context before dropping it, while
 * remove only drops the entry.
 */
package com.torrerio.iportal.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 兼容多数据源的情况。
 * DatabaseContext对象按名称存储于DatabaseContextContainer，
 * 数据源的使用从DatabaseContextContainer中获取对应的DatabaseContext。
 */
public class DatabaseContextContainer {
    /**
     * setInstance swaps this; callers that kept the old reference go on using the old map.
     */
    private static DatabaseContextContainer instance = new DatabaseContextContainer();
    private ConcurrentHashMap<String, DatabaseContext> contexts = new ConcurrentHashMap<>();

    public static DatabaseContextContainer getInstance() {
        return instance;
    }

    public static void setInstance(DatabaseContextContainer databaseContextContainer) {
        instance =  databaseContextContainer;
    }

    public boolean contains(String databaseContextName) {
        return contexts.keySet().contains(databaseContextName);
    }

    /**
     * Null or empty names are ignored; if destroy throws, the entry stays in the map.
     */
    public void destroyAndRemove(String databaseContextName) {
        if (StringUtils.isNotEmpty(databaseContextName)) {
            DatabaseContext context = contexts.get(databaseContextName);
            if (context != null) {
                context.destroy();
            }
            contexts.remove(databaseContextName);
        }
    }

    public DatabaseContext get(String databaseContextName) {
        if (StringUtils.isEmpty(databaseContextName)) {
            throw new IllegalArgumentException("DatabaseContextName must not be null!");
        }
        DatabaseContext context = contexts.get(databaseContextName);
        if (context == null) {
            throw new IllegalArgumentException("DatabaseContext is not exist!") ;
        } else {
            return context;
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made through it bypass the checks in
     * put.
     */
    public Map<String, DatabaseContext > getAll() {
        return contexts;
    }

    public void put(String databaseContextName, DatabaseContext context) {
        if (StringUtils.isEmpty(databaseContextName) || context == null) {
            throw new IllegalArgumentException("DatabaseContextName and DatabaseContext must not be null!");
        }
        if (contexts.containsKey(databaseContextName)) {
            throw new IllegalArgumentException("databaseContextName already exist!");
        }
        // contains(value) searches the stored values, so the same context cannot be registered
        // under a second name.
        if (contexts.contains(context)) {
            throw new IllegalArgumentException("DatabaseContext already exist!");
        }
        contexts.put(databaseContextName, context);
    }

    /**
     * Drops the entry without calling destroy, so the context's pool and Spring context stay open.
     */
    public void remove(String databaseContextName) {
        if (StringUtils.isNotEmpty(databaseContextName)) {
            contexts.remove(databaseContextName);
        }
    }
}
