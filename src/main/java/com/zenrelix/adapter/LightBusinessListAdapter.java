/*
 * List adapter that shows each Business as a compact row with only name, address and the distance
 * from a reference point fixed at construction. Rows are recycled through a
 * LightBusinessViewHolder stored in the view's tag, and data is read from the same list handed to
 * ArrayAdapter.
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
import com.zenrelix.util.GeoUtils;

import java.util.ArrayList;

public final class LightBusinessListAdapter extends ArrayAdapter<Business> {

    private final ArrayList<Business> businesses;
    private final LayoutInflater inflater;
    private final double latitude, longitude;

    public LightBusinessListAdapter(final Context context, final ArrayList<Business> businesses, final double latitude, final double longitude) {
        super(context, R.layout.fragment_light_meetup_business_list_item, businesses);
        this.businesses = businesses;
        inflater = LayoutInflater.from(context);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        LightBusinessViewHolder holder;
        View result = convertView;
        // Inflates a new row only when none can be recycled and caches its three text views in the
        // holder. A recycled row reuses the holder from its tag instead.
        if (convertView == null) {
            holder = new LightBusinessViewHolder();
            // Inflated with a null parent, so layout parameters on the layout's root element are
            // not applied.
            result = inflater.inflate(R.layout.fragment_light_meetup_business_list_item, null);
            holder.name = (TextView) result.findViewById(R.id.tv_name);
            holder.address = (TextView) result.findViewById(R.id.tv_address);
            holder.distance = (TextView) result.findViewById(R.id.tv_distance);
            result.setTag(holder);
        } else {
            holder = (LightBusinessViewHolder) convertView.getTag();
        }
        Business business = businesses.get(position);
        holder.name.setText(business.getName());
        holder.address.setText(business.getAddress());
        // The business position is passed first and the fixed reference point second, as in the
        // full business list adapter.
        String distanceText = GeoUtils.formatDistance(business.getLatitude(), business.getLongitude(), latitude, longitude);
        holder.distance.setText(distanceText);
        return result;
    }

    /**
     * Holds the name, address and distance views of one row so getView can fill recycled rows
     * directly.
     */
    final class LightBusinessViewHolder {
        TextView name;
        TextView address;
        TextView distance;
    }
}
