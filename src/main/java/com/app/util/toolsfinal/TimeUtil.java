/*
 * Converts between Date objects, millisecond and second timestamps, and text in SimpleDateFormat
 * patterns, and computes the start and end of a calendar day in the default time zone. Each method
 * builds its own formatter, so none is shared across calls or threads. Most failures come back as
 * null, 0 or an empty string rather than being thrown.
 */
package com.app.util.toolsfinal;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {
	/** 年月日 时间分隔的格式 */
	public static String PATTERN_NORMAL = "yyyy-MM-dd HH:mm:ss";
	
	/** 年月日 时间分隔的格式 */
	public static String PATTERN_NORMAL_CH = "yyyy年MM月dd日 HH:mm:ss";
	
	/** 年月日格式 */
	public static String PATTERN_DAY = "yyyy-MM-dd";
	
	/** 文件名使用的年月日格式 */
	public static String PATTERN_FILENAME = "yyyy-MM-dd";
	
	public static String getDateFormat(String patt) {
		SimpleDateFormat formatter = new SimpleDateFormat(patt);
		return formatter.format(new Date());
	}

	public static Date getDateFromString(String time,String patt) {
		// Stays null when parsing fails, because the ParseException is swallowed.
		Date date = null;
		DateFormat format = new SimpleDateFormat(patt);
		try {
			date = format.parse(time);
		} catch (ParseException e) {
		}
		return date;
	}

	public static String getDateNormFormat(long time, String patt) {
		SimpleDateFormat formatter = new SimpleDateFormat(patt);
		return formatter.format(new Date(time));
	}
	
	public static String getDateNormFormat(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat(PATTERN_DAY);
		return formatter.format(new Date(time));
	}
	
	public static long getTimeStampFromString(String date,String patt) {
		try {
			// A failed parse leaves d null, so getTime() throws and the catch returns 0.
			Date d = getDateFromString(date,patt);
			return d.getTime();
		} catch (Throwable throwable) {
			return 0;
		}
	}
	
	/**
	 * Expects milliseconds as text, unlike timeStamp2Date, which expects seconds; null or
	 * non-numeric text gives "".
	 */
	public static String getDateStringFromTimeStamp(String time, String patt) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(patt);
			Date date = new Date(Long.valueOf(time));
			return formatter.format(date);
		} catch (Throwable throwable) {
			return "";
		}
	}
	
	public static long now(){
		return System.currentTimeMillis();
	}
	
	  
	public static String date2TimeStamp(String date_str, String patt) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(patt);
			// Integer division truncates to whole seconds: a parsed time of 1500 ms gives "1".
			return String.valueOf(sdf.parse(date_str).getTime() / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 
	 * 将时间戳转换为时间 
	 */  
	public static String timeStamp2Date(String seconds, String format) {
		// The value is in seconds, as date2TimeStamp gives it. Null, empty or "null" gives "".
		// Non-numeric text throws NumberFormatException.
		if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {

			return "";

		}

		if (format == null || format.isEmpty())
			format = PATTERN_NORMAL;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(Long.valueOf(seconds) * 1000));
	}  
	
	/** 传入的年月日 开始时间的0 毫秒 */
	public static long getDateBeginTime(int year, int month, int day) {
		// MONTH is zero-based, so 0 means January, and the lenient calendar rolls day 0 back to
		// the last day of the previous month.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, day);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
	
	/** 传入的年月日 结束时间的 毫秒 */
	public static long getDateEndTime(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, day);
		
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		
		return calendar.getTimeInMillis();
	}
	
	public static long getDateLastTime(long dateAndTime) {
		// Keeps only the day, then re-parses it with 23:59:59 appended, so the result has 0 ms and
		// lies 999 ms before getDateEndTime for the same day.
		String strDate = getDateNormFormat(dateAndTime) .trim()
				+ " 23:59:59";
		LogUtil.d("Shop", "strDate = " + strDate);
		return getTimeStampFromString(strDate,TimeUtil.PATTERN_NORMAL);
	}
	
}
