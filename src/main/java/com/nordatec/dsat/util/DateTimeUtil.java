/*
 * Turns date text into a Date using a pattern given on each call; each call builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.nordatec.dsat.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    /**
     * Parses text with the given pattern; null text or text that does not match gives null.
     */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // Uses the device's default locale, and parse(String) ignores any characters after a
            // matched date, so "12:30xyz" with pattern HH:mm still parses.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
