/*
 * Formats a count either as plain digits or as Chinese numerals, depending on a language index.
 */
package com.nordatec.dsat.util;

public class MutilNameUtil {
    private static final String[] CHINESE_NUMERALS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    public static int asNumber(int numberValue) {



        return numberValue;
    }
    public static String toChineseNumeral(int num, int language) {



        // Language 2 or 3 gives Arabic digits; any other language value gives Chinese numerals.
        if (language == 2 || language == 3 ) {
            return String.valueOf(asNumber(num));
        } else {

            if (num <= 10) {
                return CHINESE_NUMERALS[num - 1];
            }
            // Examples: 15 gives 十五, 20 gives 二十 and 23 gives 二十三. num must be at least 1 for the
            // array lookup.
            int tens = num / 10; // 十位上的数字
            int ones = num % 10; // 个位上的数字
            if (tens == 1) {
                return CHINESE_NUMERALS[9] + toChineseNumeral(ones, language);
            }
            return toChineseNumeral(tens, language) + CHINESE_NUMERALS[9] + (ones == 0 ? "" : toChineseNumeral(ones, language));
        }
    }
}
