/*
 * Picks an industry drawable by id through a resource-name lookup and finds an industry by name in
 * a list. An id of zero or below, or null, hides the image view; a positive id resolves to the
 * drawable named industry_icon_ plus the id, with a fixed fallback when that drawable does not
 * exist.
 */
package com.zenrelix.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrelix.R;
import com.zenrelix.client.entity.Industry;

import java.util.List;

public final class IndustryIcons {

	public static void setIndustryIcon(Context context, ImageView imageView, Integer industryId) {
		if (industryId == null || industryId <= 0) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setImageResource(getIndustryIconRes(context, industryId));
			imageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Example: id 7 looks up industry_icon_7, and getIdentifier returns 0 for an unknown name,
	 * which selects industry_icon_1024. An id of zero or below returns industry_icon_non.
	 */
	public static Integer getIndustryIconRes(Context context, int industryId) {
		Integer res = R.drawable.industry_icon_non;
		if (industryId > 0) {
			String name = "industry_icon_" + industryId;
			res = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (res <= 0) {
				res = R.drawable.industry_icon_1024;
			}
		}
		return res;
	}

	/**
	 * Returns the first index whose name equals industryName exactly, or -1 when nothing matches
	 * or the list is empty; an entry with a null name throws.
	 */
	public static int indexOfIndustry(List<Industry> industries, String industryName) {
		for (int i = 0; i < industries.size(); i++) {
			if (industries.get(i).getName().equals(industryName)) {
				return i;
			}
		}
		return -1;
	}
}
