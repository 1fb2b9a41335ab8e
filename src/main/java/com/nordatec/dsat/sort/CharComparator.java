/*
 * Orders SearchRouteBaseInfo entries by route name, using the two parts
 * StringParseUtil.splitLeadingDigits returns: equal first parts fall through to a text comparison
 * of the second parts, and different first parts compare as integers when both parse, otherwise as
 * text.
 */
package com.nordatec.dsat.sort;

import com.nordatec.dsat.entity.SearchRouteBaseInfo;
import com.nordatec.dsat.util.StringParseUtil;

import java.util.Comparator;

/**
 * 排序规则，先比较拆分后的首段（可为数字则按数值比较），相同时再比较剩余部分
 */
public class CharComparator implements Comparator<SearchRouteBaseInfo> {

    @Override
    public int compare(SearchRouteBaseInfo o1, SearchRouteBaseInfo o2) {

        String[] strArrr1 = StringParseUtil.splitLeadingDigits(o1.getRouteName());
        String[] strArrr2 = StringParseUtil.splitLeadingDigits(o2.getRouteName());

        if (strArrr1[0].equals(strArrr2[0])) {
            return strArrr1[1].compareTo(strArrr2[1]);
        } else {
            // 如果不是数字则直接比较两个字符串
            try {
                // Heads "3" and "10" give 3 - 10 = -7, so "3" sorts first, where plain text order
                // would put "10" first.
                int intStr1 = Integer.valueOf(strArrr1[0]);
                int intStr2 = Integer.valueOf(strArrr2[0]);
                return intStr1 - intStr2;
            } catch (NumberFormatException e) {
                return strArrr1[0].compareTo(strArrr2[0]);
            }
        }
    }
}
