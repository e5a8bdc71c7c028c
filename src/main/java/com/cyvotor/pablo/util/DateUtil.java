/*
 * Tells whether two epoch-millisecond times fall on different calendar days in the default time
 * zone. It compares the year and day-of-year of two Calendar instances.
 */
package com.cyvotor.pablo.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static boolean isDifferentDay(long ms1, long ms2) {
        Calendar a = Calendar.getInstance();
        a.setTime(new Date(ms1));

        Calendar b = Calendar.getInstance();
        b.setTime(new Date(ms2));

        return a.get(Calendar.YEAR) != b.get(Calendar.YEAR)
                || (a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR));
    }

}
