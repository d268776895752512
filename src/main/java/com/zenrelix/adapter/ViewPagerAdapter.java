/*
 * Pages through a fixed list of prebuilt views, with each view serving as its own page key; a null
 * list gives zero pages.
 */
package com.zenrelix.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
	private final List<View> views;
	
	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}
	
	@Override
	public int getCount() {
		return this.views != null ? this.views.size() : 0;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(this.views.get(position), 0);
		return this.views.get(position);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(this.views.get(position));
	}
}
