/*
 * Turns timestamps into display strings and parses date strings back into dates. The relative
 * formatters cut both the given time and the current time back to the start of their day in the
 * default time zone, then count whole calendar days between them, so a label changes at midnight
 * rather than 24 hours later. Most methods take milliseconds, but formatWeekDateTime and
 * formatDeadline take seconds and multiply by 1000. Each call builds its own SimpleDateFormat, so
 * no formatter is shared between threads.
 */
package com.zenrelix.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * 对 {@link java.text.SimpleDateFormat} 进行简单封装，添加了字符串转时间的方法，
 * 服务器时间默认使用秒，需要转化为毫秒传给format
 */
@SuppressLint("SimpleDateFormat")
public final class DateUtils {
	/**
	 * 常用日期格式
	 */
	public static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss.SSS",
			"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", };

	private static String formatShortDate(long time) {
		return new SimpleDateFormat("yy-M-d").format(new Date(time));
	}

	public static String formatChineseDateTime(long time) {
		return new SimpleDateFormat("yy年M月d日 HH:mm").format(new Date(time));
	}

	private static String formatTime(long time) {
		return new SimpleDateFormat("HH:mm").format(new Date(time));
	}

	/**
	 * 前天/昨天/今天/时间
	 * 前天 HH:mm
	 * 昨天 HH:mm
	 * 今天 HH:mm
	 * yy年M月d日 HH:mm
	 */
	public static String formatRelativeDateTime(long time) {
		DateTime now = DateTime.now().withTimeAtStartOfDay();
		DateTime d = new DateTime(time).withTimeAtStartOfDay();

		// A day more than three days before today gets the full date here. A day exactly three
		// days ago reaches the switch with a count of 3, and a future day gives a negative count,
		// so both fall to default. Example: a time late yesterday and now early today both
		// truncate to midnight, the count is 1, and the yesterday label is shown with that time.
		if (d.isBefore(now.minusDays(3))) {
			return formatChineseDateTime(time);
		}

		switch (Days.daysBetween(d, now).getDays()) {
		case 0:
			return "今天" + " " + formatTime(time); // Today and time
		case 1:
			return "昨天" + " " + formatTime(time); // Yesterday and time
		case 2:
			return "前天" + " " + formatTime(time); // Before yesterday and time
		default:
			// Date and time
			return formatChineseDateTime(time);
		}
	}

	public static String formatRelative(long time, SimpleDateFormat dateFormat) {
		DateTime now = DateTime.now().withTimeAtStartOfDay();
		DateTime d = new DateTime(time).withTimeAtStartOfDay();

		// The cutoffs match formatRelativeDateTime, but other dates go through the caller's
		// format. format(time) boxes the long as a Number, which DateFormat reads as milliseconds.
		if (d.isBefore(now.minusDays(3))) {
			return dateFormat.format(time);
		}

		switch (Days.daysBetween(d, now).getDays()) {
		case 0:
			return "今天" + " " + formatTime(time); // Today and time
		case 1:
			return "昨天" + " " + formatTime(time); // Yesterday and time
		case 2:
			return "前天" + " " + formatTime(time); // Before yesterday and time
		default:
			return dateFormat.format(time);
		}
	}

	/**
	 * 前天/昨天/今天/yy-M-d
	 * 前天 HH:mm
	 * 昨天 HH:mm
	 * 今天 HH:mm
	 * yy-M-d
	 */
	public static String formatRelativeShortDate(long time) {
		DateTime now = DateTime.now().withTimeAtStartOfDay();
		DateTime d = new DateTime(time).withTimeAtStartOfDay();

		if (d.isBefore(now.minusDays(3))) {
			return formatShortDate(time);
		}

		switch (Days.daysBetween(d, now).getDays()) {
		case 0:
			return "今天" + " " + formatTime(time); // Today and time
		case 1:
			return "昨天" + " " + formatTime(time); // Yesterday and time
		case 2:
			return "前天" + " " + formatTime(time); // Before yesterday and time
		default:
			// Date and time
			return formatShortDate(time);
		}
	}

	/**
	 * 今天/昨天/前天/M月d日 HH:mm
	 */
	public static String formatRelativeWithDate(long time) {
		DateTime now = DateTime.now().withTimeAtStartOfDay();
		DateTime d = new DateTime(time).withTimeAtStartOfDay();

		// This method has no three-day cutoff, so every count outside 0 to 2, future dates
		// included, shows month, day and time.
		switch (Days.daysBetween(d, now).getDays()) {
		case 0:
			return "今天" + " " + formatTime(time); // Today and time
		case 1:
			return "昨天" + " " + formatTime(time); // Yesterday and time
		case 2:
			return "前天" + " " + formatTime(time); // Before yesterday and time
		default:
			// Date and time
			return new SimpleDateFormat("M月d日 ").format(new Date(time))
					+ formatTime(time);
		}
	}

	public static int currentTimeSeconds() {
		// Integer division drops the partial second, e.g. 1999 ms gives 1.
		return (int) (System.currentTimeMillis() / 1000);
	}

	private static Date parseDateOrNull(String s, DateFormat dateFormat) {
		// A null, blank or unparsable string gives null, which lets parseDate move on to the next
		// pattern.
		try {
			return s == null || s.trim().length() == 0 ? null : dateFormat
					.parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date parseDate(String s) throws ParseException {
		// Patterns are tried longest first because parse accepts a string whose beginning matches
		// and ignores the rest. If yyyy-MM-dd came first, a string with a time would parse and
		// lose that time. A string with hours and minutes but no seconds fails the first two
		// patterns and matches the third. Null or blank input matches none and throws.
		for (String pattern : DATE_PATTERNS) {
			Date d = parseDateOrNull(s, new SimpleDateFormat(pattern));
			if (d != null) {
				return d;
			}
		}
		throw new ParseException("the date string can not be parse: " + s, 0);
	}

	public static String formatWeekDateTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd EE HH:mm")
				.format(new Date(1000L * time));
	}

	public static String formatDeadline(long time) {
		// Only now is truncated, and the deadline keeps its time of day. A deadline earlier today
		// is before midnight tomorrow but not before midnight today, so it is not expired; any
		// deadline before today's midnight is.
		DateTime now = DateTime.now().withTimeAtStartOfDay();
		DateTime d = new DateTime(1000L * time);

		if (d.isBefore(now)) {
			return "已过期";
		}

		// The count is the whole days from today's midnight, plus one. A deadline later today
		// gives 0+1 = 1, tomorrow at any hour gives 2, and four days ahead at 09:00 gives 4+1 = 5.
		int days = Days.daysBetween(now, d).getDays() + 1;
		switch (days) {
		case 1:
			return "今天截止";
		case 2:
			return "明天截止";
		default:
			String dayOfNumber = "";
			String chineseNumbers = "零一二三四五六七八九十";
			// Counts up to 10 take the single character at that index of chineseNumbers. Larger
			// counts are written in decimal digits, e.g. 12 gives "12".
			if (days <= 10 && days >= 0) {
				dayOfNumber = chineseNumbers.substring(days, days + 1);
			} else {
				dayOfNumber = String.valueOf(days);
			}
			return "最近" + dayOfNumber + "天";
		}
	}

	public static String formatDate(Date date) {
		// Uses the second pattern, with seconds but no milliseconds.
		DateFormat simpleFmt = new SimpleDateFormat(DATE_PATTERNS[1]);
		return simpleFmt.format(date);
	}

	public static String insertYearDash(String yyyyMMdd) {
		// Needs at least four characters and puts a dash after the fourth, e.g. "12345678" gives
		// "1234-5678".
		return yyyyMMdd.substring(0, 4) + "-" + yyyyMMdd.substring(4);
	}
}
