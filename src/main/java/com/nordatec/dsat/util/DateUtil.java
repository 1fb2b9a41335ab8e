/*
 * Formats and compares times as text in several patterns, each using the default locale and time
 * zone. Failures are printed and answered with false, an empty string or null, depending on the
 * method.
 */
package com.nordatec.dsat.util;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.framework.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /**
     * Shared across calls to currentHourMinute; the other methods create their own formatter on
     * each call.
     */
    private static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");

    public static boolean isFutureTime(String selectTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            // Input is expected as "yyyy-MM-dd HH:mm". Appending ":59" treats the selection as the
            // end of that minute, so choosing 10:15 at 10:15:30 still counts as future.
            selectTime = selectTime + ":59";
            long currentLong = new Date().getTime();
            long selectTimeLong = format.parse(selectTime).getTime();
            long result = selectTimeLong - currentLong;
            DebugLog.info("SelectTime=", "current=" + currentLong + "select=" + selectTimeLong + " result=" + result);
            return result > 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String currentHourMinute() {
        return hourMinuteFormat.format(new Date());
    }

    public static String currentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String formatHourMinute(long time) {
        String returnTime;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try {
            // The long is formatted as epoch milliseconds; an exception falls through to returning
            // an empty string.
            returnTime = format.format(time);
            return returnTime;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String[] formatDisplayTimes(String realTimes) {
        SimpleDateFormat SendFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd h:mm aa");
        SimpleDateFormat formatParse = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Returns [display, send]. An input ending in 14:05 displays as ending in 2:05 p.m. unless
        // the app locale is "pt", which shows the input unchanged. The send value uses
        // yyyyMMddHHmmss and ends in 140500. A parse failure returns null.
        try {
            Date backRealTime = formatParse.parse(realTimes);
            String displayStartTime;
            if (!"pt".equals(GuideApplication.locale)) {
                // The AM/PM marker comes from the default locale, so these replacements only
                // change it when that locale prints "AM" or "PM".
                displayStartTime = format.format(backRealTime).replace("AM", "a.m.").replace("PM", "p.m.");
            } else {
                displayStartTime = realTimes;
            }
            String sendTimes = SendFormat.format(backRealTime);
            String[] returnTimes = new String[2];
            returnTimes[0] = displayStartTime;
            returnTimes[1] = sendTimes;
            return returnTimes;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
