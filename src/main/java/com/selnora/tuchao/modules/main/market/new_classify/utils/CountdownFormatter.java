/*
 * Formats a remaining time in milliseconds as a colon-separated countdown string.
 */
package com.selnora.tuchao.modules.main.market.new_classify.utils;

public class CountdownFormatter {
    /**
     * Returns "mm:ss", led by the whole hours when there are any. Example: 3,725,000 ms is
     * 1 h 2 min 5 s and gives "1:02:05".
     */
    public static String formatCountdown(long millis) {
        // Days are split off and then folded back into hours at the end, so the hours can pass 24.
        // For example, 90,000,000 ms is 1 day 1 h and gives "25:00:00".
        long day = millis / (24 * 60 * 60 * 1000);
        long hour = (millis - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minute = (millis - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
        long second = (millis - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;
        long ms = millis - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000) - second * 1000;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        String secondStr = second < 10 ? "0" + second : "" + second;
        String msStr = ms < 10 ? "0" + ms : "" + ms;
        long hours = day * 24 + hour;
        // Leftover milliseconds are dropped, not rounded, so 1,999 ms gives "00:01".
        return (hours > 0 ? hours + ":" : "") + minuteStr + ":" + secondStr;
    }
}
