/*
 * Pairs a list of wait history records with a total that is stored separately from the list's
 * size.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

public class WaitHistoryData {
    private int total = 0;
    /**
     * Starts as an empty list, so getData returns a non-null value unless setData was given null.
     */
    private List<WaitHistoryInfo> data = new ArrayList<>();

    public List<WaitHistoryInfo> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<WaitHistoryInfo> data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
