/*
 * Serializable holder of a tileset's name, metadata and versions.
 */
package com.torrerio.services.tilesource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 切片集信息：名称、元信息与版本。
 */
public class TilesetInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;

    public MetaData metaData;

    public List<TileVersion> versions;

    public TilesetInfo() {
        super();
    }

    public TilesetInfo(String name, MetaData metaData, List<TileVersion> versions) {
        this.name = name;
        this.metaData = metaData;
        // The list is copied into the holder's own ArrayList, and null becomes an empty list. The
        // no-argument constructor, by contrast, leaves all three fields null.
        this.versions = versions == null ? new ArrayList<TileVersion>() : new ArrayList<TileVersion>(versions);
    }
}
