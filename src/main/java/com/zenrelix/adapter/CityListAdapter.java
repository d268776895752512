/*
 * Lists city names with pinyin-initial headers and an index for a side bar. Every row maps to a
 * section code: 1 for the first openedCount rows, 2 for a leading row equal to the located city,
 * and otherwise the character code of the city's first pinyin character. rebuildSections scans the
 * list once to record where each section begins, and getView shows a header only on that first
 * row. After changing cities or openedCount, rebuildSections must be called again.
 */
package com.zenrelix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.R;
import com.zenrelix.customviews.SideBar;
import com.zenrelix.util.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CityListAdapter extends ArrayAdapter<String> implements SectionIndexer {

	/**
	 * Maps a section code to its first row; code 0 maps to -1 for the top arrow label.
	 */
	private final HashMap<Integer, Integer> positionBySection;
    
	private final int recentSection;
	private final int locatedSection;
	
	public final ArrayList<String> sectionLabels;
	/**
	 * Holds section codes, not row positions, in the same order as sectionLabels.
	 */
	public final ArrayList<Integer> sectionStarts;
	private final String locatedCity;

	public List<String> cities;
	public SideBar sideBar;
	
	private final LayoutInflater inflater;
	
	/**
	 * Rows before this index form the opened-cities group; it is 0 during construction, so setting
	 * it later needs a rebuildSections call.
	 */
	public int openedCount;

	public CityListAdapter(Activity activity, List<String> cities) {
		// The base list stays empty; getCount and getView read cities instead.
		super(activity, R.layout.activity_select_city_item);
		
		recentSection = 1;
		locatedSection = 2;
		positionBySection = new HashMap<Integer, Integer>();
		sectionLabels = new ArrayList<String>();
		sectionStarts = new ArrayList<Integer>();
		openedCount = 0;
		this.cities = cities;
		locatedCity = BaseApplication.getCurrentCity();
		inflater = LayoutInflater.from(activity);
		rebuildSections();
	}
	
	@Override
	public int getCount() {
		return cities.size();
	}
	
	public void rebuildSections() {
		positionBySection.clear();
		sectionLabels.clear();
		sectionStarts.clear();
		sectionLabels.add("\u2191");// 上
		sectionStarts.add(0);
		positionBySection.put(0, -1);
		int prev = 0;
		// Adds a section each time the code changes from the previous row. For example, with
		// openedCount 2 and a third city whose pinyin starts with lowercase b, the codes run 1, 1,
		// 98. That gives the labels ↑, 已, b and the map {0:-1, 1:0, 98:2}.
		for(int i = 0; i < cities.size(); ++i) {
			int firstChar = getSectionForPosition(i);
			if( firstChar != prev) {
				sectionStarts.add(firstChar);
				positionBySection.put(firstChar, i);
				prev = firstChar;
				if(firstChar == 1) {
					sectionLabels.add("已");
				}
				else if(firstChar == 2) {
					sectionLabels.add("定");
				}
				else {
					sectionLabels.add("" + (char)firstChar);
				}
			}
		}
		// The side bar receives the labels only if it was assigned before this call.
		if (sideBar != null) {
			sideBar.setLetters(sectionLabels);
		}
	}

	private static final class ViewHolder {
		public TextView nameText;
		public TextView noteText;
		public TextView catalogText;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final String city = cities.get(position);
		final ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.activity_select_city_item, parent,
					false);

			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.city_name);
			holder.noteText = (TextView) convertView.findViewById(R.id.tv_note);
			holder.catalogText = (TextView) convertView.findViewById(R.id.city_catalog);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameText.setText(city);

		final int section = getSectionForPosition(position);
		
		// A header appears only on the row recorded as the start of its section.
		final boolean showCatalog = getPositionForSection(section) == position;
		final String catalog = section == recentSection ? "已开通城市"
				: section == locatedSection ? "定位城市" : PinyinUtils.toPinyin(city).substring(0, 1);

		if (city.equals(locatedCity)) {
			holder.noteText.setText("定位城市");
		} else {
			holder.noteText.setText("");
		}
		
		if (showCatalog) {
			holder.catalogText.setText(catalog);
			holder.catalogText.setVisibility(View.VISIBLE);
		} else {
			holder.catalogText.setVisibility(View.GONE);
		}

        return convertView;
	}
 
	@Override
    public Object[] getSections() {  
        return null;  
    }  

	/** 
	 * 根据ListView的当前位置获取分类的首字母的char ascii值 
	 */ 
	@Override
	public int getSectionForPosition(int position) {
		// The located-city code applies only to row 0 and only when openedCount is 0, since the
		// opened group is checked first.
		return position < openedCount ? recentSection : 
			(position == 0 && TextUtils.equals(cities.get(0), locatedCity) ? 
					locatedSection : PinyinUtils.toPinyin(cities.get(position)).charAt(0));
	}

	/** 
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置 
	 */ 
	@Override
	public int getPositionForSection(int section) {
		Integer pos = positionBySection.get(section);
		if (pos == null) {
			// Unknown sections return -2, distinct from the -1 stored for the top label.
			return -2;
		} else {
			return pos;
		}
	} 

}
