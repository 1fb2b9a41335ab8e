/*
 * Builds four-entry RealmLists of display names in a fixed language order and joins such lists
 * into a comma-separated string. Index 0 holds Traditional Chinese, 1 Simplified Chinese, 2
 * Portuguese and 3 English, as the fixed label lists show. The POI, feature and station builders
 * fill each missing translation from a base name, with English falling back to Portuguese first,
 * and return null instead of a list when the base name is empty.
 */
package com.nordatec.dsat.util;

import com.nordatec.dsat.entity.TransferPoiResponse;
import com.torrerio.services.components.commontypes.Feature;

import io.realm.RealmList;

public class GetLocationListUtil {

    // 当前选择位置 文字内容
    public static RealmList getSelectedLocationNames() {
        RealmList mTextList = new RealmList();
        mTextList.add(0, "當前選擇位置");
        mTextList.add(1, "当前选择位置");
        mTextList.add(2, "Posição escolhida");
        mTextList.add(3, "Selected location.");
        return mTextList;
    }

    // 位置 文字内容
    public static RealmList getLocationNames() {
        RealmList mTextList = new RealmList();
        mTextList.add(0, "位置");
        mTextList.add(1, "位置");
        mTextList.add(2, "Localização ");
        mTextList.add(3, "Location ");
        return mTextList;
    }

    // 我的位置 文字内容
    public static RealmList getMyLocationNames() {
        RealmList mTextList = new RealmList();
        mTextList.add(0, "我的位置");
        mTextList.add(1, "我的位置");
        mTextList.add(2, "Minha localização");
        mTextList.add(3, "My location");
        return mTextList;
    }

    /**
     * 将位置信息list拼接成string
     *
     * @param mList 各个语言的poi列表
     */
    public static String joinNames(RealmList mList) {
        // Entries are joined with "," and no escaping, so a name containing a comma cannot be
        // split back apart; e.g. [A, B, C, D] gives "A,B,C,D" and null gives "".
        StringBuffer stringBuffer = new StringBuffer();
        if (mList == null) {
            return stringBuffer.toString();
        }
        for (int i = 0; i < mList.size(); i++) {
            if (i == 0) {
                // Each entry is cast to String, so a list holding any other type throws
                // ClassCastException.
                stringBuffer.append((String) mList.get(i));
            } else {
                stringBuffer.append(","); //以英文半角逗号作为分隔符
                stringBuffer.append((String) mList.get(i));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 获取POI信息各语言的名称，英文缺失时优先使用葡文名称
     */
    public static RealmList getPoiNames(TransferPoiResponse info) {
        RealmList mTextList = new RealmList();
        String zhtwName = info.getZhtwName();
        String zhcnName = info.getZhcnName();
        String ptName = info.getPtName();
        String enName = info.getEnName();

        // Only the exact empty string counts as missing; callers must handle the null return, and
        // a null name is not treated as missing but is stored as is.
        if ("".equals(zhtwName))
            return null;

        mTextList.add(0, zhtwName);

        if ("".equals(zhcnName))
            mTextList.add(1, zhtwName);
        else
            mTextList.add(1, zhcnName);

        if ("".equals(ptName))
            mTextList.add(2, zhtwName);
        else
            mTextList.add(2, ptName);

        // English falls back to Portuguese, then to the base name: pt "P" with en "" gives "P" at
        // index 3, and both empty give the Traditional Chinese name.
        if ("".equals(enName))
            mTextList.add(3, "".equals(ptName) ? zhtwName : ptName);
        else
            mTextList.add(3, enName);

        return mTextList;
    }

    /**
     * 获取特征字段的标题文字，英文缺失时优先使用葡文名称
     */
    public static RealmList getFeatureNames(Feature info) {
        RealmList mTextList = new RealmList();
        // Field values land in the same order as getPoiNames: CNAME at index 0, ZHNAME at 1, PNAME
        // at 2, ENAME at 3, with CNAME filling any gap.
        String zhtwName = TransferUtil.getFieldValue(info, "CNAME");
        String zhcnName = TransferUtil.getFieldValue(info, "ZHNAME");
        String ptName = TransferUtil.getFieldValue(info, "PNAME");
        String enName = TransferUtil.getFieldValue(info, "ENAME");

        if ("".equals(zhtwName))
            return null;

        mTextList.add(0, zhtwName);
        if ("".equals(zhcnName))
            mTextList.add(1, zhtwName);
        else
            mTextList.add(1, zhcnName);

        if ("".equals(ptName))
            mTextList.add(2, zhtwName);
        else
            mTextList.add(2, ptName);

        if ("".equals(enName))
            mTextList.add(3, "".equals(ptName) ? zhtwName : ptName);
        else
            mTextList.add(3, enName);

        return mTextList;
    }

    /**
     * 获取特征字段的站点名称，英文缺失时优先使用葡文名称
     */
    public static RealmList getStationNames(Feature info) {
        RealmList mTextList = new RealmList();
        // Values are trimmed, so whitespace-only names count as missing. Unlike the other
        // builders, STATION_NAME is the base name that goes to index 0 and fills gaps, while
        // STATION_NAME_S goes to index 1.
        String zhtwName = TransferUtil.getFieldValue(info, "STATION_NAME_S").trim();
        String zhcnName = TransferUtil.getFieldValue(info, "STATION_NAME").trim();
        String ptName = TransferUtil.getFieldValue(info, "STATION_NAME_P").trim();
        String enName = TransferUtil.getFieldValue(info, "STATION_NAME_E").trim();

        if ("".equals(zhcnName))
            return null;

        mTextList.add(0, zhcnName);
        if ("".equals(zhtwName))
            mTextList.add(1, zhcnName);
        else
            mTextList.add(1, zhtwName);

        if ("".equals(ptName))
            mTextList.add(2, zhcnName);
        else
            mTextList.add(2, ptName);

        if ("".equals(enName))
            mTextList.add(3, "".equals(ptName) ? zhcnName : ptName);
        else
            mTextList.add(3, enName);

        return mTextList;
    }

    /**
     * 将同一文字重复四次放入列表
     */
    public static RealmList repeatName(String name) {
        RealmList mTextList = new RealmList();
        for (int i = 0; i < 4; i++) {
            // Indexes 0 to 3 receive the same name, so every language slot shows identical text.
            mTextList.add(i, name);
        }
        return mTextList;
    }

    /**
     * 将同一文字重复四次，以逗号拼接
     */
    public static String repeatNameWithCommas(String name) {
        // The first copy seeds the buffer and three more follow, each after a comma: "A" becomes
        // "A,A,A,A", the same string joinNames(repeatName("A")) gives.
        StringBuffer stringBuffer = new StringBuffer(name);
        for (int i = 0; i < 3; i++) {
            stringBuffer.append(",");
            stringBuffer.append(name);
        }
        return stringBuffer.toString();
    }


}
