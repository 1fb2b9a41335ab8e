/*
 * Keeps a picked year, month, day, hour and minute in step with five wheels, limited by a start
 * bound and an end bound. Each wheel's listener stores its value and rebuilds the wheels below it
 * in one chain: reSetDay rebuilds the days and calls resetHour, which calls resetMinute and
 * resetAmPm. A change higher up therefore pushes corrected values all the way down. The
 * package-level static accessors and call* wrappers are how the listener classes read and change
 * this private state. getTime, toDisplayString and getTimeWithFormat format the stored values.
 */
package com.nordatec.dsat.wheel;

import com.nordatec.dsat.wheel.adapter.ArrayWheelAdapter;
import com.nordatec.dsat.wheel.adapter.NumericWheelAdapter;
import com.nordatec.dsat.wheel.listener.ISelectTimeCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public class WheelTimeView {

    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView amPmWheel;

    /**
     * These hold picked values, not wheel indexes: month and day count from 1, and the hour runs 0
     * to 23.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int currentHour;
    private int currentMinute;

    /**
     * Start bounds reach down to the minute, while end bounds stop at the day. The listeners
     * compare the current values with these bounds to decide where each wheel begins and ends.
     */
    private int startYear;
    private int endYear;
    private int startMonth;
    private int endMonth;
    private int startDay;
    private int endDay;
    private int startHour;
    private int startMinute;
    /**
     * Consulted only by resetAmPm, to decide whether the AM/PM wheel is locked on the start date.
     */
    private boolean needCheck;

    private ISelectTimeCallback callback;

    /**
     * Joins the wheels to their selection listeners (WheelTimeView$2..$6: month, day, hour,
     * minute, AM/PM) and puts AM and PM on the last wheel. callback may be null.
     */
    public WheelTimeView(WheelView monthWheel, WheelView dayWheel, WheelView hourWheel, WheelView minuteWheel,
                         WheelView amPmWheel, ISelectTimeCallback callback) {
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
        this.amPmWheel = amPmWheel;
        this.callback = callback;
        // Month numbers as strings without a leading zero, as reSetDay matches them.
        List<String> longMonths = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
        List<String> shortMonths = Arrays.asList("4", "6", "9", "11");
        // AM is index 0 and PM is index 1, an order that resetAmPm and the AM/PM listener both
        // rely on.
        amPmWheel.setAdapter(new ArrayWheelAdapter<>(Arrays.asList("AM", "PM")));
        monthWheel.setOnItemSelectedListener(new WheelTimeView$2(this, longMonths, shortMonths));
        dayWheel.setOnItemSelectedListener(new WheelTimeView$3(this));
        hourWheel.setOnItemSelectedListener(new WheelTimeView$4(this));
        minuteWheel.setOnItemSelectedListener(new WheelTimeView$5(this));
        amPmWheel.setOnItemSelectedListener(new WheelTimeView$6(this));
    }

    /**
     * Selects PM for hours 12 to 23 and AM for hours 0 to 11. When needCheck is set and the date
     * is the start date, scrolling is switched off, so the half cannot be changed by scrolling on
     * that day.
     */
    private void resetAmPm(int hours) {
        if (hours > 11) {
            amPmWheel.setCurrentItem(1);
        } else {
            amPmWheel.setCurrentItem(0);
        }
        if (needCheck && currentYear == startYear && currentMonth == startMonth && currentDay == startDay) {
            amPmWheel.setCanScroll(false);
        } else {
            amPmWheel.setCanScroll(true);
        }
    }



    /**
     * Rebuilds the hour wheel for start..end and keeps currentHour where it fits. An hour below
     * start is raised to start; for example, start 14 and hour 9 give index -5, then 0, so the
     * hour is 14. Callers pass 23 as end, so there is no upper clamp. The minute wheel begins at
     * startMinute only at the start date and hour.
     */
    private void resetHour(int year, int month, int day, int start, int end) {
        hourWheel.setAdapter(new NumericWheelAdapter(start, end, true));
        int index = currentHour - start;
        if (index < 0) {
            index = 0;
        }
        hourWheel.setCurrentItem(index);
        currentHour = index + start;
        if (year == startYear && month == startMonth && day == startDay && currentHour == startHour) {
            resetMinute(startMinute, 59);
            resetAmPm(currentHour);
        } else {
            resetMinute(0, 59);
            resetAmPm(currentHour);
        }

    }

    /**
     * Uses the same lower clamp as resetHour. For example, start 30 and currentMinute 10 become
     * minute 30.
     */
    private void resetMinute(int start, int end) {
        minuteWheel.setAdapter(new NumericWheelAdapter(start, end));
        int index = currentMinute - start;
        if (index < 0) {
            index = 0;
        }
        minuteWheel.setCurrentItem(index);
        currentMinute = index + start;
    }

    /**
     * Stores the month first, then sizes the day wheel by month length. A month found in list_big
     * has 31 days, one in list_little has 30, and any other has 29 in a Gregorian leap year or 28
     * otherwise. For example, 2024 and 2000 are leap years but 1900 is not. endDay is then capped
     * by that length.
     */
    private void reSetDay(int year, int month, int starDay, int endDay, List<String> list_big, List<String> list_little) {
        currentMonth = month;
        if (list_big.contains(String.valueOf(month))) {
            int endD = endDay;
            if (endDay > 31) {
                endD = 31;
            }
            dayWheel.setAdapter(new NumericWheelAdapter(starDay, endD));
        } else if (list_little.contains(String.valueOf(month))) {
            int endD = endDay;
            if (endDay > 30) {
                endD = 30;
            }
            dayWheel.setAdapter(new NumericWheelAdapter(starDay, endD));
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                int endD = endDay;
                if (endDay > 29) {
                    endD = 29;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(starDay, endD));
            } else {
                int endD = endDay;
                if (endDay > 28) {
                    endD = 28;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(starDay, endD));
            }
        }

        // A current day below the first listed day is raised to that day, and one past the month's
        // last listed day is lowered to that day.
        int index = currentDay - starDay;
        // The month length is worked out again for the upper clamp. For example, day 31 moving to
        // April with starDay 1 gives index 30, which is above min(31, 30) - 1 = 29, so the day
        // becomes 30.
        int monthDays = list_big.contains(String.valueOf(month)) ? 31 : list_little.contains(String.valueOf(month)) ? 30
                : ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
        if (index > Math.min(endDay, monthDays) - starDay) {
            index = Math.min(endDay, monthDays) - starDay;
        }
        if (index < 0) {
            index = 0;
        }

        dayWheel.setCurrentItem(index);
        currentDay = starDay + index;
        // Hours start at startHour only when the date is the start date.
        if (year == startYear && month == startMonth && currentDay == startDay) {
            resetHour(year, month, currentDay, startHour, 23);
        } else {
            resetHour(year, month, currentDay, 0, 23);
        }


    }

    // Accessors used by the wheel selection listeners
    static int getDay(WheelTimeView view) {
        return view.currentDay;
    }

    static int getHour(WheelTimeView view) {
        return view.currentHour;
    }

    static int getMinute(WheelTimeView view) {
        return view.currentMinute;
    }

    static int getMonth(WheelTimeView view) {
        return view.currentMonth;
    }

    static int getYear(WheelTimeView view) {
        return view.currentYear;
    }

    static int getMaxDay(WheelTimeView view) {
        return view.endDay;
    }

    static int getMaxMonth(WheelTimeView view) {
        return view.endMonth;
    }

    static int getMaxYear(WheelTimeView view) {
        return view.endYear;
    }

    static ISelectTimeCallback getCallback(WheelTimeView view) {
        return view.callback;
    }

    static int getMinDay(WheelTimeView view) {
        return view.startDay;
    }

    static int getMinHour(WheelTimeView view) {
        return view.startHour;
    }

    static int getMinMinute(WheelTimeView view) {
        return view.startMinute;
    }

    static int getMinMonth(WheelTimeView view) {
        return view.startMonth;
    }

    static int getMinYear(WheelTimeView view) {
        return view.startYear;
    }

    static WheelView getHourWheel(WheelTimeView view) {
        return view.hourWheel;
    }

    static WheelView getMonthWheel(WheelTimeView view) {
        return view.monthWheel;
    }

    static void setDay(WheelTimeView view, int day) {
        view.currentDay = day;
    }

    static void setHour(WheelTimeView view, int hour) {
        view.currentHour = hour;
    }

    static void setMinute(WheelTimeView view, int minute) {
        view.currentMinute = minute;
    }

    static void setMonth(WheelTimeView view, int month) {
        view.currentMonth = month;
    }

    static void setYear(WheelTimeView view, int year) {
        view.currentYear = year;
    }

    /**
     * These wrappers let the listener classes run the private resets, so the whole cascade stays
     * in this class.
     */
    static void callResetAmPm(WheelTimeView view, int hours) {
        view.resetAmPm(hours);
    }

    static void callResetHour(WheelTimeView view, int year, int month, int day, int start, int end) {
        view.resetHour(year, month, day, start, end);
    }

    static void callResetMinute(WheelTimeView view, int start, int end) {
        view.resetMinute(start, end);
    }

    static void callResetDay(WheelTimeView view, int year, int month, int starDay, int endDay, List list_big, List list_little) {
        view.reSetDay(year, month, starDay, endDay, list_big, list_little);
    }


    /**
     * The pattern that toDisplayString's output follows. Being static, one instance is shared by
     * every caller.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Any value of 9 or less gets a "0" prefix, so 7 becomes "07", while 12 is returned as "12".
     */
    private String formatTwoDigits(int value) {
        if (value > 9) {
            return String.valueOf(value);
        }
        return "0" + value;
    }



    /**
     * 获取选中的时间，格式：yyyyMMddHHmm00
     */
    public String getTime() {

        StringBuilder sb = new StringBuilder();
        String month = formatTwoDigits(currentMonth);
        String day = formatTwoDigits(currentDay);
        String hour = formatTwoDigits(currentHour);
        String minute = formatTwoDigits(currentMinute);

        // The year is not padded. For example, 2024, 3, 5, 9, 7 give "20240305090700".
        return sb.append(currentYear).append(month).append(day).append(hour).append(minute).append("00").toString();
    }

    /**
     * The picked time in dateFormat's pattern, "yyyy-MM-dd HH:mm:ss" with seconds 00.
     */
    public String toDisplayString() {
        return currentYear + "-" + formatTwoDigits(currentMonth) + "-" + formatTwoDigits(currentDay) + " "
                + formatTwoDigits(currentHour) + ":" + formatTwoDigits(currentMinute) + ":00";
    }

    /**
     * Builds a 12-hour form where hours above 12 lose 12: 13 becomes "01", while 12 and 0 stay
     * "12" and "00". The AM/PM label is read from the AM/PM wheel rather than from currentHour, so
     * it relies on resetAmPm having kept the two in step. For example, "2024-03-05 PM 03:07".
     */
    public String getTimeWithFormat() {
        String month = formatTwoDigits(currentMonth);
        String day = formatTwoDigits(currentDay);
        String minute = formatTwoDigits(currentMinute);

        String hour = null;
        int h = currentHour;

        if (h > 12) {
            hour = formatTwoDigits(h - 12);
        } else {
            hour = formatTwoDigits(h);
        }
        return String.valueOf(currentYear) + "-" + (month) + "-" + (day) + " " + amPmWheel.getAdapter().getItem(amPmWheel.getCurrentItem()) + " " + (hour) + ":" + (minute);
    }
}
