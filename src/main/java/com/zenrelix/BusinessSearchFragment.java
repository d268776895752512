// Search by name, shown by BusinessMapFragment over the map: results nearest to the map's point;
// Enter in its box searches again (NewlineStripWatcher), an empty search lists all of the city.
package com.zenrelix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelix.adapter.LightBusinessListAdapter;
import com.zenrelix.client.entity.Business;

import java.util.ArrayList;

public class BusinessSearchFragment extends BusinessListFragment {

    /**
     * Packs the city, the keyword and the point as a two-element array in latitude, longitude
     * order into a new fragment through withArgs.
     */
    static BusinessSearchFragment newInstance(String city, String keyword, double latitude, double longitude) {
        return withArgs(new BusinessSearchFragment(), city, keyword, new double[] { latitude, longitude });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the views; titleView, searchView, listView, text, latitude and
        // longitude used below are inherited from it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("‹ 返回地图");
        // The title works as a back link, and close() leaves the search.
        titleView.setOnClickListener(v -> close());
        // The keyword goes in before the watcher is added, so filling the box does not trigger
        // that watcher.
        searchView.setText(text);
        searchView.addTextChangedListener(new NewlineStripWatcher(this));
        // The adapter gets the same businesses list and the search point.
        listView.setAdapter(new LightBusinessListAdapter(activity, businesses, latitude, longitude));
        // The first search runs at once with the keyword from the arguments.
        new SearchTask(text).execute();
        return view;
    }

    /** Searches the city's places whose name, address, category or region holds the text. */
    final class SearchTask extends AsyncTask<Void, Void, ArrayList<Business>> {
        /**
         * The text searched for, fixed when the task is made.
         */
        private final String tag;

        SearchTask(String tag) {
            this.tag = tag;
        }

        @Override
        protected ArrayList<Business> doInBackground(Void... params) {
            // Runs off the main thread; the token carries the generic type, so the reply is read
            // as ArrayList<Business>.
            return search(tag, new BusinessSearchListTypeToken(this).getType());
        }

        @Override
        protected void onPostExecute(ArrayList<Business> result) {
            // Runs back on the main thread and hands the list to show().
            show(result);
        }
    }
}
