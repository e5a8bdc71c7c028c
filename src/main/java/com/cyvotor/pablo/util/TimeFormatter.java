/*
 * Formats millisecond durations as clock strings. Each field is its total in that unit minus what
 * the next larger unit covers, so larger units are dropped rather than carried: minutes wrap at 60
 * in formatMinSec and hours wrap at 24. The singleton holds no state, and every formatting method
 * is static.
 */
package com.cyvotor.pablo.util;

import java.util.concurrent.TimeUnit;

public class TimeFormatter {

    private static TimeFormatter instance;

    private TimeFormatter() {

    }

    private static void createInstance() {
        instance = new TimeFormatter();
    }

    public static TimeFormatter getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Hours are dropped, so 3,725,000 ms (1 h 2 min 5 s) gives "02:05".
     */
    public static String formatMinSec(long millis) {

        String hms = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );

        return hms;
    }

    /**
     * Days are dropped, so 90,061,000 ms (1 d 1 h 1 min 1 s) gives "01:01:01".
     */
    public static String formatHourMinSec(long millis) {

        String hms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis) -
                        TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millis)),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );

        return hms;
    }


    /**
     * Zero hours or minutes are left out and seconds always appear. So 3,725,000 ms gives "1h 02m
     * 05s", 65,000 gives "01m 05s" and 3,605,000 gives "1h 05s".
     */
    public static String formatDuration(long millis) {

        long hours = TimeUnit.MILLISECONDS.toHours(millis) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millis));
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));

        StringBuilder sb = new StringBuilder();

        if (hours > 0) {
            sb.append(String.format("%01d", hours));
            sb.append("h ");
        }

        if (minutes > 0) {
            sb.append(String.format("%02d", minutes));
            sb.append("m ");
        }

        sb.append(String.format("%02d", seconds));
        sb.append("s");

        return sb.toString();
    }

}
