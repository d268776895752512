// Tab "商圈" of LightMeetupLocationActivity: the city's regions (business districts); a tap shows
// the region's places (NearbyBusinessFragment) over the list, the header "附近" all places nearby.
package com.zenrelix;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.adapter.BusinessRegionAdapter;
import com.zenrelix.client.entity.Business;
import com.zenrelix.meetuplist.BaseFragment;

import java.util.ArrayList;

/**
 * Regions are loaded once per view creation, and the loader reports back through
 * onBusinessesLoaded.
 */
public class RegionFragment extends BaseFragment implements BusinessListLoader.BusinessListCallback,
        AdapterView.OnItemClickListener {

    private String city;
    private TextView emptyView;
    private BusinessRegionAdapter adapter;
    /**
     * The adapter reads this list directly, so it is refilled in place and then notified, never
     * replaced.
     */
    private final ArrayList<Business> regions = new ArrayList<Business>();

    public static Fragment newInstance(String cityName) {
        // The city name travels in the fragment arguments, and onCreateView reads it back under
        // the key city.
        return BusinessListFragment.withArgs(new RegionFragment(), cityName, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        city = getArguments().getString("city");
        View view = inflater.inflate(R.layout.fragment_region, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_region);
        View nearby = inflater.inflate(R.layout.view_business_region, listView, false);
        ((TextView) nearby.findViewById(R.id.tv_region_name)).setText("附近");
        // The header takes position 0, so list positions run one ahead of indexes into regions. It
        // was added without data, so getItemAtPosition returns null for it.
        listView.addHeaderView(nearby);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        adapter = new BusinessRegionAdapter(activity, regions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        new BusinessListLoader(activity, null, city, 0, 0, this).execute();
        return view;
    }

    @Override
    public void onBusinessesLoaded(ArrayList<Business> result) {
        // The loader can answer after the fragment has been detached; in that case no view is
        // touched.
        if (!isAdded()) {
            return;
        }
        regions.clear();
        if (result != null) {
            regions.addAll(result);
        }
        // A null result marks a failed load, an empty list means the city has no regions, and any
        // other result clears the message.
        emptyView.setText(result == null ? "加载失败" : regions.isEmpty() ? "该城市暂无商圈" : "");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Business region = (Business) parent.getItemAtPosition(position);
        // Each tap replaces whatever is in region_container, so only one place list shows at a
        // time. The header, having no Business, passes an empty region name.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.region_container, NearbyBusinessFragment.newInstance(city, region == null ? "" : region.getName()))
                .commit();
    }
}
