package com.nordatec.dsat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** A wait call ends at the server's end time; text that cannot be read keeps the call. */
public class DateTimeUtilTest {
    @Test
    public void readsTheServerEndTime() {
        Date date = DateTimeUtil.parseDate("2026-03-04 05:06:07", "yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        assertEquals(2026, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
        assertEquals(4, calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(5, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(7, calendar.get(Calendar.SECOND));
    }

    @Test
    public void unreadableTextGivesNull() {
        assertNull(DateTimeUtil.parseDate(null, "yyyy-MM-dd HH:mm:ss"));
        assertNull(DateTimeUtil.parseDate("soon", "yyyy-MM-dd HH:mm:ss"));
    }
}
