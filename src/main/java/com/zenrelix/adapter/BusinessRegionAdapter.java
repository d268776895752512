/*
 * Binds each Business in the supplied list to one row of the region layout, showing only its name.
 * getView reuses a recycled row and the holder stored in its view tag when Android passes one;
 * otherwise it inflates a new row and caches the holder there.
 */
package com.zenrelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrelix.R;
import com.zenrelix.client.entity.Business;

import java.util.ArrayList;

public final class BusinessRegionAdapter extends ArrayAdapter<Business>
{

	public BusinessRegionAdapter(Context context, ArrayList<Business> items)
	{
		super(context, R.layout.view_business_region, items);
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BusinessRegionHolder holder;
		if (convertView == null)
		{
			holder = new BusinessRegionHolder();
			convertView = inflater.inflate(R.layout.view_business_region, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_region_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (BusinessRegionHolder) convertView.getTag();
		}
		
		// items is the same list handed to the superclass, so position indexes both directly.
		Business item = items.get(position);
		holder.nameView.setText(item.getName());

		return convertView;
	}
	
	private final ArrayList<Business> items;
	private final LayoutInflater inflater;
	
	final class BusinessRegionHolder
	{
		TextView nameView;
	}
}
