/*
 * Holds shared date formatters and formats ages, timestamps and durations using Chinese unit
 * suffixes. The formatter fields are single static SimpleDateFormat instances used by every
 * caller. The duration helpers split a count of seconds into days, hours, minutes and seconds and
 * leave out zero parts in different ways.
 */
package com.branelia.fruit.util;

import com.branelia.fruit.core.GameContext;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shared date/time formatters for parsing/printing date objects.
 * 
 */
public final class DateUtils {
	public static final DateFormat dateCompact;
	public static final DateFormat dateSlash;
	public static final DateFormat timeColon;
	public static final DateFormat timeCompact;
	public static final DateFormat shortTime; // Time in HH:mm format
	public static final DateFormat shortDate; // Date in YYMMDD format
	public static final DateFormat yearFormat;
	public static final DateFormat dateTimeCompact;
	public static final DateFormat timestampCompact;
	public static final DateFormat timestampMillis;
	public static final DateFormat dateTimeSlash;
	public static final DateFormat dateTimeDash;
	public static final DateFormat dateDash;
	static {
		dateCompact = new SimpleDateFormat("yyyyMMdd");
		dateSlash = new SimpleDateFormat("yyyy/MM/dd");
		timeColon = new SimpleDateFormat("HH:mm:ss");
		timeCompact = new SimpleDateFormat("HHmmss");
		shortTime = new SimpleDateFormat("HH:mm");
		shortDate = new SimpleDateFormat("yyMMdd");
		yearFormat = new SimpleDateFormat("yyyy");
		dateTimeCompact = new SimpleDateFormat("yyyyMMdd HHmmss");
		timestampCompact = new SimpleDateFormat("yyyyMMddHHmmss");
		timestampMillis = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		dateTimeSlash = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		dateTimeDash = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateDash = new SimpleDateFormat("yyyy-MM-dd");
	}

	/**
	 * Accepts only the yyyy/MM/dd pattern of dateSlash; unparseable text returns null.
	 */
	private static Date parseDate(String text) {
		try {
			return DateUtils.dateSlash.parse(text);
		} catch (ParseException parseexception) {
			return null;
		}
	}

	/**
	 * Returns 18 when the text does not parse. Month and day are encoded as month*100+day so one
	 * comparison checks whether this year's birthday has passed; e.g. today March 5 (205) against
	 * a birthday of November 20 (1020) subtracts a year.
	 */
	public static int getAgeYears(String date) {
		Date birthday = parseDate(date);
		if (birthday == null) {
			return 18;
		} else {
			Calendar now = Calendar.getInstance();
			int currentYear = now.get(Calendar.YEAR);
			int currentMonthDay = now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
			now.setTime(birthday);
			int age = currentYear - now.get(Calendar.YEAR);
			if (currentMonthDay < now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)) {
				age--;
			}
			return age;
		}
	}

	public static String formatChineseDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		StringBuilder sb = new StringBuilder();
		// Calendar.MONTH is zero-based, hence +1; the result looks like "3月5日14时" for month, day
		// and hour.
		sb.append(cal.get(Calendar.MONTH) + 1);
		sb.append("月");
		sb.append(cal.get(Calendar.DAY_OF_MONTH));
		sb.append("日");
		sb.append(cal.get(Calendar.HOUR_OF_DAY));
		sb.append("时");
		return sb.toString();
	}

	/**
	 * The seconds are always appended, even when they are zero; e.g. 3725 gives "1小时2分5秒".
	 */
	public static String formatDuration(int sec) {
		long secs = sec % 60;
		return formatDurationNoSeconds(sec) + secs + "秒";
	}
	
	/**
	 * Only nonzero units are written, so any value under 60 gives an empty string.
	 */
	public static String formatDurationNoSeconds(int sec){
		long days = sec / (24 * 60 * 60);
		long hrs = sec % (24 * 60 * 60) / (60 * 60);
		long mins = sec % (60 * 60) / 60;
		StringBuilder durationStrb = new StringBuilder();
		if (days != 0) {
			durationStrb.append(days).append("天");
		}
		if (hrs != 0) {
			durationStrb.append(hrs).append("小时");
		}
		if (mins != 0) {
			durationStrb.append(mins).append("分");
		}
		return durationStrb.toString();
	}
	
	/**
	 * Unlike formatDuration, minutes use 分钟 and zero seconds are left out; 0 returns an empty
	 * string.
	 */
	public static String formatDurationFull(int sec) {
		long days = sec / (24 * 60 * 60);
		long hrs = sec % (24 * 60 * 60) / (60 * 60);
		long mins = sec % (60 * 60) / 60;
		long secs = sec % 60;
		StringBuilder durationStrb = new StringBuilder();
		if (days != 0) {
			durationStrb.append(days).append("天");
		}
		if (hrs != 0) {
			durationStrb.append(hrs).append("小时");
		}
		if (mins != 0) {
			durationStrb.append(mins).append("分钟");
		}
		if (secs != 0) {
			durationStrb.append(secs).append("秒");
		}
		return durationStrb.toString();
	}
	
	/**
	 * timestamp is in seconds, like the server time after dividing by 1000. Only the largest
	 * nonzero unit is returned, with a month counted as 30 days; e.g. a difference of 90000
	 * seconds gives "1天".
	 */
	public static String formatTimeAgo(int timestamp){
		long now= GameContext.getServerTimeMillis()/1000;
		long diff= now-timestamp;
		long months=diff/(60*60*24*30);
		long days = diff / (60 * 60 * 24);
		String dateStr;
		if (months != 0) {
			dateStr=months+ "月";
		}else if (days != 0) {
			dateStr=days+ "天";
		} else {
			long hrs = diff % (60 * 60 * 24) / (60 * 60);
			if (hrs != 0) {
				dateStr=hrs+ "小时";
			} else {
				long mins = diff % (60 * 60) / 60;
				if (mins != 0) {
					dateStr=mins+ "分钟";
				}else{
					long secs = diff % 60;
					dateStr=secs+ "秒";
				}
			}
		}
		return dateStr;
	}
	
}
