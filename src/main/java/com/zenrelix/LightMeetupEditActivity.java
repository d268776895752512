// Start (or, with extra "edit", change) my light meetup: city, time, a place picked in
// LightMeetupLocationActivity (a listed business, or a point of the map), up to 70 characters of
// invitation and tags; posted with LightMeetupApi.createLightMeetup, then its management opens.
package com.zenrelix;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelix.client.api.LightMeetupApi;
import com.zenrelix.client.entity.Business;
import com.zenrelix.client.entity.LightMeetup;
import com.zenrelix.client.entity.LocationInfo;
import com.zenrelix.client.entity.MeetupData;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.CityUtils;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.ResponseHelper;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;

public class LightMeetupEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * PICK_PLACE is the request code for the place picker; MAX_LENGTH caps the trimmed invitation
     * and feeds the character counter.
     */
    static final int PICK_PLACE = 1, MAX_LENGTH = 70;
    /**
     * These are the meeting-time choices, in hours from the moment one is picked.
     */
    static final int[] HOURS = { 1, 2, 3, 6, 12, 24 };

    /**
     * Package-private so LightMeetupEditCharCountWatcher can write the count.
     */
    TextView countView;
    private TextView cityView, timeView, placeView;
    private EditText descView, tagsView;
    /**
     * This is the one meetup being built; every field choice writes into it and SubmitTask sends
     * it.
     */
    private final LightMeetup meetup = new LightMeetup();
    /** a point of the map (custom) or, for a listed business, an empty one: then businessId goes */
    private LocationInfo place = new LocationInfo();
    /**
     * true only when the last picked place is a point of the map; submit() then accepts a missing
     * businessId.
     */
    private boolean custom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_meetup_edit);
        // Without the edit extra, or when MeetupData has no own meetup, the screen starts a new
        // one.
        LightMeetup own = getIntent().getBooleanExtra("edit", false) ? MeetupData.getOwnLightMeetup() : null;
        ActionBarHelper.setupActionBar(this, own == null ? "发起轻邀约" : "修改轻邀约");
        countView = (TextView) findViewById(R.id.tv_count);
        cityView = (TextView) findViewById(R.id.tv_city);
        timeView = (TextView) findViewById(R.id.tv_time);
        placeView = (TextView) findViewById(R.id.tv_address);
        descView = (EditText) findViewById(R.id.et_desc);
        tagsView = (EditText) findViewById(R.id.et_tags);
        descView.addTextChangedListener(new LightMeetupEditCharCountWatcher(this));
        for (int id : new int[] { R.id.tv_city, R.id.tv_time, R.id.tv_address, R.id.tv_submit }) {
            findViewById(id).setOnClickListener(this);
        }
        countView.setText(String.valueOf(MAX_LENGTH));
        if (own == null) {
            setCity(CityUtils.toCityName(this, BaseApplication.getCurrentCity()));
            // A new meetup defaults to an hour from now, rounded up: 10:03:20 plus an hour gives
            // 11:03:20, shown as 11:10.
            setMeetTime(now() + 3600);
        } else {
            setCity(own.getCity());
            setMeetTime(own.getMeetTime());
            // businessId is set after setCity, which clears it whenever the city differs from the
            // meetup's.
            meetup.setBusinessId(own.getBusinessId());
            Business business = MeetupData.getBusiness(own.getBusinessId());
            // A business that MeetupData doesn't know leaves the label blank while the id is kept.
            placeView.setText(business == null ? "" : business.getName());
            descView.setText(own.getDesc());
            // Tags are shown space-separated, the form that submit() splits them back from.
            tagsView.setText(TextUtils.join(" ", own.getTags()));
        }
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private void setCity(String city) {
        // Choosing the same city again keeps the place.
        if (!TextUtils.equals(city, meetup.getCity())) {
            // Places belong to a city: another city needs another place.
            meetup.setCity(city);
            meetup.setBusinessId(0);
            place = new LocationInfo();
            custom = false;
            placeView.setText("");
        }
        cityView.setText(city);
    }

    /** Rounds up to whole ten minutes. */
    private void setMeetTime(int seconds) {
        // (seconds + 599) / 600 * 600 rounds up to a multiple of 600: 36001 gives 36600, while
        // 36000 stays.
        meetup.setMeetTime((seconds + 599) / 600 * 600);
        timeView.setText(DateUtils.formatWeekDateTime(meetup.getMeetTime()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_city) {
            final ArrayList<String> cities = CityUtils.getCityNames(this);
            new AlertDialog.Builder(this).setTitle("选择城市")
                    .setItems(cities.toArray(new String[0]), (d, which) -> setCity(cities.get(which))).show();
        } else if (id == R.id.tv_time) {
            String[] labels = new String[HOURS.length];
            for (int i = 0; i < HOURS.length; i++) {
                labels[i] = HOURS[i] + "小时后";
            }
            // The time counts from the tap on a choice, not from when the dialog opened.
            new AlertDialog.Builder(this).setTitle("见面时间")
                    .setItems(labels, (d, which) -> setMeetTime(now() + HOURS[which] * 3600)).show();
        } else if (id == R.id.tv_address) {
            // The picker is given the meetup's current city.
            startActivityForResult(new Intent(this, LightMeetupLocationActivity.class).putExtra("city", meetup.getCity()), PICK_PLACE);
        } else if (id == R.id.tv_submit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the previous place.
        if (requestCode != PICK_PLACE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Business business = (Business) data.getSerializableExtra("business");
        // No business extra means a point of the map, read from the location extra.
        custom = business == null;
        if (custom) {
            place = (LocationInfo) data.getSerializableExtra("location");
            placeView.setText(place.getLocationName());
        } else {
            // A listed business empties place, so only its id describes where.
            place = new LocationInfo();
            meetup.setBusinessId(business.getId());
            placeView.setText(business.getName());
        }
    }

    private void submit() {
        String desc = descView.getText().toString().trim();
        // The place is checked before the text, so only one notice shows per tap.
        if (!custom && meetup.getBusinessId() <= 0) {
            ToastUtils.showShort(this, "请选择见面地点");
        } else if (desc.isEmpty() || desc.length() > MAX_LENGTH) {
            ToastUtils.showShort(this, desc.isEmpty() ? "请填写邀约内容" : "邀约内容不能超过70字");
        } else {
            meetup.setDesc(desc);
            // Tags are rebuilt from the field on each submit, so a second tap doesn't add them
            // twice; an empty field splits to one empty string, which is skipped, leaving no tags.
            meetup.getTags().clear();
            for (String tag : tagsView.getText().toString().trim().split("\\s+")) {
                if (!tag.isEmpty()) {
                    meetup.getTags().add(tag);
                }
            }
            new SubmitTask().execute();
        }
    }

    final class SubmitTask extends AsyncTask<Void, Void, Response> {
        @Override
        protected Response doInBackground(Void... params) {
            // The same call serves a new meetup and an edited one, with custom passed along with
            // place.
            return LightMeetupApi.createLightMeetup(LightMeetupEditActivity.this, meetup, place, custom);
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response.getStatus() == 0) {
                ToastUtils.showShort(LightMeetupEditActivity.this, "轻邀约已发布");
                // CLEAR_TOP with SINGLE_TOP reuses a management screen already in the back stack,
                // closing the screens above it, instead of stacking a second one.
                startActivity(new Intent(LightMeetupEditActivity.this, LightMeetupManageActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            } else {
                // On failure the form stays filled for another try.
                ResponseHelper.showResponseToast(LightMeetupEditActivity.this, "发布失败", response);
            }
        }
    }
}
