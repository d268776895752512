/*
 * List adapter that renders each Business as a row with name, average price, address, a category
 * and region tag line, and the distance from a reference point. The reference coordinates are
 * fixed at construction, so every distance is measured from that one point for the adapter's
 * lifetime. Rows are recycled through a BusinessViewHolder kept in the view's tag. getView reads
 * rows from the same list that was handed to ArrayAdapter.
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

public final class BusinessListAdapter extends ArrayAdapter<Business> {

    private final ArrayList<Business> businesses;
    private final LayoutInflater inflater;
    private final double latitude, longitude;

    public BusinessListAdapter(final Context context, final ArrayList<Business> businesses, final double latitude, final double longitude) {
        super(context, R.layout.fragment_business_list_item, businesses);
        this.businesses = businesses;
        inflater = LayoutInflater.from(context);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        BusinessViewHolder holder;
        View result = convertView;
        // A new row is inflated only when there is no view to recycle. Its child views are looked
        // up once and cached in the holder, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new BusinessViewHolder();
            // Inflated with a null parent, so layout parameters on the layout's root element are
            // not applied.
            result = inflater.inflate(R.layout.fragment_business_list_item, null);
            holder.name = (TextView) result.findViewById(R.id.tv_name);
            holder.price = (TextView) result.findViewById(R.id.tv_price);
            holder.address = (TextView) result.findViewById(R.id.tv_address);
            holder.tag = (TextView) result.findViewById(R.id.tv_tag);
            holder.distance = (TextView) result.findViewById(R.id.tv_distance);
            result.setTag(holder);
        } else {
            holder = (BusinessViewHolder) convertView.getTag();
        }
        Business business = businesses.get(position);
        holder.name.setText(business.getName());

        // For example, an average price of 58 is shown as 人均：￥58.
        String price = "人均：￥" + business.getAvg_price();
        holder.price.setText(price);

        holder.address.setText(business.getAddress());

        // Categories and then regions are each followed by a middle dot, and the trailing dot is
        // removed. For example, categories [火锅] and regions [朝阳] give 火锅·朝阳·, which is trimmed to
        // 火锅·朝阳. With both lists empty, the tag text is empty.
        StringBuilder tagText = new StringBuilder();
        for (String category : business.getCategories()) {
            tagText.append(category).append("·");
        }
        for (String region : business.getRegions()) {
            tagText.append(region).append("·");
        }
        String tagTextStr = tagText.toString();
        if (tagTextStr.endsWith("·")) {
            tagTextStr = tagTextStr.substring(0, tagTextStr.length() - 1);
        }
        holder.tag.setText(tagTextStr);

        // The business coordinates are passed first and the reference point second;
        // GeoUtils.formatDistance returns the text shown.
        String distanceText = GeoUtils.formatDistance(business.getLatitude(), business.getLongitude(), latitude, longitude);
        holder.distance.setText(distanceText);
        return result;
    }

    /**
     * Caches the five row text views so getView can fill a recycled row without searching its
     * hierarchy again.
     */
    final class BusinessViewHolder {
        TextView name;
        TextView price;
        TextView address;
        TextView tag;
        TextView distance;
    }
}
