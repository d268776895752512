package com.zenrelix;

import static com.zenrelix.AppUsers.*;
import static com.zenrelix.SessionFixture.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zenrelix.client.entity.Business;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Issue 12: picking a place (regions, nearby, search, map) and the location timeout. */
@RunWith(AppTestRunner.class)
public class PlacePickTest {

    static LightMeetupLocationActivity picker() {
        signUp("冯十");
        return start(LightMeetupLocationActivity.class, new Intent(app(), LightMeetupLocationActivity.class).putExtra("city", "北京"));
    }

    static View tab(Activity picker, String tag) {
        return picker.getFragmentManager().findFragmentByTag(tag).getView();
    }

    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) != null) {
                names.append(((Business) list.getItemAtPosition(i)).getName()).append(' ');
            }
        }
        return names.toString().trim();
    }

    /** The place the picker gave back to its caller, having closed. */
    static String picked(Activity picker) {
        assertTrue(picker.isFinishing());
        return ((Business) shadowOf(picker).getResultIntent().getSerializableExtra("business")).getName();
    }

    /** The place list of a child fragment once it shows (null before). */
    static ListView childList(View parent, int container) {
        return (ListView) parent.findViewById(container).findViewById(R.id.lv_business);
    }

    @Test
    public void regionsAndNearbyPlacesByDistance() {
        LightMeetupLocationActivity picker = picker();
        picker.findViewById(R.id.tv_region).performClick();
        View region = tab(picker, "region");
        ListView regions = (ListView) region.findViewById(R.id.lv_region);
        waitFor(() -> regions.getCount() > 1);
        assertEquals("三里屯 中关村 五道口 国贸 朝阳区 海淀区 西城区 金融街", names(regions));
        regions.performItemClick(null, 0, 0); // the header: all places nearby
        waitFor(() -> childList(region, R.id.region_container) != null && childList(region, R.id.region_container).getCount() == 5);
        assertEquals("金融街小馆 国贸西餐厅 三里屯咖啡馆 五道口茶室 中关村书店咖啡", names(childList(region, R.id.region_container)));
        TextView title = (TextView) region.findViewById(R.id.region_container).findViewById(R.id.tv_title);
        assertEquals("‹ 附近", title.getText().toString());
        title.performClick();
        waitFor(() -> childList(region, R.id.region_container) == null);
        regions.performItemClick(null, 5, 0);
        waitFor(() -> childList(region, R.id.region_container) != null && childList(region, R.id.region_container).getCount() == 2);
        ListView places = childList(region, R.id.region_container);
        assertEquals("国贸西餐厅 三里屯咖啡馆", names(places));
        places.performItemClick(null, 1, 0);
        assertEquals("三里屯咖啡馆", picked(picker));
    }

    @Test
    public void searchByNameAndEmptySearch() {
        LightMeetupLocationActivity picker = picker();
        View business = tab(picker, "business");
        ListView list = (ListView) business.findViewById(R.id.lv_business);
        waitFor(() -> list.getCount() == 5);
        EditText box = (EditText) business.findViewById(R.id.et_search);
        box.setText("咖啡\n");
        waitFor(() -> list.getCount() == 2);
        assertEquals("三里屯咖啡馆 中关村书店咖啡", names(list));
        assertEquals("咖啡", box.getText().toString());
        box.setText(" \n"); // an empty search lists the whole city again
        waitFor(() -> list.getCount() == 5);
        list.performItemClick(null, 0, 0);
        assertEquals("金融街小馆", picked(picker));
    }

    @Test
    public void mapSelectsAPointAndItsPlaces() {
        LightMeetupLocationActivity picker = picker();
        picker.findViewById(R.id.tv_location).performClick();
        View location = tab(picker, "location");
        waitFor(() -> location.findViewById(R.id.map_view) != null);
        ListView list = (ListView) location.findViewById(R.id.lv_business);
        waitFor(() -> list.getCount() == 5);
        assertTrue(names(list).startsWith("金融街小馆"));
        ((MapView) location.findViewById(R.id.map_view)).getMap().getOnMapClickListener().onMapClick(new LatLng(39.99, 116.34));
        assertEquals("选定位置 39.99000, 116.34000（点击使用此位置）", ((TextView) location.findViewById(R.id.tv_point)).getText().toString());
        waitFor(() -> names(list).equals("五道口茶室 中关村书店咖啡 金融街小馆 三里屯咖啡馆 国贸西餐厅"));
        ((EditText) location.findViewById(R.id.et_search)).setText("茶\n");
        waitFor(() -> childList(location, R.id.search_container) != null && childList(location, R.id.search_container).getCount() == 1);
        assertEquals("五道口茶室", names(childList(location, R.id.search_container)));
        list.performItemClick(null, 1, 0);
        assertEquals("中关村书店咖啡", picked(picker));
    }

    @Test
    public void locationTimeoutGivesItsMessage() {
        LightMeetupLocationActivity picker = picker();
        located(false);
        BaseApplication.location = null;
        LocationFragment.timeoutMs = 200;
        try {
            picker.findViewById(R.id.tv_location).performClick();
            TextView status = (TextView) tab(picker, "location").findViewById(R.id.tv_status);
            assertEquals("正在定位…", status.getText().toString());
            waitFor(() -> "网络连接超时".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("定位失败，点击重试", status.getText().toString());
            located(true);
            status.performClick();
            waitFor(() -> tab(picker, "location").findViewById(R.id.map_view) != null);
        } finally {
            located(true);
            LocationFragment.timeoutMs = 15000;
        }
    }
}
