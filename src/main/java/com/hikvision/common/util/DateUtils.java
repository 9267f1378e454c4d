/*
 * Converts among epoch times, formatted strings and relative Chinese labels with SimpleDateFormat
 * in the default time zone and locale; only getGMTime1 sets the Greenwich zone. Units differ by
 * method: some take or return epoch seconds and others milliseconds, as noted on each. Each call
 * builds its own SimpleDateFormat, so no formatter is shared across calls or threads. Most parse
 * failures are caught and become null, false, 0 or an empty string, depending on the method.
 */
package com.hikvision.common.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hikvision.common.logging.PLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    public static String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
    public static final int WEEKDAYS = 7;

    /**
     * 获取日期对应的星期
     */
    public static String DateToWeek(Date date) {
        String week = null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int weekIndex = cal.get(Calendar.DAY_OF_WEEK);
        // The range check keeps the index within 0..6; any other value returns null.
        if (weekIndex >= 1 && weekIndex <= WEEKDAYS) {
            week = WEEK[weekIndex - 1];
        }
        return week;
    }

    //计算字符串时间距现在的分钟数
    public  static  String StandardFormatStr(String time) {
        String timeStamp = "";

        // Input must match this pattern in the default zone; a time 150 seconds in the past gives
        // r = 150 and the result "2".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//24小时

        try {
            Date t1 = sdf.parse(time);

            long t2 = t1.getTime();

            long t3 = System.currentTimeMillis() / 1000;

            long t4 = t2 / 1000;

            // Both values are in seconds. Division truncates toward zero, so future times give "0"
            // or negative counts, for example "-1" for 90 seconds ahead.
            long r = t3 - t4;

            long min = r / 60;

            timeStamp = "" + min;

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null input, returns null rather than an empty string.
            timeStamp = null;
        }


        return timeStamp;

    }
    //计算时间戳（秒）距现在的分钟数
    public static   String timeStampToFormat(long time) {

        // time is in epoch seconds; a value 3600 seconds ago returns "60".
        long t = System.currentTimeMillis() / 1000;

        long r = t - time;

        long min = r / 60;
        String timeStamp = "" + min;


        return  timeStamp;
    }

    /**
     * 时间转换
     * @param timestamp 时间戳
     * @return
     */
    public static String convertTimeToFormat(long timestamp) {
        String timeString = "";

        // timestamp is in epoch seconds. For a difference of 7200, the hours branch gives "2小时前".
        // Months count as 30 days and years as 360 days.
        long timeDiff = System.currentTimeMillis() / 1000 - timestamp;

        if (timeDiff < 60 && timeDiff >= 0) {
            //一分钟以内
            timeString = "刚刚";
        } else if (timeDiff >= 1 * 60 && timeDiff < 60 * 60) {
            //至少一分钟 但少于 一小时
            timeString = (timeDiff / 60) + "分钟前";
        } else if (timeDiff >= 60 * 60 && timeDiff < 24 * 60 * 60) {
            //至少一小时 但少于 一天
            timeString = (timeDiff / 60 / 60) + "小时前";
        } else if (timeDiff >= 24 * 60 * 60 && timeDiff < 30 * 24 * 60 * 60) {
            //至少一天 但少于 一个月
            timeString = (timeDiff / 60 / 60 / 24) + "天前";
        } else if (timeDiff >= 30 * 24 * 60 * 60 && timeDiff < 30 * 12 * 24 * 60 * 60) {
            //至少一个月 但少于 一年
            timeString = (timeDiff / 60 / 60 / 24 / 30) + "个月前";
        } else if (timeDiff >= 30 * 12 * 24 * 60 * 60) {
            //至少一年
            timeString = (timeDiff / 60 / 60 / 24 / 30 / 12) + "年前";
        } else {
            // Reached only for negative differences, so timestamps in the future also read "刚刚".
            timeString = "刚刚";
        }

        return timeString;
    }

    public static String current(){
          Calendar now =Calendar.getInstance();

       // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so 9:05:07
       // renders as 9时5分7秒.
       return  now.get(Calendar.YEAR)+"年"+
               (now.get(Calendar.MONTH)+1)+"月"+
               now.get(Calendar.DAY_OF_MONTH)+"日"+
               now.get(Calendar.HOUR_OF_DAY)+"时"+
               now.get(Calendar.MINUTE)+"分"+
               now.get(Calendar.SECOND)+"秒";
    }
    public static boolean judgeCurrTime(long exitTime) {
        // exitTime is in milliseconds here; the result is true only when it is strictly in the
        // future.
        if (exitTime - System.currentTimeMillis()> 0 )
        return true;
        else
          return false;
    }
    public static int nowCurrentTime(long exitTime) {
     // exitTime is in seconds here, unlike the overload above. The result is the remaining
     // seconds, negative once the time has passed, narrowed to int.
     return (int) (exitTime-System.currentTimeMillis()/1000);
    }
    public static boolean judgeCurrTime(String exitTime) {
        // Parses at minute precision; a string that fails to parse returns false.
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            long timestamp = sdf.parse(exitTime).getTime();
            long now = System.currentTimeMillis();
            if ( timestamp -now> 0 )
                return true;
          } catch (Exception e) {
               e.printStackTrace();
            }
        return false;
    }
    public static boolean judgeTime2Time(String startTime,String endTime) {
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            long timestamp1 = sdf.parse(startTime).getTime();
            long timestamp2 = sdf.parse(endTime).getTime();
            long startstamp=timestamp1/1000;
            long endstamp = timestamp2/1000;
            // True only when end is strictly after start. Equal times and parse failures both
            // return false.
            if (endstamp -startstamp> 0 )
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    /*
    返回当前时间HH:mm的时或分
     */
    public  static String nowCurrentPoint(boolean HourOrMine){
        String timeString = "";
        SimpleDateFormat sdf=new SimpleDateFormat ("HH:mm");//24小时
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        timeString=sdf.format(date);//把时间转化为String类型
        // HH:mm yields zero-padded parts, so 9:05 returns "09" for the hour or "05" for the
        // minute.
        String arr[] = timeString.split(":"); //拆分时间
        if(HourOrMine){
            if(arr.length>1){
                timeString = arr[0];  //小时
            }else
            {
                timeString = null;
            }
        }else{
            if(arr.length>1){
                timeString = arr[1]; //分钟
            }else
            {
                timeString = null;
            }
        }

        return timeString;

    }
    //时间戳转时间
    public static String timeStampToStrNoSeconds(long time){
        // time is in milliseconds, as it is for formatDate(long) and timeStampToStr.
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date today = new Date(time);
        String formatted = sdf.format(today);
        return formatted;
    }
    // 获取指定格式的时间
    public static String formatDate(long time) {
        SimpleDateFormat sdf = null;
        String regex = "yyyy-MM-dd";
        sdf = new SimpleDateFormat(regex);
        // format accepts a Long and treats it as milliseconds since the epoch.
        String formatted = sdf.format(time);
        return formatted;
    }
    //时间戳转时间
    public static String timeStampToStr(long time){
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date today = new Date(time);
        String formatted = sdf.format(today);// 2018-02-06 15:20:10
           return formatted;
    }
    /**
     * 获取当前时间戳
     */
    public static long getGMTime1() {
        // The pattern drops milliseconds, so the result equals getGMTime2 taken within the same
        // second.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //设置时区为格林尼治时区
        formatter.setTimeZone(TimeZone.getTimeZone("Etc/Greenwich"));
        // This formats the current UTC wall-clock time and then parses it back in the same
        // zone, so the result is the epoch seconds. It returns 0 if parsing fails.
        String  dateString = formatter.format(new Date());
        SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sf.setTimeZone(TimeZone.getTimeZone("Etc/Greenwich"));
        Date dat = null;
        try {
            dat = sf.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dat != null) {
            return dat.getTime()/1000;
        } else {
            return 0;
        }
    }

    public static long getGMTime2() {
        long time=System.currentTimeMillis();
        // The int cast holds epoch seconds only up to 2147483647; after that the returned value
        // wraps negative.
        int nowTime = (int) (time/1000);
        return nowTime;
    }


    /**
     * 功能介绍：字符串转时间戳
     */
    public  static  long getStringToDate(String time) {
        // The result is in epoch seconds, and 0 when the string is null or does not match
        // yyyy-MM-dd HH:mm.
        long timeStamp = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");//24小时
        try {
            Date d =  sdf.parse(time);
            if (d != null) {
                timeStamp = d.getTime() / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    public static String getTime(long time) {
        SimpleDateFormat format = null;
        String regex = "yyyy-MM-dd HH:mm:ss";
        long newTime = 0L;
        format = new SimpleDateFormat(regex);
        // Converts seconds to milliseconds, then keeps the part after the space, so "2018-02-06
        // 15:20:10" yields "15:20:10".
        newTime = time * 1000L;
        String[] parts = format.format(newTime).split("\\s");// 2018-02-06 15:20:10
        return parts.length > 1 ? parts[1] : null;
    }

    /**
     * 获取当前时间的时分秒部分（格式 yyyy-MM-dd HH:mm:ss 中的 HH:mm:ss）
     *
     * @return 时间
     */
    public static String getCurrentTime() {
        SimpleDateFormat format = null;
        String regex = "yyyy-MM-dd HH:mm:ss";
        format = new SimpleDateFormat(regex);
        String[] parts = format.format(new Date()).split("\\s");// 2018-02-06 15:20:10
        return parts.length > 1 ? parts[1] : null;
    }

    /**
     * <p>
     * 改变日期格式
     *
     * @param date   指定日期
     * @param format 目标格式
     * @return 指定格式的字符串日期
     */
    public static String formatDate(Date date, String format) {
        // No exception is caught, so an invalid pattern throws IllegalArgumentException to the
        // caller.
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * <p>
     * 将字符串按指定格式解析为日期，字符串为空时返回当前时间
     *
     * @param currentDate 日期字符串
     * @param format      时间格式
     * @return 解析得到的日期，解析失败时为null
     */
    public static Date getDate(String currentDate, String format) {
        // Null or empty input gives the current time; null is returned only when parsing fails.
        if (TextUtils.isEmpty(currentDate)) {
            return new Date();
        }
        Date date = null;
        try {
            date = new SimpleDateFormat(format).parse(currentDate);
        } catch (ParseException e) {
            PLog.e(e);
        }

        return date;
    }

    public static String timeStampToFormatStr(long time, @NonNull String format) {
        try {
            // time is in seconds and is scaled to milliseconds; an invalid pattern returns "".
            return new SimpleDateFormat(format).format(time * 1000L);
        } catch (Exception e) {
            return "";
        }
    }

    public static String timeStampToTime(long time) {
        // time is in milliseconds here, unlike timeStampToFormatStr, which takes seconds.
        return new SimpleDateFormat("HH:mm").format(time);
    }
}
