/*
 * Orders TransferCollectionInfo entries by selectDistance, smallest first, by returning lhs minus
 * rhs.
 */
package com.nordatec.dsat.util;

import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;

import java.util.Comparator;

public class TransferPoiComparator implements Comparator<TransferCollectionInfo> {
    @Override
    public int compare(TransferCollectionInfo lhs, TransferCollectionInfo rhs) {
        return (lhs.getSelectDistance() - rhs.getSelectDistance());
    }
}
