// The places of one region (all of the city for ""), sorted by distance from the last position fix;
// shown by RegionFragment over its region list. Its title closes it.
package com.zenrelix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelix.adapter.LightBusinessListAdapter;
import com.zenrelix.client.entity.Business;
import com.zenrelix.util.GeoUtils;

import java.util.ArrayList;
import java.util.Collections;

public class NearbyBusinessFragment extends BusinessListFragment {

    static NearbyBusinessFragment newInstance(String city, String region) {
        return withArgs(new NearbyBusinessFragment(), city, region, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The inherited search box is hidden, and the title takes its place as the way back.
        searchView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty covers both null and empty text; either way the title reads "附近".
        titleView.setText("‹ " + (TextUtils.isEmpty(text) ? "附近" : text));
        titleView.setOnClickListener(v -> close());
        // The adapter gets the shared businesses list that show() fills, together with the stored
        // latitude and longitude.
        listView.setAdapter(new LightBusinessListAdapter(activity, businesses, latitude, longitude));
        new RegionLoader().execute();
        return view;
    }

    /** Loads the region's places and orders them by distance (unknown distances last). */
    final class RegionLoader extends AsyncTask<Void, Void, ArrayList<Business>> {

        @Override
        protected ArrayList<Business> doInBackground(Void... params) {
            // A null text is searched as an empty text.
            ArrayList<Business> result = search(text == null ? "" : text, new NearbyBusinessListToken(this).getType());
            if (result != null) {
                // Sorting happens on the worker thread before show() runs. A null result skips
                // sorting and is passed on unchanged.
                Collections.sort(result, (a, b) -> Double.compare(distance(a), distance(b)));
            }
            return result;
        }

        private double distance(Business b) {
            double km = GeoUtils.distanceKm(latitude, longitude, b.getLatitude(), b.getLongitude());
            // A negative distance from GeoUtils is treated as unknown and mapped to
            // Double.MAX_VALUE. For example, distances 1.2, -1 and 0.5 sort as 0.5, 1.2, then the
            // unknown one.
            return km < 0 ? Double.MAX_VALUE : km;
        }

        @Override
        protected void onPostExecute(ArrayList<Business> result) {
            show(result);
        }
    }
}
