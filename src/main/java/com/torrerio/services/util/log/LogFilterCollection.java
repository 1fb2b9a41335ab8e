/*
 * Keeps log filters in insertion order, allowing duplicates, and listAll hands out a new list on
 * each call so callers can iterate while the collection changes.
 */
package com.torrerio.services.util.log;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志过滤器集合类
 */
public class LogFilterCollection {
    /**
     * 初始化日志过滤器集合类
     */
    public LogFilterCollection() {

    }

    /**
     * 复制LogFilterCollection
     * 
     * @param collection LogFilterCollection
     */
    public LogFilterCollection(LogFilterCollection collection) {
        if (collection == null) {
            throw new IllegalArgumentException(ResourceManager.getCommontypesResource().getMessage(
                    "CommonUtil.checkArgument.null", "collection"));
        }

        // The copy holds the same filter objects in the same order, and later adds or removes on
        // either collection do not affect the other.
        List<LogFilter> filers = collection.listAll();

        for (LogFilter filer : filers) {
            this.filters.add(filer);
        }
    }

    /**
     * 新增过滤器
     * 
     * @param filter 日志过滤器
     */
    public void addFilter(LogFilter filter) {
        this.filters.add(filter);
    }

    /**
     * 将成员数据清空
     */
    public void clear() {
        filters.clear();
    }

    /**
     * 返回所有的过滤器
     * 
     * @return 所有的过滤器
     */
    public List<LogFilter> listAll() {
        // A new ArrayList is returned each time, so changes to the returned list do not reach this
        // collection.
        return new ArrayList<LogFilter>(filters);
    }

    /**
     * 移除过滤器
     * 
     * @param filter 日志过滤器
     */
    public void remove(LogFilter filter) {
        // Removes the first element equal to filter, if there is one; duplicates after it stay.
        this.filters.remove(filter);
    }

    private List<LogFilter> filters = new ArrayList<LogFilter>();
}
