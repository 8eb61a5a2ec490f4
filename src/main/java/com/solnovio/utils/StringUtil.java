/*
 * Formats second-based Unix timestamps given as strings. getDateToString applies a
 * SimpleDateFormat pattern, and getSolnovioTimeStamp produces a relative label measured against
 * the device clock and local calendar. Both multiply by 1000 for Java's millisecond APIs and
 * return an empty string when parsing or formatting throws.
 */
package com.solnovio.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 格式处理相关类
 */

public class StringUtil {
    /**
     * 将1473824275格式的秒级时间戳按 format 格式转换，失败时返回空串
     * <p>
     * str 转换源
     */
    public static String getDateToString(String str, String format) {
        Date d = null;
        String formatDate = "";
        try {
            // For example, 1473824275 becomes 1473824275000 ms. A non-numeric str or an invalid
            // pattern throws and leaves the result empty.
            d = new Date(Long.parseLong(str) * 1000);
            SimpleDateFormat sf = new SimpleDateFormat(format);
            formatDate = sf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDate;
    }

    /**
     * 将1473824275格式的数据转换成xxx秒前、xxx分钟前、今天、昨天、前天、MM月 dd日 或者 YYYY年 MM月 dd日 的格式
     *
     * @param str
     * @return
     */
    public static String getSolnovioTimeStamp(String str) {
        String tempDate = "";
        try {
            Calendar c = Calendar.getInstance();

            Calendar beforeCal = Calendar.getInstance();
            beforeCal.setTimeInMillis(Long.parseLong(str) * 1000);

            // 今天零点
            Calendar yesterDayCal = Calendar.getInstance();
            yesterDayCal.set(Calendar.HOUR_OF_DAY, 0);
            yesterDayCal.set(Calendar.MINUTE, 0);
            yesterDayCal.set(Calendar.SECOND, 0);
            yesterDayCal.set(Calendar.MILLISECOND, 0);
            // 今年年初（今年第一天零点）
            Calendar lastYearCal = Calendar.getInstance();
            lastYearCal.set(Calendar.MONTH, 0);
            lastYearCal.set(Calendar.DAY_OF_MONTH, 1);
            lastYearCal.set(Calendar.HOUR_OF_DAY, 0);
            lastYearCal.set(Calendar.MINUTE, 0);
            lastYearCal.set(Calendar.SECOND, 0);
            lastYearCal.set(Calendar.MILLISECOND, 0);

            // Gaps under a minute are shown in seconds, and gaps under an hour in whole minutes by
            // integer division. For example, a 45000 ms gap gives 45 seconds, and a 150000 ms gap
            // gives 2 minutes.
            if (c.getTimeInMillis() - beforeCal.getTimeInMillis() < 1 * 60 * 1000) {
                tempDate = ((c.getTimeInMillis() - beforeCal.getTimeInMillis()) / 1000) + "秒前";
            } else if (c.getTimeInMillis() - beforeCal.getTimeInMillis() < 60 * 60 * 1000) {
                tempDate = ((c.getTimeInMillis() - beforeCal.getTimeInMillis()) / (60 * 1000)) + "分钟前";
            } else {
                String subDateString = "";
                String subTimeString = "";
                subDateString = getDateSubString(beforeCal);

                // Longer gaps are checked against calendar boundaries in this order. A time before
                // January 1 of this year shows year plus month and day, and one from today's
                // midnight on shows today. The two 24-hour windows before midnight show yesterday
                // and the day before.
                if (beforeCal.getTimeInMillis() < lastYearCal.getTimeInMillis()) {
                    //去年月日

                    tempDate = beforeCal.get(Calendar.YEAR) + "年 " + subDateString + subTimeString;
                } else if (beforeCal.getTimeInMillis() >= yesterDayCal.getTimeInMillis()) {
                    //定义“今天”范围
                    tempDate = "今天" + subTimeString;
                } else if (beforeCal.getTimeInMillis() >= yesterDayCal.getTimeInMillis() - 1 * 24 * 60 * 60 * 1000) {
                    //定义“昨天”范围
                    tempDate = "昨天" + subTimeString;
                } else if (beforeCal.getTimeInMillis() >= yesterDayCal.getTimeInMillis() - 2 * 24 * 60 * 60 * 1000) {
                    //定义“前天”范围
                    tempDate = "前天" + subTimeString;
                } else if (beforeCal.getTimeInMillis() >= lastYearCal.getTimeInMillis()) {
                    // Reached only for times earlier this year but more than two days before
                    // today's midnight, so the month-day text alone is the label.
                    tempDate = subDateString + subTimeString;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempDate;
    }

    /**
     * Calendar months are zero-based, hence the +1. The int sum is computed before concatenation,
     * so March gives 3, which is padded to "03". Each part ends with a space, giving for example
     * "03月 05日 ".
     */
    private static String getDateSubString(Calendar beforeCal) { // 将时间格式化为 XX月 XX日
        StringBuilder sb = new StringBuilder();
        if (beforeCal.get(Calendar.MONTH) + 1 < 10)
            sb.append("0");
        sb.append(beforeCal.get(Calendar.MONTH) + 1 + "月 ");
        if (beforeCal.get(Calendar.DAY_OF_MONTH) < 10)
            sb.append("0");
        sb.append(beforeCal.get(Calendar.DAY_OF_MONTH) + "日 ");
        return sb.toString();
    }

    /**
     * Zero-pads the hour and minute, so 9:07 becomes "09:07".
     */
    private static String getTimeSubString(Calendar beforeCal) { // 将时间格式化为 XX:XX
        StringBuilder sb = new StringBuilder();
        if (beforeCal.get(Calendar.HOUR_OF_DAY) < 10)
            sb.append("0");
        sb.append(beforeCal.get(Calendar.HOUR_OF_DAY) + ":");
        if (beforeCal.get(Calendar.MINUTE) < 10)
            sb.append("0");
        sb.append(beforeCal.get(Calendar.MINUTE));
        return sb.toString();
    }


}
