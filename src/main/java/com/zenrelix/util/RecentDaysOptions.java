/*
 * Pairs day-range labels with values by index; each value is one less than the day count its label
 * names.
 */
package com.zenrelix.util;

public final class RecentDaysOptions {
	public static final String[] RECENT_DAY_LABELS = { "最近两天", "最近三天", "最近五天", "最近七天" };
	public static final int[] RECENT_DAY_VALUES = { 1, 2, 4, 6 };
}
