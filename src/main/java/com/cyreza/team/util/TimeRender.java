/*
 * Formats timestamps and the current time into display strings and derives year values from the
 * calendar. Some inputs are milliseconds and others are seconds that get multiplied by 1000 first,
 * as noted per method. Where a method checks its string input, an empty string or the text "null"
 * returns an empty string.
 */
package com.cyreza.team.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeRender {

    /**
     * Holds the formatter built by the latest getDate(String) call; each call replaces it.
     */
    private static SimpleDateFormat formatBuilder;

    public static String getDate(String format) {
        formatBuilder = new SimpleDateFormat(format);
        return formatBuilder.format(new Date());
    }

    public static String getDate1(){
        return getDate("MM/dd HH:mm:ss");
    }

    public static String getDate(){
        // Returns the epoch milliseconds as a decimal string, not a formatted date.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String mill2String(long mills) {
        Date date = new Date(mills);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
        return  format.format(date);
    }

    /**
     * Takes seconds, not milliseconds: "86400" becomes 86400000 ms, one day after the epoch,
     * printed as year-month-day.
     */
    public static String mill2String(String mills) {
        if (TextUtils.isEmpty(mills)||mills.equals("null")){
            return "";
        }
        long time = Long.parseLong(mills)*1000;
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return  format.format(date);
    }

    public static String string2AllTime(String mills) {
        if (TextUtils.isEmpty(mills)||mills.equals("null")){
            return "";
        }
        // Unlike mill2String(String), this input is already in milliseconds and is not scaled.
        long time = Long.parseLong(mills);
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
    public static String mill2Data(String mills) {
        // The input is in seconds here too, and there is no empty check, so an empty or
        // non-numeric string makes parseLong throw NumberFormatException.
        long time = Long.parseLong(mills)*1000;
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        return  format.format(date);
    }

    public static String mill3String(long mills) {
        Date date = new Date(mills);
        // HH is the 24-hour clock, so 01:05 and 13:05 stay apart.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return  format.format(date);
    }

    /**
     * 时间转换
     */
    public static String formatChatTime(long posttime) {
        long currtime = System.currentTimeMillis();
        long realtime = currtime - posttime;
        // Elapsed milliseconds become whole hours: 90,000,000 ms is 1500 minutes, which gives 25
        // hours.
        int hour = Integer.parseInt("" + (realtime / 1000 / 60)) / 60;
        String formatted = "昨天";
        // More than 48 hours shows month-day, 25 to 48 shows the fixed yesterday label, and 24
        // hours or less shows HH:mm, as does a future posttime, which gives negative hours.
        if (hour > 48) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            String timeMonth = sdf.format(new Date(posttime));
            formatted = getMonthAndDay(timeMonth);
        } else if (hour > 24) {
            formatted = "昨天";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            formatted = sdf.format(new Date(posttime));
        }
        return formatted;
    }

    public static String getMonthAndDay(String time) {
        String[] times = time.split("-");
        // Parsing the month as an int drops its leading zero, so "03-07" becomes "3-07" while the
        // day keeps its zero.
        int month = Integer.parseInt(times[0]);
        return month + "-" + times[1];
    }


    public static int getYear(String year){
        Calendar calendar=Calendar.getInstance();
        int currentYear=calendar.get(Calendar.YEAR);
        // Returns the current year minus the given one, e.g. 30 for a year 30 before now; a
        // non-numeric string throws NumberFormatException.
        return currentYear-Integer.parseInt(year);
    }


    public static int getYear(){
        return Calendar.getInstance().get(Calendar.YEAR);
    }

	public static Date getlate() {
	    Calendar c = Calendar.getInstance();
	    // add carries into the day, so at 23:00 the result is 01:00 of the next day.
	    c.add(Calendar.HOUR_OF_DAY,2);
	    return c.getTime();
	} 
}
