/*
 * Turns stored HedgeInfo records into TransferCollectionInfo entries and measures the distance to
 * one. convertToCollections parses each record's coordinates and builds four-language name and
 * address lists through the two builders. It keeps only records with parseable coordinates and a
 * non-empty zhtw name. distanceMeters uses Android's Location to get a whole-metre distance from a
 * device location to an entry.
 */
package com.nordatec.dsat.util;

import android.location.Location;

import com.nordatec.dsat.entity.hedge.HedgeInfo;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众收藏的数据合并收藏
 */
public class DataMergeUtil {

    /**
     * 将集合转成TransferCollectionInfo
     */
    public static List convertToCollections(List<HedgeInfo> datas) {
        List<TransferCollectionInfo> results = new ArrayList<>();
        // Each entry's index is its input position plus one, so skipped records leave gaps. If the
        // second record is dropped, the third still gets index 3.
        for (int i=0; i < datas.size(); i++) {
            HedgeInfo hedgeInfo = datas.get(i);
            try {
                // A coordinate that is not a number skips the whole record.
                Double longitude = Double.valueOf(hedgeInfo.getLongitude());
                Double latitude = Double.valueOf(hedgeInfo.getLatitude());
                TransferCollectionInfo cInfo = new TransferCollectionInfo();
                RealmList nameList = buildNameList(hedgeInfo);
                if (nameList != null) {
                    try {
                        cInfo.setRegionId(String.valueOf(hedgeInfo.getRegionId()));
                        cInfo.setIndex(i + 1);
                        cInfo.setStaCode("");
                        cInfo.setStationPoi(false);
                        cInfo.setNameList(nameList);
                        String displayName = GetLocationListUtil.joinNames(nameList);
                        cInfo.setName(displayName);
                        // The address list is null when the zhtw address is empty, but the record
                        // is kept anyway.
                        cInfo.setAddress(buildAddressList(hedgeInfo));
                        cInfo.setX(longitude);
                        cInfo.setY(latitude);
                        results.add(cInfo);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Returns four names in the fixed order zhtw, zhcn, pt, en, filling any empty slot from
     * another name. An empty zhtw name returns null, which drops the record. Only "" counts as
     * empty, so a null name is stored as null. Example: with zhtw "T", zhcn "", pt "P" and en "",
     * the result is [T, T, P, P].
     */
    private static RealmList buildNameList(HedgeInfo hedgeInfo) {
        RealmList nameLists = new RealmList();
        String zhtwName = hedgeInfo.getZhtwName();
        String zhcnName = hedgeInfo.getZhcnName();
        String ptName = hedgeInfo.getPtName();
        String enName = hedgeInfo.getEnName();
        if ("".equals(zhtwName)) {
            return null;
        }
        nameLists.add(zhtwName);
        if ("".equals(zhcnName)) {
            nameLists.add(zhtwName);
        } else {
            nameLists.add(zhcnName);
        }
        if ("".equals(ptName)) {
            nameLists.add(zhtwName);
        } else {
            nameLists.add(ptName);
        }
        if ("".equals(enName)) {
            // falls back to the Portuguese name when present
            nameLists.add("".equals(ptName) ? zhtwName : ptName);
        } else {
            nameLists.add(enName);
        }
        return nameLists;
    }

    /**
     * Applies the same four-slot fallback as buildNameList to addresses, and returns null when the
     * zhtw address is empty.
     */
    private static RealmList buildAddressList(HedgeInfo hedgeInfo) {
        RealmList addressList = new RealmList();
        String zhtwAddress = hedgeInfo.getZhtwAddress();
        String zhcnAddress = hedgeInfo.getZhcnAddress();
        String ptAddress = hedgeInfo.getPtAddress();
        String enAddress = hedgeInfo.getEnAddress();
        if ("".equals(zhtwAddress)) {
            return null;
        }
        addressList.add(zhtwAddress);
        if ("".equals(zhcnAddress)) {
            addressList.add(zhtwAddress);
        } else {
            addressList.add(zhcnAddress);
        }
        if ("".equals(ptAddress)) {
            addressList.add(zhtwAddress);
        } else {
            addressList.add(ptAddress);
        }
        if ("".equals(enAddress)) {
            // falls back to the Portuguese address when present
            addressList.add("".equals(ptAddress) ? zhtwAddress : ptAddress);
        } else {
            addressList.add(enAddress);
        }
        return addressList;
    }

    public static int distanceMeters(Location locationA, TransferCollectionInfo locationB) {
        // The target point uses Y as latitude and X as longitude; the provider string only labels
        // the Location.
        Location loc_B = new Location("WGS-84");
        loc_B.setLatitude(locationB.getY());
        loc_B.setLongitude(locationB.getX());
        double distance = locationA.distanceTo(loc_B);
        // The float distance in metres is truncated, not rounded, so 153.9 m returns 153.
        int value = (int) distance;
        return value;
    }
}
