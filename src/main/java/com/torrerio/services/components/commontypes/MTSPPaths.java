/*
 * A list of multi-traveling-salesman paths that can look up a path by its center. The copy
 * constructor copies the list only, so both lists hold the same path objects.
 */
package com.torrerio.services.components.commontypes;

import java.util.ArrayList;

public class MTSPPaths<T> extends ArrayList<MTSPPath<T>> {
    private static final long serialVersionUID = -6469755153440245592L;

    public MTSPPaths() {
        super();
    }

    public MTSPPaths(MTSPPaths<T> paths) {
        super(paths);
    }

    /**
     * 根据中心点查询对应的多旅行商分析结果
     *
     * @param center 中心点，可以是整数，也可以是点。
     * @return 与 center 对应的多旅行商分析结果，如果不存在，则返回 null。
     */
    public MTSPPath<T> getTSPPathByCenter(T center) {
        // Scans in list order and returns the first path whose center equals the argument, or null
        // when none matches.
        for (int i = 0; i < this.size(); i++) {
            MTSPPath<T> ts = this.get(i);
            if (ts.center.equals(center)) {
                return ts;
            }
        }
        return null;
    }
}
