/*
 * Turns a duration in seconds into a localized text of hours and minutes.
 */
package com.nordatec.dsat.util;

import android.content.Context;

import com.nordatec.dsat.R;

/**
 * 时间转换工具类
 * <p>
 * 此Class用来解决时间转换的问题。
 */
public class TimeUtil {
    /**
     * 根据总秒数换算成 小时分钟显示
     *
     * @param durationMinute 总秒数
     */
    public static String formatDuration(int durationMinute, Context context) {
        StringBuffer stringBuffer = new StringBuffer();
        // Any input of 60 or less, including zero or negative values, gives "1" plus the minutes
        // unit.
        if (durationMinute <= 60) {
            return stringBuffer.append("1").append(context.getResources().getString(R.string.minutes)).toString();
        } else {
            // Converts to minutes, rounding half up on the leftover seconds. For example, 150 s is
            // 2 min with 30 s left over, which gives 3 minutes.
            durationMinute = durationMinute / 60 + (durationMinute % 60 >= 30 ? 1 : 0);
            if (durationMinute < 60) {
                return stringBuffer.append(durationMinute).append(context.getResources().getString(R.string.minutes)).toString();
            } else {
                // For example, 3630 s rounds to 61 minutes, which gives 1 hour and 1 minute. 3600
                // s gives 60 minutes, which is shown as hours only.
                int hour = durationMinute / 60;
                int minute = durationMinute % 60;
                stringBuffer.append(hour).append(context.getResources().getString(R.string.hours));

                if (minute == 0) {
                    return stringBuffer.toString();
                } else {
                    return stringBuffer.append(minute).append(context.getResources().getString(R.string.minutes)).toString();
                }
            }
        }
    }
}
