/*
 * Robolectric tests of light meetups, seen from the host's manage screen and from the guest's
 * list. They cover creating a meetup with a city and a map-picked place, editing it, a guest
 * applying with a greeting, the host accepting, and closing an open meetup. Users come from
 * AppUsers and switch with use(); screens open by deep link, and next() follows the activity that
 * a screen started. The place picker's result is handed back to the edit screen by hand through
 * receiveResult, tied to the intent that started the picker.
 */
package com.zenrelix;

import static com.zenrelix.AppUsers.*;
import static com.zenrelix.SessionFixture.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.zenrelix.client.api.LightMeetupApi;
import com.zenrelix.client.entity.*;
import com.zenrelix.util.CityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.*;

/** Issue 12: light meetups: create and edit one at a chosen place, the list, applicants, closing. */
@RunWith(AppTestRunner.class)
public class LightMeetupTest {

    /**
     * Shared by creating and editing: the edit screen finishing, followed by the success toast,
     * marks the server's acceptance; the manage screen started on submit is then followed until it
     * shows the new description.
     */
    static LightMeetupManageActivity submit(LightMeetupEditActivity edit, String desc) {
        ((EditText) edit.findViewById(R.id.et_desc)).setText(desc);
        edit.findViewById(R.id.tv_submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("轻邀约已发布", ShadowToast.getTextOfLatestToast());
        LightMeetupManageActivity manage = next(edit, LightMeetupManageActivity.class);
        waitFor(() -> text(manage, R.id.tv_desc).equals(desc));
        return manage;
    }

    @Test
    public void createEditApplyAndAccept() {
        MySession guest = signUp("钱二");
        MySession host = signUp("孙一");
        LightMeetupManageActivity manage = open(LightMeetupManageActivity.class, "content:///lightMeetupAdmin");
        // The test waits for the create button as the sign that the manage screen has finished
        // loading and found no meetup.
        waitFor(() -> manage.findViewById(R.id.tv_create).getVisibility() == View.VISIBLE);
        manage.findViewById(R.id.tv_create).performClick();
        LightMeetupEditActivity edit = next(manage, LightMeetupEditActivity.class);
        edit.findViewById(R.id.tv_city).performClick();
        // The city is picked by its position in CityUtils' name list, and the label check below
        // confirms it matches the item the dialog showed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(CityUtils.getCityNames(app()).indexOf("北京"));
        assertEquals("北京", text(edit, R.id.tv_city));
        edit.findViewById(R.id.tv_submit).performClick();
        // A city alone is not enough: submitting is refused until a meeting place is chosen.
        assertEquals("请选择见面地点", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.tv_address).performClick();
        // peek leaves the intent queued, so next() can still follow it into the picker; the intent
        // carries the chosen city.
        Intent request = shadowOf(edit).peekNextStartedActivity();
        assertEquals("北京", request.getStringExtra("city"));
        LightMeetupLocationActivity picker = next(edit, LightMeetupLocationActivity.class);
        picker.findViewById(R.id.tv_location).performClick();
        View map = picker.getFragmentManager().findFragmentByTag("location").getView();
        waitFor(() -> map.findViewById(R.id.tv_point) != null);
        map.findViewById(R.id.tv_point).performClick(); // the map's point itself
        // The picker's result is passed back by hand, against the original request intent.
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("地图选点", text(edit, R.id.tv_address));
        LightMeetupManageActivity mine = submit(edit, "下午一起喝咖啡");
        // The address line shows the picked point's label, two spaces and its coordinates to five
        // decimals; a new meetup waits for applicants.
        assertEquals("地图选点  39.90870, 116.39750 等待申请", text(mine, R.id.tv_address) + " " + text(mine, R.id.tv_status));

        mine.findViewById(R.id.tv_edit).performClick();
        LightMeetupEditActivity change = next(mine, LightMeetupEditActivity.class);
        // Editing reopens the form with the saved description and place already filled in.
        assertEquals("下午一起喝咖啡 地图选点", text(change, R.id.et_desc) + " " + text(change, R.id.tv_address));
        submit(change, "晚上一起吃饭");

        use(guest);
        LightMeetupListActivity list = open(LightMeetupListActivity.class, "content:///lightMeetupList");
        ListView meetups = (ListView) list.findViewById(R.id.lv_light_meetup);
        waitFor(() -> meetups.getCount() > 0);
        assertEquals("孙一 晚上一起吃饭", text(meetups, 0, R.id.tv_name) + " " + text(meetups, 0, R.id.tv_desc));
        meetups.performItemClick(null, 0, 0);
        Dialog greeting = ShadowDialog.getLatestDialog();
        ((EditText) greeting.findViewById(R.id.et_content)).setText("我也在附近");
        greeting.findViewById(R.id.tv_confirm).performClick();
        // The guest's application with its greeting succeeds once this toast appears.
        waitFor(() -> "已发送约见申请".equals(ShadowToast.getTextOfLatestToast()));

        use(host);
        LightMeetupManageActivity applicants = open(LightMeetupManageActivity.class, "content:///lightMeetupAdmin");
        ListView rows = (ListView) applicants.findViewById(R.id.lv_applicant);
        waitFor(() -> rows.getCount() == 1);
        // The applicant row shows the guest's name, the greeting and the accept action.
        assertEquals("钱二 我也在附近 接受", text(rows, 0, R.id.tv_name) + " " + text(rows, 0, R.id.tv_note) + " " + text(rows, 0, R.id.tv_accept));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_accept).performClick();
        waitFor(() -> text(applicants, R.id.tv_status).equals("已约定"));
        assertEquals("已接受", text(rows, 0, R.id.tv_accept));
        // Once the meetup is agreed, the close action is hidden.
        assertEquals(View.GONE, applicants.findViewById(R.id.tv_close).getVisibility());
    }

    @Test
    public void closeAnOpenLightMeetup() {
        signUp("李十一");
        LightMeetup meetup = new LightMeetup();
        meetup.setCity("北京");
        meetup.setBusinessId(1);
        meetup.setDesc("喝茶");
        // The meet time is in epoch seconds, 7200 s (two hours) from now, so the meetup is still
        // open.
        meetup.setMeetTime((int) (System.currentTimeMillis() / 1000) + 7200);
        // Created directly through the API with an empty LocationInfo, so the test starts from an
        // open meetup without going through the form.
        assertEquals(0, LightMeetupApi.createLightMeetup(app(), meetup, new LocationInfo(), false).getStatus());
        LightMeetupManageActivity manage = open(LightMeetupManageActivity.class, "content:///lightMeetupAdmin");
        waitFor(() -> text(manage, R.id.tv_desc).equals("喝茶"));
        manage.findViewById(R.id.tv_close).performClick();
        // Closing asks for confirmation; after it the manage screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(manage::isFinishing);
        assertEquals("轻邀约已关闭", ShadowToast.getTextOfLatestToast());
        LightMeetupManageActivity again = open(LightMeetupManageActivity.class, "content:///lightMeetupAdmin");
        waitFor(() -> again.findViewById(R.id.tv_create).getVisibility() == View.VISIBLE);
        // Reopened, the screen hides the meetup info and offers create again.
        assertEquals(View.GONE, again.findViewById(R.id.ll_info).getVisibility());
    }
}
