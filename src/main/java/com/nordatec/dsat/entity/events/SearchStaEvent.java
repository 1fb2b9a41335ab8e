/*
 * Wraps a station search result. No constructor takes the result, so the sender must call
 * setStaSearchResult or receivers get null.
 */
package com.nordatec.dsat.entity.events;

import com.nordatec.dsat.entity.StaSearchResult;

/**
 * 车站搜索之后的事件
 */
public class SearchStaEvent {

    private StaSearchResult staSearchResult;

    public StaSearchResult getStaSearchResult() {
        return staSearchResult;
    }

    public void setStaSearchResult(StaSearchResult staSearchResult) {
        this.staSearchResult = staSearchResult;
    }
}
