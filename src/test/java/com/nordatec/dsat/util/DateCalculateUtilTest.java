/*
 * Checks DateCalculateUtil.isWithinLastDay on times written some minutes away from now: now and 23
 * hours back are kept, while 25 hours back, 90 minutes ahead and text that is no date are refused.
 */
package com.nordatec.dsat.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** The feedback form keeps a picked time only when it lies within the last day. */
public class DateCalculateUtilTest {
    /**
     * Minute precision in the default time zone, so seconds are dropped; a negative count gives a
     * future time, e.g. -90 gives now plus 1.5 hours.
     */
    private static String minutesAgo(long minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() - minutes * 60_000));
    }

    @Test
    public void keepsOnlyTimesOfTheLastDay() {
        assertTrue(DateCalculateUtil.isWithinLastDay(minutesAgo(0)));
        assertTrue(DateCalculateUtil.isWithinLastDay(minutesAgo(23 * 60)));
        assertFalse(DateCalculateUtil.isWithinLastDay(minutesAgo(25 * 60)));
        assertFalse(DateCalculateUtil.isWithinLastDay(minutesAgo(-90)));
        assertFalse(DateCalculateUtil.isWithinLastDay("yesterday"));
    }
}
