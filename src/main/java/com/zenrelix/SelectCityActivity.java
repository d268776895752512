/*
 * Shows the city list with the current city moved to the top and a side letter bar that jumps to a
 * section. It returns the tapped city to the caller.
 */
package com.zenrelix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrelix.adapter.CityListAdapter;
import com.zenrelix.customviews.SideBar;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.CityUtils;

import java.util.ArrayList;

/**
 * City picker, started for result by the meetup list: the current city first, then the cities of
 * raw/cities sorted by pinyin, with an index bar; the choice goes back in the extra "city".
 */
public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private CityListAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ActionBarHelper.setupActionBar(this, "选择城市");
        // The names are copied into a new list, so moving the current city leaves the list from
        // CityUtils as it was.
        ArrayList<String> cities = new ArrayList<String>(CityUtils.getCityNames(this));
        String current = BaseApplication.getCurrentCity();
        if (current != null) {
            // Removing and then inserting at 0 puts the current city at the top exactly once, even
            // if the list lacked it.
            cities.remove(current);
            cities.add(0, current);
        }
        listView = (ListView) findViewById(R.id.lv_city);
        adapter = new CityListAdapter(this, cities);
        adapter.sideBar = (SideBar) findViewById(R.id.sidebar);
        // The side bar is assigned before rebuildSections is called.
        adapter.rebuildSections();
        adapter.sideBar.setOnTouchingLetterChangedListener(section ->
                listView.setSelection(Math.max(0, adapter.getPositionForSection(adapter.sectionStarts.get(section)))));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header, so the tapped position indexes adapter.cities directly.
        setResult(RESULT_OK, new Intent().putExtra("city", adapter.cities.get(position)));
        finish();
    }
}
