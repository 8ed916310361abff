package com.selnora.tuchao.utils;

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
    public static long getCurrentMillis() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 获取当前微秒数
     */
    public static long getCurrentMicros() {
        return getCurrentMillis() * 1000;
    }

    public static long currentTime() {
        if (baseTime <= 0) {
            return getCurrentMillis();
        }
        return baseTime + (getCurrentMillis() - syncTime);
    }
}
