package com.bralavex.eWorld.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 将时间戳转为时间字符串 格式为yyyy-MM-dd HH:mm
     *
     * @param timestampString 时间戳（秒） 如："1473048265";
     * @return 时间字符串 如："2016-09-01 12:05";
     */
    public static String timeStampToDate(String timestampString) {
        return timeStampToDate(timestampString, "yyyy-MM-dd HH:mm");
    }

    /**
     * 将时间戳转为时间字符串
     *
     * @param timestampString 时间戳（秒） 如："1473048265";
     * @param formats         时间格式
     * @return 时间字符串 如："2016"
     */
    public static String timeStampToDate(String timestampString, String formats) {
        // Input is in seconds and must parse as a long, otherwise NumberFormatException is thrown.
        // E.g. "1473048265" becomes 1473048265000 ms.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        // Formatted in the device's default time zone and locale.
        return new SimpleDateFormat(formats).format(new Date(timestamp));
    }

    public static int dayOfTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        // Also takes seconds. The day of month is taken in the default time zone.
        calendar.setTimeInMillis(timestamp * 1000);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 将当前时间戳对应的时间转为时间字符串 格式为yyyyMMddHHmmss
     *
     * @return 如："20160901124559";
     */
    public static String currentTimeStampToDate() {
        // timeStampToDate 接收秒级时间戳
        Long timestamp = System.currentTimeMillis() / 1000;
        return timeStampToDate(timestamp + "", "yyyyMMddHHmmss");
    }
}
