/*
 * Names the datasource engines, covering database stores as well as web map and service sources.
 */
package com.torrerio.services.components.commontypes;

/**
 * 数据源引擎类型。
 */
public enum EngineType {
    IMAGEPLUGINS,
    ORACLEPLUS,
    SQLPLUS,
    UDB,
    POSTGRESQL,
    DB2,
    KINGBASE,
    MYSQL,
    BEYONDB,
    GBASE,
    MONGODB,
    OGC,
    ISERVERREST,
    SUPERMAPCLOUD,
    BAIDUMAPS,
    GOOGLEMAPS,
    BINGMAPS,
    OPENSTREETMAPS
}
