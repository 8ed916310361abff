package com.selnora.tuchao.utils;

import android.text.format.DateUtils;

import com.selnora.tuchao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Static formatters. Unless a method says otherwise, inputs are epoch seconds and output is in the
 * fixed GMT+8 zone, whatever the device zone is.
 */
public class TimeUtils {

    /**
     * 服务器时间
     */
    private static long baseTime = -1;
    /**
     * 同步时间（秒）
     */
    private static long syncTime = -1;

    /**
     * 标记的时间
     */
    private static long markTime = -1;

    /**
     * 设置基准时间
     */
    public static void setBaseTime(long serverTime) {
        baseTime = serverTime;
        syncTime = System.currentTimeMillis() / 1000;
    }

    /**
     * 标记为当前时间
     */
    public static void markNow() {
        markTime = System.currentTimeMillis() / 1000;
    }

    /**
     * 获取标记的时间
     */
    public static long getMarkTime() {
        return markTime;
    }

    /**
     * 获取当前时间（秒）
     */
    public static long getCurrentSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 获取当前毫秒数
     */
    public static long getCurrentMillis() {
        return getCurrentSeconds() * 1000;
    }

    public static long currentTime() {
        if (baseTime <= 0) {
            return getCurrentSeconds();
        }
        return baseTime + (getCurrentSeconds() - syncTime);
    }

    private static final String TAG = TimeUtils.class.getSimpleName();

    private TimeUtils() {

    }

    public static String formatTime(long seconds) {
        return withChinaZone(new SimpleDateFormat("HH:mm")).format(seconds * 1000);
    }

    public static String formatTimeWithSeconds(long seconds) {
        return withChinaZone(new SimpleDateFormat("HH:mm:ss")).format(seconds * 1000);
    }

    /**
     * Format the timestamp as relative describe of the time.
     * <p>
     * i.e. '1 minutes before' rather than '09:01'
     */
    public static String formatRelativeTime(long seconds) {
        long now = TimeUtils.getCurrentSeconds();
        long delta = now - seconds;
        if (delta > 0 && delta <= 60) {
            return CommonUtils.getResString(CommonUtils.getContext(), R.string.just_now);
        } else if (delta > 60 && delta <= 60 * 60) {
            return CommonUtils.formatResString(CommonUtils.getContext(), R.string.minutes_before, String.valueOf((int) (delta / 60)));
        } else if (delta > 60 * 60 && delta <= 60 * 60 * 24) {
            return CommonUtils.formatResString(CommonUtils.getContext(), R.string.hours_before, String.valueOf((int) (delta / 3600)));
        } else {
            return withChinaZone(new SimpleDateFormat("yyyy-MM-dd")).format(seconds * 1000);
        }
    }

    /**
     * The argument is read as epoch milliseconds: it goes straight to
     * setTimeInMillis and format, and the difference is divided by 1000. nowMonth and thenMonth
     * hold the day of the year.
     */
    public static String formatRelativeDateTime(long millis) {
        long now = TimeUtils.getCurrentSeconds() * 1000;
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        nowCal.setTimeInMillis(now);
        int nowYear = nowCal.get(Calendar.YEAR);
        int nowMonth = nowCal.get(Calendar.DAY_OF_YEAR);
        int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
        int nowMinute = nowCal.get(Calendar.MINUTE);
        int nowSecond = nowCal.get(Calendar.SECOND);
        nowCal.setTimeInMillis(millis);
        int thenYear = nowCal.get(Calendar.YEAR);
        int thenMonth = nowCal.get(Calendar.DAY_OF_YEAR);
        int thenHour = nowCal.get(Calendar.HOUR_OF_DAY);
        int thenMinute = nowCal.get(Calendar.MINUTE);
        int thenSecond = nowCal.get(Calendar.SECOND);

        long delta = (now - millis) / 1000;
        // Any future time also counts as just now.
        if (delta <= 60) {
            return CommonUtils.getResString(CommonUtils.getContext(), R.string.just_now);
        } else if (delta > 60 && delta <= 60 * 60) {
            return CommonUtils.formatResString(CommonUtils.getContext(), R.string.minutes_before, String.valueOf((int) (delta / 60)));
        } else if (delta > 60 * 60 && delta <= 60 * 60 * 24) {
            if (nowMonth == thenMonth) {
                return String.format(CommonUtils.getResString(CommonUtils.getContext(), R.string.today_hour_minute), thenHour, thenMinute);
            } else {
                return String.format(CommonUtils.getResString(CommonUtils.getContext(), R.string.yesterday_hour_minute), thenHour, thenMinute);
            }
        } else {
            if (delta > 60 * 60 * 24 && delta <= 60 * 60 * 24 * 2
                    && (thenHour < nowHour
                    || (thenHour == nowHour && thenMinute < nowMinute)
                    || (thenHour == nowHour && thenMinute == nowMinute && thenSecond < nowSecond))) {
                return String.format(CommonUtils.getResString(CommonUtils.getContext(), R.string.yesterday_hour_minute), thenHour, thenMinute);
            }
            if (thenYear == nowYear) {
                return withChinaZone(new SimpleDateFormat("MM-dd HH:mm")).format(millis);
            } else {
                return withChinaZone(new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(millis);
            }
        }
    }

    /**
     * Follows the same rules as formatRelativeDateTime, with the argument in milliseconds, but
     * older dates leave out the time.
     */
    public static String formatRelativeDate(long millis) {
        long now = TimeUtils.getCurrentSeconds() * 1000;
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        nowCal.setTimeInMillis(now);
        int nowYear = nowCal.get(Calendar.YEAR);
        int nowMonth = nowCal.get(Calendar.DAY_OF_YEAR);
        int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
        int nowMinute = nowCal.get(Calendar.MINUTE);
        int nowSecond = nowCal.get(Calendar.SECOND);
        nowCal.setTimeInMillis(millis);
        int thenYear = nowCal.get(Calendar.YEAR);
        int thenMonth = nowCal.get(Calendar.DAY_OF_YEAR);
        int thenHour = nowCal.get(Calendar.HOUR_OF_DAY);
        int thenMinute = nowCal.get(Calendar.MINUTE);
        int thenSecond = nowCal.get(Calendar.SECOND);

        long delta = (now - millis) / 1000;
        if (delta <= 60) {
            return CommonUtils.getResString(CommonUtils.getContext(), R.string.just_now);
        } else if (delta > 60 && delta <= 60 * 60) {
            return CommonUtils.formatResString(CommonUtils.getContext(), R.string.minutes_before, String.valueOf((int) (delta / 60)));
        } else if (delta > 60 * 60 && delta <= 60 * 60 * 24) {
            if (nowMonth == thenMonth) {
                return String.format(CommonUtils.getResString(CommonUtils.getContext(), R.string.today_hour_minute), thenHour, thenMinute);
            } else {
                return String.format(CommonUtils.getResString(CommonUtils.getContext(), R.string.yesterday_hour_minute), thenHour, thenMinute);
            }
        } else {
            if (delta > 60 * 60 * 24 && delta <= 60 * 60 * 24 * 2
                    && (thenHour < nowHour
                    || (thenHour == nowHour && thenMinute < nowMinute)
                    || (thenHour == nowHour && thenMinute == nowMinute && thenSecond < nowSecond))) {
                return String.format(CommonUtils.getResString(CommonUtils.getContext(), R.string.yesterday_hour_minute), thenHour, thenMinute);
            }
            if (thenYear == nowYear) {
                return withChinaZone(new SimpleDateFormat("MM-dd")).format(millis);
            } else {
                return withChinaZone(new SimpleDateFormat("yyyy-MM-dd")).format(millis);
            }
        }
    }

    /**
     * Format the timestamp as "yyyyMMdd" string like "20120113"
     */
    public static String formatCompactDate(long seconds) {
        return withChinaZone(new SimpleDateFormat("yyyyMMdd")).format(seconds * 1000);
    }

    public static String formatDate(long seconds) {
        return withChinaZone(new SimpleDateFormat("yyyy-MM-dd")).format(seconds * 1000);
    }

    /**
     * Long.parseLong throws NumberFormatException for text that is not a whole number.
     */
    public static String formatTimeFromString(String seconds) {
        long secondsValue = Long.parseLong(seconds);
        return withChinaZone(new SimpleDateFormat("HH:mm")).format(secondsValue * 1000);
    }

    public static String formatClock(long seconds) {
        return withChinaZone(new SimpleDateFormat("HH:mm")).format(seconds * 1000);
    }

    public static String formatDateMinute(long seconds) {
        return withChinaZone(new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(seconds * 1000);
    }
    public static String formatDateTimeSeconds(long seconds) {
        return withChinaZone(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(seconds * 1000);
    }
    public static String formatChineseDateTime(long seconds) {
        return withChinaZone(new SimpleDateFormat("yyyy年MM月dd日 HH:mm")).format(seconds * 1000);
    }

    /**
     * Leaves out the year only when both dates fall in the same GMT+8 year.
     */
    public static String formatSmartDateTime(long seconds) {
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int nowYear = nowCal.get(Calendar.YEAR);

        Calendar thenCal = Calendar.getInstance();
        thenCal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        thenCal.setTimeInMillis(seconds * 1000);
        int thenYear = thenCal.get(Calendar.YEAR);

        if (thenYear != nowYear) {
            return withChinaZone(new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(seconds * 1000);
        } else {
            return withChinaZone(new SimpleDateFormat("MM-dd HH:mm")).format(seconds * 1000);
        }
    }

    public static String formatDateTimeMinute(long seconds){
        return withChinaZone(new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(seconds * 1000);
    }

    /**
     * Here the argument is epoch milliseconds, and the device default zone is used.
     */
    public static String formatDateTimeRaw(long millis){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
    }

    public static String formatDateOnly(long seconds){
        return withChinaZone(new SimpleDateFormat("yyyy-MM-dd")).format(seconds * 1000);
    }

    /**
     * Takes milliseconds and uses the device default zone.
     */
    public static String formatDateSimple(long date) {
        Date dt = new Date(date);
        return new SimpleDateFormat("yyyy-MM-dd").format(dt);
    }

    public static String formatMonthDay(long seconds) {
        return withChinaZone(new SimpleDateFormat("MM-dd")).format(seconds * 1000);
    }


    public static String formatDotDate(long seconds) {
        return withChinaZone(new SimpleDateFormat("yyyy.MM.dd")).format(seconds * 1000);
    }

    public static String formatChineseDateSmart(long seconds) {
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int nowYear = nowCal.get(Calendar.YEAR);

        Calendar thenCal = Calendar.getInstance();
        thenCal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        thenCal.setTimeInMillis(seconds * 1000);
        int thenYear = thenCal.get(Calendar.YEAR);

        if (thenYear != nowYear) {
            return withChinaZone(new SimpleDateFormat("yyyy年MM月dd日")).format(seconds * 1000);
        } else {
            return withChinaZone(new SimpleDateFormat("MM月dd日")).format(seconds * 1000);
        }
    }

    /**
     * 将时间转换为 例:11月30日(明天)
     *
     * @param curTime 秒级时间戳
     */
    public static String formatMonthDayLabel(long curTime) {
        int curYear;
        int curMonth;
        int curdaOfMonth;

        // A suffix is set only for the same day or one or two days ahead. Past dates and dates
        // further off return the bare "M月D日".
        String suffix = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        calendar.setTimeInMillis(curTime * 1000);
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH) + 1;
        curdaOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.clear();
        calendar.setTimeInMillis(TimeUtils.getCurrentMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentMonthdaOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // 如果是同一年
        if (curYear == currentYear) {
            // 如果两个日期为同一月
            if (curMonth == currentMonth) {
                // 如果是同一天
                if (curdaOfMonth == currentMonthdaOfMonth) {
                    suffix = "(今天)";
                }
                // 如果是隔天
                else if (curdaOfMonth - currentMonthdaOfMonth == 1) {
                    suffix = "(明天)";
                }
                // 如果是隔两天
                else if (curdaOfMonth - currentMonthdaOfMonth == 2) {
                    suffix = "(后天)";
                }
            }
            // 如果不是同一月份
            else {
                // 月份相差1 代表有可能是隔一个月了
                if (curMonth - currentMonth == 1) {
                    // 1号
                    if (curdaOfMonth == 1) {
                        // Across a month end: when today is 31 Jan, 1 Feb gets "(明天)" and 2 Feb
                        // gets "(后天)". When today is 30 Jan, 1 Feb gets "(后天)".
                        if (currentMonthdaOfMonth == daysInMonth(currentYear, currentMonth)) {
                            suffix = "(明天)";
                        } else if (currentMonthdaOfMonth == (daysInMonth(currentYear, currentMonth) - 1)) {
                            // 两天间隔的
                            suffix = "(后天)";
                        }
                    }
                    // 如果是2号
                    else if (curdaOfMonth == 2) {
                        if (currentMonthdaOfMonth == (daysInMonth(currentYear, currentMonth))) {
                            // 两天间隔的
                            suffix = "(后天)";
                        }
                    }
                }
            }
        }
        // 如果隔年之际 1月1日和2日
        else if ((curYear - currentYear) == 1 && curMonth == 1 && currentMonth == 12) {
            if (curdaOfMonth == 1 && currentMonthdaOfMonth == 31) {
                suffix = "(明天)";
            } else if (curdaOfMonth == 1 && currentMonthdaOfMonth == 30) {
                suffix = "(后天)";
            }
            if (curdaOfMonth == 2 && currentMonthdaOfMonth == 31) {
                suffix = "(后天)";
            }
        }
        return curMonth + "月" + curdaOfMonth + "日" + suffix;
    }


    /**
     * 返回一个月有多少天
     *
     * @param year  哪一年
     * @param month 那一月
     * @return 该月有多少天
     */
    public static int daysInMonth(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 2:
                if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
                    return 29;
                } else {
                    return 28;
                }
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
        }
        return 0;
    }

    /**
     * Sets the zone on the given formatter and returns that same object. A fixed +8 offset has no
     * daylight saving.
     */
    private static SimpleDateFormat withChinaZone(SimpleDateFormat format) {
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return format;
    }

    /**
     * @param dateStr like "2015-01-01 15:02"
     */
    public static long parseDateToSeconds(String dateStr) {
        SimpleDateFormat sdf = withChinaZone(new SimpleDateFormat("yyyy-MM-dd kk:mm"));
        long seconds = 0;
        try {
            Date date = sdf.parse(dateStr);
            seconds = date.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }

    /**
     * 86,400,000 fits in an int, so the product does not overflow before it is widened to long.
     */
    public static long oneDayMillis() {
        return 1000 * 60 * 60 * 24;
    }

    /**
     * Takes milliseconds. isToday and the year check use the device zone, while the output is in
     * GMT+8. The variable month holds a year.
     */
    public static String formatSmartTime(long millis) {
        if (DateUtils.isToday(millis)) {
            return withChinaZone(new SimpleDateFormat("HH:mm")).format(millis);
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            int month = c.get(Calendar.YEAR);
            c.setTimeInMillis(System.currentTimeMillis());
            if (month == c.get(Calendar.YEAR)) {
                return withChinaZone(new SimpleDateFormat("MM-dd HH:mm")).format(millis);
            } else {
                return withChinaZone(new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(millis);
            }
        }
    }

    // ---- the names other callers use for the formats above (seconds) ----

    public static String formatDateTime(long seconds) {
        return formatDateTimeMinute(seconds);
    }

    public static String formatDay(long seconds) {
        return formatDate(seconds);
    }

    public static String formatDayLabel(long seconds) {
        return formatMonthDayLabel(seconds);
    }

    public static String formatStartTime(long seconds) {
        return formatDateTimeMinute(seconds);
    }

    public static String formatEndTime(long seconds) {
        return formatTime(seconds);
    }
}
