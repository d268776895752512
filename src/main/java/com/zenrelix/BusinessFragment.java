// Tab "楼宇" of LightMeetupLocationActivity: the city's places for a keyword (Enter in the box
// searches, MultilineTrimWatcher), nearest first, with price, tags and distance.
package com.zenrelix;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelix.adapter.BusinessListAdapter;
import com.zenrelix.client.entity.Business;

import java.util.ArrayList;

public class BusinessFragment extends BusinessListFragment {

    /**
     * No point argument, so distances are measured from the last position fix.
     */
    public static Fragment newInstance(String cityName) {
        return withArgs(new BusinessFragment(), cityName, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super must run first: it sets activity, latitude, longitude and the views used below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        searchView.addTextChangedListener(new MultilineTrimWatcher(this));
        // The adapter shares the businesses list, so show() updates it in place and only needs a
        // notify.
        listView.setAdapter(new BusinessListAdapter(activity, businesses, latitude, longitude));
        // An empty keyword lists every place of the city.
        new BusinessLoader("").execute();
        return view;
    }

    /** Loads the places matching the keyword ("" for all of the city). */
    final class BusinessLoader extends AsyncTask<Void, Void, ArrayList<Business>> {
        private final String keyword;

        BusinessLoader(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected ArrayList<Business> doInBackground(Void... params) {
            // Runs on the background thread and reads the city and point fields that onCreateView
            // set.
            return search(keyword, new BusinessListToken(this).getType());
        }

        @Override
        protected void onPostExecute(ArrayList<Business> result) {
            // show drops the result if the fragment has been removed meanwhile.
            show(result);
        }
    }
}
