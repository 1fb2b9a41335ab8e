/*
 * Orders TransferCollectionInfo entries by distance, smallest first, by returning lhs minus rhs.
 */
package com.nordatec.dsat.util;

import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;

import java.util.Comparator;

public class TransferPointComparator implements Comparator<TransferCollectionInfo> {
    @Override
    public int compare(TransferCollectionInfo lhs, TransferCollectionInfo rhs) {
        return (lhs.getDistance() - rhs.getDistance());
    }
}
