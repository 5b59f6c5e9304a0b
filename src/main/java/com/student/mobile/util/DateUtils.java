/*
 * Formats epoch-millisecond timestamps as date strings and checks strings for phone-number and
 * email shapes. Each millisecond2* method builds its pattern in the shared static format field and
 * formats in the device's default time zone. showTimeConversion combines them with a Calendar from
 * getCalendar to choose a label by elapsed time. The validators are independent regex or character
 * scans.
 */
package com.student.mobile.util;

import android.content.Context;

import com.student.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils {

	private static SimpleDateFormat format;

	public static String millisecond2HM(long millisecond) {
		format = new SimpleDateFormat("HH:mm");
		return format.format(millisecond);
	}

	public static String millisecond2YMDHM(long millisecond) {
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(millisecond);
	}
	public static String millisecond2YMD(long millisecond) {
		format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(millisecond);
	}

	public static String millisecond2Year(long millisecond) {
		format = new SimpleDateFormat("yyyy");
		return format.format(millisecond);
	}

	/**
	 * Sets a default-zone calendar to the instant so callers can read year, zero-based month and
	 * day.
	 */
	public static Calendar getCalendar(long time) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(time);
		return calendar;
	}

	/**
	 * 时间显示转换
	 * @param time
	 * @return
	 */
	public static String showTimeConversion(Context context, long time) {
		long currentTime = System.currentTimeMillis();
		long minute = 1000 * 60;
		long hour = minute * 60;
		long day = hour * 24;
		// cha is elapsed milliseconds, and a future time makes it negative; under an hour picks
		// just or minutes ago, under a day a clock time, else a calendar date.
		long cha = currentTime - time;
		String dateTime;
		if (cha < hour) {
			// Integer division truncates toward zero: 59,999 ms gives 0 (just), 150,000 ms gives
			// 2, and anything from 0 to 59,999 ms ahead also gives 0.
			long minuteFront = cha / minute;
			if (minuteFront == 0 || (minuteFront > 0 && minuteFront < 1)) {
				dateTime = context.getResources().getString(R.string.message_list_show_time_just);
			} else if (minuteFront >= 1) {
				dateTime = minuteFront
						+ context.getResources().getString(R.string.message_list_show_time_minutes_ago);
			} else {
				// Reached only when time is at least a minute in the future, so minuteFront is
				// negative; it falls back to a calendar date.
				String year1 = DateUtils.millisecond2Year(time);
				String year2 = DateUtils.millisecond2Year(currentTime);
				Calendar calendar = DateUtils.getCalendar(time);
				if (year1.equals(year2)) {
					// Calendar.MONTH is zero-based, hence the +1; the year appears only when it
					// differs from the current one.
					dateTime = (calendar.get(Calendar.MONTH) + 1) + context.getResources().getString(R.string.message_list_show_time_month)
							+ calendar.get(Calendar.DATE) + context.getResources().getString(R.string.message_list_show_time_date);
				} else {
					dateTime = calendar.get(Calendar.YEAR) + context.getResources().getString(R.string.message_list_show_time_year)
							+ (calendar.get(Calendar.MONTH) + 1) + context.getResources().getString(R.string.message_list_show_time_month)
							+ calendar.get(Calendar.DATE) + context.getResources().getString(R.string.message_list_show_time_date);
				}
			}
		} else if (cha < day) {
			String date1 = DateUtils.millisecond2YMD(time);
			String date2 = DateUtils.millisecond2YMD(currentTime);
			String date = DateUtils.millisecond2HM(time);
			// Between one and 24 hours ago, equal yyyy-MM-dd strings mean today; e.g. now 10:00
			// and time 23:30 the day before gives cha 10.5 h and the yesterday label plus 23:30.
			if (date1.equals(date2)) {
				dateTime = date;
			} else {
				dateTime = context.getResources().getString(R.string.message_list_show_time_yesterday) + date;
			}
		} else {
			String year1 = DateUtils.millisecond2Year(time);
			String year2 = DateUtils.millisecond2Year(currentTime);
			Calendar calendar = DateUtils.getCalendar(time);
			if (year1.equals(year2)) {
				dateTime = (calendar.get(Calendar.MONTH) + 1)  + context.getResources().getString(R.string.message_list_show_time_month)
						+ calendar.get(Calendar.DATE)+ context.getResources().getString(R.string.message_list_show_time_date);
			} else {
				dateTime = calendar.get(Calendar.YEAR) + context.getResources().getString(R.string.message_list_show_time_year)
						+ (calendar.get(Calendar.MONTH) + 1) + context.getResources().getString(R.string.message_list_show_time_month)
						+ calendar.get(Calendar.DATE)+ context.getResources().getString(R.string.message_list_show_time_date);
			}
		}
		return dateTime;
	}

	/**
	 * 判定输入的是否是手机号
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches() requires the whole input to fit: 11 digits, a leading 1, then 3 to 8, so
		// 13000000000 passes and 12000000000 fails.
		Pattern p = Pattern.compile("^1[3-8]\\d{9}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 判定输入的是手机号还是邮箱
	 *
	 * @return
	 */
	public static boolean isMobileNOAndisEmail(String mobiles) {
		boolean b = false;
		// Returns true at the first non-digit character, so any letter, @ or dot counts as email;
		// an all-digit or empty string gives false.
		for (int i = 0; i < mobiles.length(); i++) {
			if (!Character.isDigit(mobiles.charAt(i))) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * 判定输入的是邮箱,宽松定义
	 * @return
	 */
	public static boolean isEmail(String email) {
		boolean flag = false;
		try {
			// The last domain label must have at least two letters.
			String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	public static void main(String[] args) {
	}
}
