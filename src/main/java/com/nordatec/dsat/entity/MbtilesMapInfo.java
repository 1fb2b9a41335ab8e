/*
 * Describes one mbtiles map file: its download address, md5 text, last-update text, file name,
 * size and version, with plain accessors and no checks.
 */
package com.nordatec.dsat.entity;

/**
 * mbtiles文件对象
 */
public class MbtilesMapInfo {
    /** mbtiles文件下载地址 */
    private String mapUrl ="";
    /** mbtiles文件md5 */
    private String md5 ="";
    /** 上次更新 */
    private String lastUpdate = "";
    /** mbtiles文件名称 */
    private String fileName = "";

    public long getDataSize() {
        return dataSize;
    }

    /**
     * Size and version are primitives, so an object never given them reports 0 for each rather
     * than null.
     */
    private long dataSize;

    public String getFileName() {
        return fileName;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public String getMd5() {
        return md5;
    }

    public int getVersion() {
        return version;
    }

    private int version;

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    /**
     * Stored exactly as given; nothing in this class compares it with a file or checks its format.
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
