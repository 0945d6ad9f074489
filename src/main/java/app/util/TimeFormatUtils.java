/*
 * Formats millisecond values for display. An epoch timestamp becomes a date-time string through
 * one shared SimpleDateFormat, and a duration becomes days, hours, minutes and seconds with
 * Chinese unit suffixes.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {

    /**
     * Built with the default constructor, so it formats in the device's default time zone and
     * locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    public final static String formatTimestamp(long timestamp) {
        // Zero and negative values come back as plain numbers, e.g. -5 gives "-5".
        if (timestamp <= 0) {
            return timestamp + "";
        }

        return dateFormat.format(new Date(timestamp));
    }

    public final static String formatDuration(long duration) {
        if (duration <= 0) {
            return duration + "毫秒";
        }

        long day = 0;
        long hour = 0;
        long minute = 0;
        long second = 0;

        // Each unit is found by subtracting the larger units and the remainder below that unit,
        // then dividing. For example, 90061500 ms gives day 1, hour 1, minute 1 and second 1, and
        // the leftover 500 ms is dropped.
        day = duration % (1000 * 60 * 60 * 24);
        day = (duration - day) / (1000 * 60 * 60 * 24);

        hour = duration % (1000 * 60 * 60 * 24);
        hour = hour % (1000 * 60 * 60);
        hour = (duration - day * (1000 * 60 * 60 * 24) - hour) / (1000 * 60 * 60);

        minute = duration % (1000 * 60 * 60 * 24);
        minute = minute % (1000 * 60 * 60);
        minute = (minute % (1000 * 60));
        minute = (duration - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - minute) / (60 * 1000);

        second = duration % (1000 * 60 * 60 * 24);
        second = second % (1000 * 60 * 60);
        second = (second % (1000 * 60));
        second = second % (1000 * 60);
        second = (duration - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - minute * (60 * 1000) - second % 1000) / (1000);

        // The largest nonzero unit picks the pattern, and seconds are left out when zero. For
        // example, 3600000 ms gives 1时0分, while 45000 ms gives 45秒.
        if (day > 0) {
            return second == 0 ? String.format("%d天%d时%d分", day, hour, minute) : String.format("%d天%d时%d分%d秒", day, hour, minute, second);

        } else if (hour > 0) {
            return second == 0 ? String.format("%d时%d分", hour, minute) : String.format("%d时%d分%d秒", hour, minute, second);

        } else if (minute > 0) {
            return second == 0 ? String.format("%d分", minute) : String.format("%d分%d秒", minute, second);

        } else {
            // Durations under one second reach here with second 0, e.g. 500 ms gives 0秒.
            return String.format("%d秒", second);
        }
    }
}
