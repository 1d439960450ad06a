package com.ss.union.game.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * True when both times fall on the same local calendar day.
     */
    public static boolean isSameDay(long time1, long time2) {
        // Uses the device's default time zone, so the answer changes with the zone.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // The year must match as well; day of year alone would match the same date in different
        // years.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Formats as "yyyy-MM-dd HH:mm:ss" in local time.
     */
    public static String formatDateTime(long time) {
        // SimpleDateFormat is not thread-safe; creating one per call lets any thread use this
        // method.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}
