/*
 * Formats a millisecond duration as "MM:SS", or as "HH:MM:SS" when there is at least one whole
 * hour, and drops leftover milliseconds.
 */
package com.hw.ov.time;

public class TimeFormatter {
    /**
     * 单位转换
     */
    public static String formatDuration(long timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        // For example, 3,725,000 ms gives hours 1, minutes 2 and seconds 5, so the result is
        // "01:02:05".
        int hours = (int) (timeMs / (1000 * 60 * 60));
        int minutes = (int) (timeMs % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (timeMs % (1000 * 60) / 1000);
        // With zero hours the hour field is left out, so 65,000 ms gives "01:05". Hours of 100 or
        // more print every digit.
        if (hours != 0) {
            if (hours < 10) {
                mFormatBuilder.append("0").append(hours).append(":");
            } else {
                mFormatBuilder.append(hours).append(":");
            }
        }

        if (minutes == 0) {
            mFormatBuilder.append("00:");
        } else if (minutes < 10) {
            mFormatBuilder.append("0").append(minutes).append(":");
        } else {
            mFormatBuilder.append(minutes).append(":");
        }

        if (seconds == 0) {
            mFormatBuilder.append("00");
        } else if (seconds < 10) {
            mFormatBuilder.append("0").append(seconds);
        } else {
            mFormatBuilder.append(seconds);
        }
        return mFormatBuilder.toString();
    }

}
