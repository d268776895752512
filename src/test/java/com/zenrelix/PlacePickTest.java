/*
 * Drives the place picker for one city through its region, business and location tabs, reading the
 * places each tab lists and tapping one to check that it comes back as the picker's result. Each
 * test starts from picker(), which signs a new user up and then launches the activity. It then
 * finds a tab's view by fragment tag and turns that tab's lv_business list into a space-separated
 * string of names. The lists fill from background work, so every check polls through waitFor. The
 * timeout test changes static state and puts it back in finally.
 */
package com.zenrelix;

import static com.zenrelix.AppUsers.*;
import static com.zenrelix.SessionFixture.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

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
        // The city extra sets which city the tabs load, and every expected list below is what they
        // show for it.
        return start(LightMeetupLocationActivity.class, new Intent(app(), LightMeetupLocationActivity.class).putExtra("city", "北京"));
    }

    static View tab(Activity picker, String tag) {
        // If no fragment has the tag, the lookup returns null and getView throws, so the region
        // and location tabs are clicked open before this is called.
        return picker.getFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The seeded places listed (places other tests made, ids from 1000 on, left out). */
    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        // A null list gives an empty string rather than an exception, so waitFor can poll before
        // the list exists.
        for (int i = 0; list != null && i < list.getCount(); i++) {
            Object place = list.getItemAtPosition(i);
            // Null items are skipped, and ids of 1000 and up are left out, so a place with id 1003
            // that another test made never shows in the result.
            if (place != null && ((Business) place).getId() < 1000) {
                names.append(((Business) place).getName()).append(' ');
            }
        }
        // Each name is followed by a space and trim drops the last one, so two places give "a b"
        // and none give "".
        return names.toString().trim();
    }

    /** The places listed under the view (in a child fragment: "" while it is not shown). */
    static String names(View under) {
        View list = under.findViewById(R.id.lv_business);
        // A missing view or one that is not a ListView gives "", which waitFor conditions read as
        // "no places shown".
        return list instanceof ListView ? names((ListView) list) : "";
    }

    /** Taps the place in the list under the view: the picker closes, giving it back. */
    static void pick(View under, String name) {
        ListView list = (ListView) under.findViewById(R.id.lv_business);
        for (int i = 0; i < list.getCount(); i++) {
            // Every row whose name matches is clicked, and a name not in the list clicks nothing,
            // so the assertions below then fail.
            if (name.equals(((Business) list.getItemAtPosition(i)).getName())) {
                list.performItemClick(null, i, 0);
            }
        }
        // The view's context is taken as the picker activity, so the view must belong to it
        // directly.
        Activity picker = (Activity) under.getContext();
        assertTrue(picker.isFinishing());
        // The result intent carries the chosen Business as a serializable extra under "business".
        assertEquals(name, ((Business) shadowOf(picker).getResultIntent().getSerializableExtra("business")).getName());
    }

    @Test
    public void regionsAndNearbyPlacesByDistance() {
        LightMeetupLocationActivity picker = picker();
        picker.findViewById(R.id.tv_region).performClick();
        View region = tab(picker, "region"), places = region.findViewById(R.id.region_container);
        ListView regions = (ListView) region.findViewById(R.id.lv_region);
        // Waits for more than one row, because row 0 is the header that is tapped below.
        waitFor(() -> regions.getCount() > 1);
        assertEquals("三里屯 中关村 五道口 国贸 朝阳区 海淀区 西城区 金融街", names(regions));
        regions.performItemClick(null, 0, 0); // the header: all places nearby
        waitFor(() -> names(places).equals("金融街小馆 国贸西餐厅 三里屯咖啡馆 五道口茶室 中关村书店咖啡"));
        TextView title = (TextView) places.findViewById(R.id.tv_title);
        assertEquals("‹ 附近", title.getText().toString());
        // Tapping the title leaves the place list, which then shows no places.
        title.performClick();
        waitFor(() -> names(places).isEmpty());
        // With the header at position 0, position 5 is the fifth region named above, 朝阳区, whose
        // places are the two awaited next.
        regions.performItemClick(null, 5, 0);
        waitFor(() -> names(places).equals("国贸西餐厅 三里屯咖啡馆"));
        pick(places, "三里屯咖啡馆");
    }

    @Test
    public void searchByNameAndEmptySearch() {
        View business = tab(picker(), "business");
        // Five seeded places make up the whole city list, and splitting on spaces counts them.
        waitFor(() -> names(business).split(" ").length == 5);
        EditText box = (EditText) business.findViewById(R.id.et_search);
        // The trailing newline triggers the search, and the next assertion shows that the box
        // keeps only the query.
        box.setText("咖啡\n");
        waitFor(() -> names(business).equals("三里屯咖啡馆 中关村书店咖啡"));
        assertEquals("咖啡", box.getText().toString());
        box.setText(" \n"); // an empty search lists the whole city again
        waitFor(() -> names(business).split(" ").length == 5);
        pick(business, "金融街小馆");
    }

    @Test
    public void mapSelectsAPointAndItsPlaces() {
        LightMeetupLocationActivity picker = picker();
        picker.findViewById(R.id.tv_location).performClick();
        View map = tab(picker, "location");
        // The location tab first lists places around the device's position, with 金融街小馆 first.
        waitFor(() -> names(map).startsWith("金融街小馆 "));
        ((MapView) map.findViewById(R.id.map_view)).getMap().getOnMapClickListener().onMapClick(new LatLng(39.99, 116.34));
        // A tap at a point shows its coordinates to five decimals, so 39.99 reads as 39.99000.
        assertEquals("选定位置 39.99000, 116.34000（点击使用此位置）", ((TextView) map.findViewById(R.id.tv_point)).getText().toString());
        // The list is reordered around the tapped point.
        waitFor(() -> names(map).equals("五道口茶室 中关村书店咖啡 金融街小馆 三里屯咖啡馆 国贸西餐厅"));
        ((EditText) map.findViewById(R.id.et_search)).setText("茶\n");
        // Search results on the map tab appear under search_container.
        waitFor(() -> names((View) map.findViewById(R.id.search_container)).equals("五道口茶室"));
        pick(map, "中关村书店咖啡");
    }

    @Test
    public void locationTimeoutGivesItsMessage() {
        LightMeetupLocationActivity picker = picker();
        located(false);
        BaseApplication.location = null;
        // With no stored location and a 200 ms timeout, the location tab times out almost at once.
        LocationFragment.timeoutMs = 200;
        // The static changes are undone in finally even when an assertion fails, so later tests
        // keep the usual settings.
        try {
            picker.findViewById(R.id.tv_location).performClick();
            TextView status = (TextView) tab(picker, "location").findViewById(R.id.tv_status);
            assertEquals("正在定位…", status.getText().toString());
            // On timeout a toast appears, and the status line offers a retry.
            waitFor(() -> "网络连接超时".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("定位失败，点击重试", status.getText().toString());
            located(true);
            // With a position available again, tapping the status retries, and the tab then shows
            // its map.
            status.performClick();
            waitFor(() -> tab(picker, "location").findViewById(R.id.map_view) != null);
        } finally {
            located(true);
            LocationFragment.timeoutMs = 15000;
        }
    }
}
