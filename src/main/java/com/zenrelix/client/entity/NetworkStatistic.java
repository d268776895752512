/*
 * Counts network requests and bytes per user per day, kept as JSON in preferences under
 * "network_statistic_" plus the uid. getInstance returns a shared instance and reloads it when the
 * current uid changes. When the day of year moves on, it reports the old totals before starting a
 * fresh counter. Callers update count and size and then call save.
 */
package com.zenrelix.client.entity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.zenrelix.BaseApplication;
import com.zenrelix.util.ErrorReportUtil;
import com.zenrelix.util.PrefUtil;

import org.joda.time.DateTime;

public class NetworkStatistic {
	public int dayOfYear;
	public int count;
	public int size;
	private final long uid;
	
	private static NetworkStatistic instance = null;

	public NetworkStatistic(int dayOfYear) {
		this.dayOfYear = dayOfYear;
		// The uid is fixed at creation so that save writes to the key of the user who owned these
		// counts.
		this.uid = BaseApplication.getCurrentUid();
	}

	@Override
	public String toString() {
		return "NetworkStatistic [dayOfYear=" + dayOfYear + ", count=" + count
				+ ", size=" + size + "]";
	}
	
	public void save(Context context) {
		String strData = new Gson().toJson(this);
		PrefUtil.putString(context, getKey(uid), strData);
	}

	public void report(Context context) {
		// The report key is NetworkStatistic_<uid>_<day> with value count_size; for example count
		// 12 and size 3400 give "12_3400".
		ErrorReportUtil.report(context, "NetworkStatistic" + "_"
				+ BaseApplication.getCurrentUid() + "_" + dayOfYear, count + "_"
				+ size);
	}
	
	public static synchronized NetworkStatistic getInstance(Context context) {
		long uid = BaseApplication.getCurrentUid();
		if (instance == null || instance.uid != uid) {
			instance = null;
			
			String json = PrefUtil.getString(context, getKey(uid), "");
			if (!TextUtils.isEmpty(json)) {
				try {
					instance = new Gson().fromJson(json, NetworkStatistic.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		}

		DateTime now = DateTime.now();
		int today = now.getDayOfYear();
		if (instance == null) {
			instance = new NetworkStatistic(today);
		}

		if (instance.dayOfYear != today) {
			// The old totals are reported before being replaced, and the new day's instance is not
			// stored until save is called.
			instance.report(context);
			instance = new NetworkStatistic(today);
		}
		
		return instance;
	}
	
	private static String getKey(long uid) {
		return "network_statistic_" + uid;
	}
}
