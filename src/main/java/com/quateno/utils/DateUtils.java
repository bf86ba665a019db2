/*
 * Static date helpers built on Calendar and SimpleDateFormat, using the default locale and time
 * zone. Most methods create a new formatter on each call, so no formatter state is shared between
 * calls. When parsing fails, the error is printed and the method returns null, false, an empty
 * string, 0 or "no", depending on the method. The remaining methods build a short relative time
 * label, count days between two moments, shift a clock time by a number of hours, or add days to a
 * parsed date.
 */
package com.quateno.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 系统日期处理工具类 
 */
public class DateUtils {  
      
    /**
     * Pattern constants for SimpleDateFormat. This one gives ten digits: two each for year, month,
     * day, hour and minute.
     */
    public static String FORMAT_YY_MM_DD_HH_MM = "yyMMddHHmm";
     /**
     * 紧凑的日期时间格式，无非数字
     */
    public static String FORMAT_COMPACT_DATETIME = "yyyyMMddHHmmss"; 
     /**
     * 系统标准的日期时间格式
     */
    public static String FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss"; 
    /**
     * 系统标准的日期时间格式,精确到分钟
     */
    public static String FORMAT_DATETIME_MINUTE = "yyyy-MM-dd HH:mm";
     /**
     * 系统标准的日期格式
     */
    public static String FORMAT_DATE = "yyyy-MM-dd"; 
    /**
     * 系统标准的短日期时间格式(MM-dd HH:mm)
     */
    public static String FORMAT_SHORT_DATETIME = "MM-dd HH:mm";
    /** 
     * 紧凑的日期格式，无非数字
     */
    public static String FORMAT_COMPACT_DATE = "yyyyMMdd"; 

    /**
     * 类似：(2011-08-08 星期一)
     */
    public static String FORMAT_DATE_WEEKDAY = "yyyy-MM-dd E"; 
    /**
     * 类似：(08-08 星期一)
     */
    public static String FORMAT_SHORT_DATE_WEEKDAY = "MM-dd E"; 
    /**
     * 斜杠标准的日期时间格式
     */
    public static String FORMAT_SLASH_DATETIME = "yyyy/MM/dd HH:mm:ss"; 

    /**
     * 日期时间，类似：(上午 07:50:00)
     */
    public static String FORMAT_AMPM_TIME = "a HH:mm:ss"; 
    /**
     * 斜杠标准DATE格式
     */
    public static String FORMAT_SLASH_DATE = "yyyy/MM/dd"; 
    /**
     * 短月份日期时间
     */
    public static String FORMAT_MONTH_DAY_HOUR_MINUTE = "MM-dd HH:mm"; 
    /**
     * 月日格式
     */
    public static String FORMAT_MONTH_DAY = "MM-dd"; 
    
    /**
     * HH is the 24-hour hour field, so the afternoon prints as 13 to 23.
     */
    public static String FORMAT_TIME = "HH:mm";

    /**
     * Gives the hour alone as two digits, from 00 to 23.
     */
    public static String FORMAT_HOUR = "HH";

    //按与当前时间的差值格式化时间

    public static String getFriendlyTime(long time) {
        //获取time距离当前的毫秒数
        long ctFromtime = new Date().getTime() - time;

        // Builds one of three labels for an epoch-millisecond time: HH:mm when it is under a day
        // before now and on the same day of the month, MM-dd for an earlier day in the current
        // year, or yyyy-MM-dd for an earlier year.
        StringBuffer sb = new StringBuffer();

        try {
            //获取当前系统时间的年月日
            Calendar nowCalendar = Calendar.getInstance();

            nowCalendar.setTime(new Date());
            // Only the current day of the month is used below; nowYear and nowMonth are computed
            // but never compared.
            String nowYear = String.valueOf(nowCalendar.get(Calendar.YEAR));
            String nowMonth = String.valueOf(nowCalendar.get(Calendar.MONTH) + 1);
            String nowDay = String.valueOf(nowCalendar.get(Calendar.DAY_OF_MONTH));

            Date subTime = new Date(time);
            Calendar subCalendar = Calendar.getInstance();
            subCalendar.setTime(subTime);
            String subYear = String.valueOf(subCalendar.get(Calendar.YEAR));
            String subMonth = "";
            // Calendar.MONTH counts from 0, so 1 is added, and months below 10 get a leading zero.
            // For example, March is 2, prints as 3 and is padded to 03.
            if ((subCalendar.get(Calendar.MONTH) + 1)<10){
                subMonth = "0"+String.valueOf(subCalendar.get(Calendar.MONTH) + 1);
            }else {
                subMonth = String.valueOf(subCalendar.get(Calendar.MONTH) + 1);
            }
            String subDay = String.valueOf(subCalendar.get(Calendar.DAY_OF_MONTH));
            String subHour =String.valueOf(subCalendar.get(Calendar.HOUR_OF_DAY));
            String subMinute = String.valueOf(subCalendar.get(Calendar.MINUTE));
            // Hour and minute are padded to two digits, so 9 and 5 become 09:05.
            if (Integer.parseInt(subHour)<10){subHour ="0"+subHour;}
            if (Integer.parseInt(subMinute)<10){subMinute ="0"+subMinute;}
            // 60 * 60 * 24 * 1000 is 86,400,000 ms. Only the day of the month is compared. At
            // 00:10, a time of 23:50 is 20 minutes old but falls on a different day, so it gets
            // MM-dd. A time in the future has a negative difference and also passes the first
            // test.
            if (ctFromtime < 60 * 60 * 24 * 1000   && nowDay.equals(subDay)) {
                //时间差在24小时内且为同一天，只显示时:分
                sb.append(subHour+":"+subMinute);

            }else {
                // An earlier year gets the full year and month, for example 2 March becomes
                // …-03-02. Every other case drops the year.
                if (subCalendar.get(Calendar.YEAR) < nowCalendar.get(Calendar.YEAR)) {
                    sb.append(subYear+"-"+subMonth+"-");
                    if (subCalendar.get(Calendar.DAY_OF_MONTH)<10){
                        sb.append("0"+ String.valueOf(subCalendar.get(Calendar.DAY_OF_MONTH)));
                    }else {
                        sb.append(subDay);

                    }

                }else {
                    sb.append(subMonth+"-");
                    if (subCalendar.get(Calendar.DAY_OF_MONTH)<10){
                        sb.append("0"+ String.valueOf(subCalendar.get(Calendar.DAY_OF_MONTH)));
                    }else {
                        sb.append(subDay);
                    }

                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * 将字符串解析成Date类型
     *
     * @param str    String
     * @param pattern String
     * @return Date
     */
    public static Date parseDate(String str, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            // DateFormat.parse reads from the start of the string and may leave trailing text
            // unused. On failure, the method returns null.
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();  
        }
        return date;
    }

    /**
     * 按给定格式格式化日期
     *
     * @param date    Date
     * @param pattern String
     * @return String
     */
    public static String formatDate(Date date, String pattern){
        // The pattern is used exactly as given, so a malformed pattern throws from the
        // constructor.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 转换yyyy-MM-dd日期格式
     *
     * @param date Date
     * @return String
     */
     public static String formatDateYmd(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
        
    }
    
     /**
     * 转换成中文格式日期
     * @param date Date日期
     * @return String
     */
     public static String formatChineseDateTime(Date date) {
        //转换格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // HH is the 24-hour clock, so 13:05 and 01:05 print differently.
        return simpleDateFormat.format(date);

    }
     
    /**
     * 转换成[小时:分钟]格式
     * @param date Date
     * @return String
     */
    public static String formatHourMinute(Date date) {
        //转换格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        // The result is a 24-hour clock time without seconds.
        return simpleDateFormat.format(date);
    }

    /**
     * 格式化时间，yyyy年MM月
     *
     * @return String
     */
    public static String formatChineseYearMonth(Date date) {
        //转换格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        return simpleDateFormat.format(date);
    }

    /**
     * 格式化时间，yyyy-MM-dd HH:mm:ss
     *
     * @param date Date
     * @return String
     */
    public static String formatDateTimeSeconds(Date date) {
        //转换格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Uses the same layout as FORMAT_DATETIME.
        return simpleDateFormat.format(date);
    }
    
    /**
     * 获取当前的时间按照给定的格式 
     * @param str  给定的格式
     * @return 当前时间
     */
    public static String getCurrentDate(String str) {  
        String format = str;  
        // An empty pattern falls back to yyyy-MM-dd. A null pattern throws from equals.
        if (str.equals("")) {  
            format = "yyyy-MM-dd";  
        }  
        SimpleDateFormat sdf = new SimpleDateFormat(format);  
        Date nowDate = new Date(System.currentTimeMillis());  
        return sdf.format(nowDate);  
    }  

    /**
     * 将字符串解析成Date类型
     *
     * @param str String
     * @return Date
     */
    public static Date parseDateTime(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // Returns null unless the text starts with yyyy-MM-dd HH:mm:ss.
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();  
        }
        return date;
    }

    /**
     * 判断前者日期大于后者日期
     * @param bigDate String
     * @param smallDate String
     * @return boolean
     */
    public static boolean isDateAfter(String bigDate, String smallDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Both strings are parsed to midnight of their day, so the comparison is by day only.
            // Equal days, or a parse failure, give false.
            Date big = sdf.parse(bigDate);
            Date small = sdf.parse(smallDate);
            if (big.getTime() > small.getTime()) {
                return true;
            } 
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断前者时间大于或等于后者时间
     * @param bigDate String
     * @param smallDate String
     * @return boolean
     */
    public static boolean isDateTimeAfterOrEqual(String bigDate, String smallDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date big = sdf.parse(bigDate);
            Date small = sdf.parse(smallDate);
            // The comparison is to the minute, and equal times count as true. A parse failure
            // gives false.
            if (big.getTime() >= small.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Date parseChineseDate(String cDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            // Returns null if the text does not start with the Chinese year-month-day layout.
            return sdf.parse(cDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 计算两个时间之间相差的天数
     * @param laterTime 较大的时间
     * @param earlyTime 较小的时间
     * @return 相差天数
     */
    public static int daysBetweenStrings(String laterTime, String earlyTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
        float diff = 0;
        try {
            Date later = sdf.parse(laterTime);
            Date ealy = sdf.parse(earlyTime);
            // The difference is in fractional days: ms divided by 1000, 60, 60 and 24. If parsing
            // fails, diff stays 0 and the result is 0.
            diff = (later.getTime() - ealy.getTime()) / (float)1000/60/60/24;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A negative gap of under one day counts as -1 instead of truncating to 0. Later 10:00
        // against earlier 22:00 on the same day gives -0.5 and then -1. A gap of +0.5 truncates to
        // 0, and -1.5 gives -1.
        if (diff!=0&&diff<0&&diff>-1){
            diff=-1;
        }
        return (int) diff;
    }

    /**
     *
     * @param date date
     * @param pattern pattern
     * @return String
     */
    public static String formatDateByPattern(Date date, String pattern) {
        // Behaves the same as formatDate and formatWithPattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }

    /**
     * 转换yyyy-MM日期格式
     *
     * @param date Date
     * @return String
     */
    public static String formatYearMonth(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        return simpleDateFormat.format(date);
    }

    //格式化日期
    public static String formatMonthDay(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        return simpleDateFormat.format(date);
    }

    //转换日期格式
    public static String convertDateTimeFormat(String oriTime,String desFormat){
        Date date =null;
        SimpleDateFormat format1 = new SimpleDateFormat(desFormat);
        // The input must be yyyy-MM-dd HH:mm:ss. A parse failure gives an empty string, while a
        // bad desFormat throws before parsing.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date= format.parse(oriTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return format1.format(date);
    }

    //比较当前时间是不是超过所传时间
    public static boolean isAfterDateTime(long curTime,String compareTime){
        Date date =null;
        // The comparison is to the minute and strictly after. An unparsable compareTime gives
        // false.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            date=  format.parse(compareTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        if (curTime>date.getTime()){
            return true;
        }
        return false;
    }

    public static Date parseChineseYearMonth(String cDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        try {
            // Returns null unless the text starts with the Chinese year-month layout.
            return sdf.parse(cDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 转换成[小时:分钟]格式
     * @param date Date
     * @return String
     */
    public static String formatClock(Date date) {
        //转换格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        // Produces the same output as formatHourMinute and formatCurrentTime.
        return simpleDateFormat.format(date);
    }

    public static String formatWithPattern(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static Date parseWithPattern(String _date, String pattern) {
        // Returns null when the text does not match the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date parseDate = null;
        try {
            parseDate = sdf.parse(_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parseDate;
    }

    /**
     * 日期转换字符串
     * @param ori 日期
     * @param is24Hour 是否24小时格式
     * @return 字符串
     */
    public static String formatDateHourOption(Date ori,Boolean is24Hour){
        String format = null;
        SimpleDateFormat sdf ;
        // is24Hour is unboxed, so null throws. The 12-hour form ends with the am/pm marker.
        if (is24Hour){
            format = "yyyy-MM-dd HH:mm";
        }else {
            format = "yyyy-MM-dd hh:mm a";
        }
        // The pattern is chosen only by the flag above, and both forms include the date.
        sdf = new SimpleDateFormat(format);
        return sdf.format(ori);
    }

    /*
    获取当前时间
     */
    public static String formatCurrentTime(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        // Gives the current time as 24-hour HH:mm.
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }


    /**
     * 格式化日期型字符串：按inputFormat解析，再按outputFormat输出
     * @param baseDate 日期型字符串
     * @param outputFormat 输出的格式
     * @param inputFormat baseDate的格式
     * @return 按outputFormat格式化后的字符串，失败时为空字符串
     */
    public static String convertDatePattern(String baseDate,String outputFormat,String inputFormat){
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(outputFormat);
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(inputFormat);
        String date="";
        try {
            // Catching Exception also covers a null baseDate. Bad patterns still throw from the
            // constructors above. A failure leaves the empty-string default.
            date=outputDateFormat.format(inputDateFormat.parse(baseDate));
        } catch (Exception e) {
           e.printStackTrace();
        }
        return date;
    }

    //距离时间的天数差值
    public static int daysFromDate(long current,String preDate){

        Date time = new Date(current);
        long count=0;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
           // Formatting and then parsing cuts current down to its local midnight, so both values
           // are midnights. A moment anywhere on the day after preDate gives 1, and a later
           // preDate gives a negative count. Integer division truncates, and a parse failure gives
           // 0.
           Date date= format.parse(format.format(time));
            Date date_end = format.parse(preDate);

            count= date.getTime()-date_end.getTime();
            count =count/1000/60/60/24;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) count;

    }

    public static int daysBetweenDates(Date date1, Date date2) {
        // The absolute value makes the argument order irrelevant. Only full 24-hour periods count,
        // so moments 47 hours apart give 1.
        long diff = Math.abs(date1.getTime() - date2.getTime());
        // 时间差以毫秒为单位
        final int MINUTES_PER_HOUR = 60;
        final int SECONDS_PER_MINUTE = 60;
        final int MILLIS_PER_SECOND = 1000;

        long daysDiff = diff / MILLIS_PER_SECOND / SECONDS_PER_MINUTE / MINUTES_PER_HOUR / 24;

        return (int) daysDiff;
    }

    /**
     *
     * @param baseTime 基础时间(HH:mm)
     * @param distance 间隔
     * @param hours  每个间隔的小时数
     * @return 跨过当天返回"next"，晚于当前时间返回HH:mm，否则返回"no"
     */

    public static String shiftTime(String baseTime,int distance,int hours ){
        Date nowDate = new Date();

        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");

        try {

            // Both sides are parsed from HH:mm, so they fall on the same default day and compare
            // as times of day.
            nowDate = sdf2.parse(sdf2.format(System.currentTimeMillis()));
            // The cast to long before multiplying keeps distance × hours × 3,600,000 from
            // overflowing an int.
            long time =  sdf2.parse(baseTime).getTime()+distance*(long)hours*1000*60*60 ;
            // This is today's local midnight. It is added to both sides at 962, so it cancels out
            // of the comparison.
            long limitMornTime=sdf3.parse(sdf3.format(System.currentTimeMillis())).getTime();
            long limitNightTime=  sdf2.parse("23:59").getTime()+limitMornTime;
            System.out.println(time+":"+limitNightTime);
            // The effective test is whether the shifted time passes 23:59. For example, base 20:00
            // with 2 steps of 3 hours reaches 26:00 and returns next. Base 08:00 with 1 step of 2
            // hours gives 10:00, which is returned if now is 09:30, and gives no if now is 11:00.
            if (time+limitMornTime>limitNightTime){
                //大于零点，进入下一天
                return "next";
            }else{
                if (time> nowDate.getTime()){
                    return sdf2.format(time);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "no";


    }

    /**
     *
     * @param begin 开始的时间
     * @param format 时间格式
     * @param day 天数
     * @return 增加天数后的日期
     */
    public static Date addDaysToDate(String begin,String format,int day){
        Date endDate=null;
        SimpleDateFormat sdf=new SimpleDateFormat(format);
        try {
            // Returns null if begin does not match format.
            endDate=sdf.parse(begin);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        long time = endDate.getTime();

        // The (long) cast keeps the product in long: 30 days is 2,592,000,000 ms, which is more
        // than an int can hold. Days are added as fixed 86,400,000 ms blocks, so a negative day
        // moves back.
        long newTime = time+day*(long)1000*60*60*24;
        return  new Date(newTime);

    }
  
}
