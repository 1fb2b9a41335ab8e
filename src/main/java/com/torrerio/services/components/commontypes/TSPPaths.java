/*
 * A plain ArrayList of TSPPath objects. The collection constructor copies references to the given
 * paths, not the paths themselves.
 */
package com.torrerio.services.components.commontypes;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 分析结果路径的集合。
 */
public class TSPPaths extends ArrayList<TSPPath> {

    private static final long serialVersionUID = 1L;

    public TSPPaths() {
        super();
    }

    public TSPPaths(Collection<? extends TSPPath> paths) {
        super(paths);
    }
}
