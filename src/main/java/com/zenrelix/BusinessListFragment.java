// Common shape of the place lists (BusinessFragment, NearbyBusinessFragment, BusinessSearchFragment):
// an optional title and search box over a list of businesses; a tap picks that business.
package com.zenrelix;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.client.entity.Business;
import com.zenrelix.meetuplist.BaseFragment;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

abstract class BusinessListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    Activity activity;
    String city, text;
    /** the point distances are measured from: the arguments' or else the last position fix */
    double latitude, longitude;
    EditText searchView;
    TextView titleView, emptyView;
    ListView listView;
    final ArrayList<Business> businesses = new ArrayList<Business>();

    /**
     * Generic so BusinessMapFragment can use it too. With point null no "point" key is stored, and
     * onCreateView falls back to the last fix.
     */
    static <T extends Fragment> T withArgs(T fragment, String city, String text, double[] point) {
        Bundle args = new Bundle();
        args.putString("city", city);
        args.putString("text", text);
        if (point != null) {
            args.putDoubleArray("point", point);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /** Gives the picked place (extra "business" or "location") to the caller of the picker. */
    static void pick(Activity activity, String key, Serializable place) {
        // Gives the result to the activity hosting this list and closes it; the key tells the
        // caller which kind of place it gets.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(key, place));
        activity.finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Expects arguments made by withArgs; a fragment created without them has no Bundle here.
        Bundle args = getArguments();
        city = args.getString("city");
        text = args.getString("text");
        double[] point = args.getDoubleArray("point");
        if (point == null) {
            // Zeros when there is no fix, so distances are then measured from 0, 0.
            point = BusinessListLoader.here();
        }
        latitude = point[0];
        longitude = point[1];
        View view = inflater.inflate(R.layout.fragment_business, container, false);
        searchView = (EditText) view.findViewById(R.id.et_search);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        listView = (ListView) view.findViewById(R.id.lv_business);
        // The list shows emptyView whenever the adapter has no rows, for both failure and no
        // results.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        return view;
    }

    /** Runs the search of this list in the background (for the loaders). */
    ArrayList<Business> search(String keyword, Type type) {
        return BusinessListLoader.search(activity, keyword, city, latitude, longitude, type);
    }

    /** Shows a loaded list; null means the load failed. */
    void show(ArrayList<Business> result) {
        // A result arriving after the fragment is removed is dropped, so no views are touched.
        if (!isAdded()) {
            return;
        }
        businesses.clear();
        if (result != null) {
            businesses.addAll(result);
        }
        // Subclasses must set a BaseAdapter over businesses before the first show, or this cast
        // fails.
        emptyView.setText(result == null ? "加载失败" : "没有找到地点");
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /** Removes this fragment (a child list shown over its parent). */
    void close() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter shows, so row and place match.
        pick(activity, "business", businesses.get(position));
    }
}
