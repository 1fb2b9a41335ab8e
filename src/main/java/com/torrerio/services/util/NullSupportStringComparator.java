/*
 * Orders strings by String.compareTo, putting null before any non-null string and treating two
 * nulls as equal; one shared instance serves as the Comparator.
 */
package com.torrerio.services.util;

import java.util.Comparator;

/**
 * 可以对空字符串进行排序的Comparator，null 排在最前。
 */
public class NullSupportStringComparator implements Comparator<String> {

    private static NullSupportStringComparator instance = new NullSupportStringComparator();

    private NullSupportStringComparator() {

    }

    @Override
    public int compare(String o1, String o2) {
        return doCompare(o1, o2);
    }

    /**
     * 可以对 null 进行比较的 compare 方法。
     *
     * @param o1
     * @param o2
     * @return
     */
    public static int doCompare(String o1, String o2) {
        try {
            // A null o1 or o2 makes compareTo throw NullPointerException, and the catch then
            // returns -1 for a null o1, 1 when only o2 is null, and 0 when both are null.
            return o1.compareTo(o2);
        } catch (NullPointerException e) {
            //String类型变量为空时，调用compareTo会抛出空指针异常
            if (o1 == null) {
                return o2 == null ? 0 : -1;
            }
            return 1;
        }

    }

    public static NullSupportStringComparator getInstance() {
        return instance;
    }
}
