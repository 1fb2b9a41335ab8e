/*
 * Lists how 3D data is found: by index or by path.
 */
package com.torrerio.services.components.commontypes;

/**
 * 三维数据的查找方式。
 */
public enum DataFindType {
    FINDBYINDEX,
    FINDBYPATH
}
