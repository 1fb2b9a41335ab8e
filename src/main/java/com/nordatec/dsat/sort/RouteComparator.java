/*
 * Orders RouteCollectDynamicData by ascending route type, then by route name: equal first parts
 * from StringParseUtil.splitLeadingDigits compare their second parts as text, and different first
 * parts compare numerically when both parse as integers.
 */
package com.nordatec.dsat.sort;

import com.nordatec.dsat.entity.RouteCollectDynamicData;
import com.nordatec.dsat.util.StringParseUtil;

import java.util.Comparator;

public class RouteComparator implements Comparator<RouteCollectDynamicData> {

    @Override
    public int compare(RouteCollectDynamicData o1, RouteCollectDynamicData o2) {
        if (o1.getRouteType() != o2.getRouteType()) {
            // Type 1 against type 3 gives -2, so the lower type wins whatever the names are.
            return o1.getRouteType() - o2.getRouteType();
        } else {
            String[] strArrr1 = StringParseUtil.splitLeadingDigits(o1.getRouteName());
            String[] strArrr2 = StringParseUtil.splitLeadingDigits(o2.getRouteName());

            if (strArrr1[0].equals(strArrr2[0])) {
                return strArrr1[1].compareTo(strArrr2[1]);
            } else {
                try {
                    int intStr1 = Integer.valueOf(strArrr1[0]);
                    int intStr2 = Integer.valueOf(strArrr2[0]);
                    return intStr1 - intStr2;
                } catch (NumberFormatException e) {
                    // Reached when either first part is not an integer, so those heads fall back
                    // to text order.
                    return strArrr1[0].compareTo(strArrr2[0]);
                }
            }
        }
    }

}
