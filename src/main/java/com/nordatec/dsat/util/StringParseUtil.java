/*
 * Splits codes into a leading number and the rest, and formats a number with a bracketed name.
 */
package com.nordatec.dsat.util;

import android.text.TextUtils;

public class StringParseUtil {
    /**
     * str must not be null, because toCharArray would throw. Only leading ASCII digits are
     * collected. For example, "12B" gives ["12","B"], "X5" gives ["A","X5"], and "" gives
     * ["A",""].
     */
    public static String[] splitLeadingDigits(String str) {

        StringBuilder number = new StringBuilder();
        char[] arr = str.toCharArray();
        int index = -1;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] <= '9' && arr[i] >= '0') {
                number.append(arr[i]);
            } else {
                index = i;
                break;
            }
        }
        String tempNumber = number.toString();
        if ("".equals(tempNumber)) {
            tempNumber = "A";
        }
        if (index != -1) {
            return new String[]{tempNumber, str.substring(index)};
        } else {
            return new String[]{tempNumber, ""};
        }
    }

    /**
     * Returns number unchanged when name is empty, null or the text "null". Otherwise "33" and "X"
     * give "33(X)".
     */
    public static String appendBracketedSuffix(String number, String name) {
        if (TextUtils.isEmpty(name) || "null".equals(name)) {
            return number;
        } else {
            return number + "(" + name + ")";
        }
    }
}
