/*
 * An ArrayList of result paths adding no behavior; it equals any List holding equal paths in the
 * same order.
 */
package com.torrerio.services.components.commontypes;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 分析结果路径的集合。
 */
public class Paths extends ArrayList<Path> {

    private static final long serialVersionUID = 1L;

    public Paths() {
        super();
    }

    public Paths(Collection<? extends Path> paths) {
        super(paths);
    }
}
