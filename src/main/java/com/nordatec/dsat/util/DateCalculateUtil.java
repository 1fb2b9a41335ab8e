/*
 * Checks whether an expiry time given as "yyyy-MM-dd HH:mm" lies within the past day. Both helpers
 * read the current time by formatting it through the same minute-precision formatter and parsing
 * it back, so seconds are dropped on both sides.
 */
package com.nordatec.dsat.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateCalculateUtil {
    /**
     * Shared by all methods; it parses in the default time zone at minute precision.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);

    /**
     * 当前时间是否在 expireTime之后，且相差不足一天
     */
    public static boolean isWithinLastDay(String expireTime) {
        // Returns true only when 0 <= now - expire < 86,400,000 ms. Example: an expiry at 10:00
        // checked at 10:30 the same day gives true. Exactly one day later gives false, and a
        // future expiry fails isPastOrNow. Any parse failure returns false.
        try {
            long date = formatter.parse(expireTime).getTime();
            long current = formatter.parse(getCurrentTime()).getTime();

            long result = current - date;
            if (result < 60 * 60 * 24 *1000) {
                if (isPastOrNow(expireTime)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isPastOrNow(String time) {
        try {
            long date1 = formatter.parse(time).getTime();
            long current = formatter.parse(getCurrentTimeText()).getTime();
            if (current - date1 >= 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String getCurrentTimeText() {
        Date curDate0 = new Date(System.currentTimeMillis());//获取当前时间
        String strgetTime = formatter.format(curDate0);
        return strgetTime;
    }

    private static String getCurrentTime() {
        Date curDate = new Date();//获取当前时间
        return formatter.format(curDate);
    }
}
