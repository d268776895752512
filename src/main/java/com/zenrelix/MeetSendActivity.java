// Sends a new meetup: type, subject (with suggested subjects), time picker, place, size,
// description (at most 1000 characters, count shown), mobile, friends-only; leaving with text asks
// first. Whether the user may create one is checked on entry.
package com.zenrelix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenrelix.adapter.SubjectDropdownAdapter;
import com.zenrelix.client.api.CommonApi;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.entity.LocationInfo;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.User;
import com.zenrelix.customviews.DateTimePickerDialog;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.BottomDialogUtil;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.MeetupUtils;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class MeetSendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index 0 is only a prompt: send() rejects position 0, and otherwise sends the selected
     * position itself as the meetup type, so an entry's place in this array is the number sent
     * (position 2 is sent as type 2).
     */
    static final String[] TYPES = { "请选择邀约类型", "喝咖啡", "吃饭", "行业交流", "商务合作", "求职招聘", "创业投资", "其他" };
    static final int MAX_DESC = 1000;

    public TextView charCountView;
    public AutoCompleteTextView dropDown;
    /**
     * Stays null until a time is chosen; send() refuses to continue while it is null, and
     * updateDisplay() shows an empty text for null.
     */
    public DateTime meetDate;
    public ScrollView scrollView;
    public View typeHint;
    Spinner typeSpinner;
    Spinner capacitySpinner;
    TextView timeView;
    EditText placeView;
    EditText descView;
    EditText mobileView;
    CheckBox privateBox;
    /**
     * Set just before CreateMeetupTask starts and cleared in its ok() and failed(), so further
     * taps on the send button do nothing while a creation is running.
     */
    boolean sending;

    /**
     * The login check runs only when the context is an Activity; any other context starts the
     * screen without it.
     */
    public static void start(Context context) {
        if (context instanceof android.app.Activity && !BaseApplication.checkLogin((android.app.Activity) context)) {
            return;
        }
        context.startActivity(new Intent(context, MeetSendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_send);
        ActionBarHelper.setupActionBar(this, "发起邀约");
        scrollView = (ScrollView) findViewById(R.id.sv_form);
        typeHint = findViewById(R.id.tv_type_hint);
        typeSpinner = spinner(R.id.sp_type, TYPES);
        typeSpinner.setOnItemSelectedListener(new MeetSendSpinnerListener(this));
        capacitySpinner = spinner(R.id.sp_capacity, MeetupUtils.MEMBER_LABELS);
        dropDown = (AutoCompleteTextView) findViewById(R.id.act_subject);
        dropDown.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.tv_time);
        timeView.setOnClickListener(this);
        placeView = (EditText) findViewById(R.id.et_place);
        descView = (EditText) findViewById(R.id.et_desc);
        charCountView = (TextView) findViewById(R.id.tv_count);
        descView.addTextChangedListener(new MeetSendCharCountWatcher(this));
        mobileView = (EditText) findViewById(R.id.et_mobile);
        privateBox = (CheckBox) findViewById(R.id.cb_private);
        findViewById(R.id.btn_send).setOnClickListener(this);
        // The two tasks are independent: SubjectLoader only fills the subject suggestions, and
        // CheckTask reacts only when the server refuses.
        new SubjectLoader().execute();
        new CheckTask().execute();
    }

    /**
     * Every spinner on the form uses the same item and drop-down layouts; the spinner is returned
     * so the caller can add listeners to it.
     */
    private Spinner spinner(int id, String[] items) {
        Spinner spinner = (Spinner) findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_left, items);
        adapter.setDropDownViewResource(R.layout.complain_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return spinner;
    }

    /**
     * Writes meetDate as a Chinese date-time, or clears the text when no time is set.
     */
    public void updateDisplay() {
        timeView.setText(meetDate == null ? "" : DateUtils.formatChineseDateTime(meetDate.getMillis()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_subject:
                // Posting defers the drop-down work to the view's message queue, so it runs after
                // this click has been fully handled.
                dropDown.post(new MeetSendDropDownTask(this));
                break;
            case R.id.tv_time:
                // The picker opens on the time already chosen, or else one hour from now (a tap at
                // 14:20 with no time set opens at 15:20). The picker is the positive button's
                // listener, so only "确定" hands a time back; "取消" just closes the dialog.
                DateTimePickerDialog picker = new DateTimePickerDialog(this, new MeetSendCallback(this),
                        meetDate != null ? meetDate : DateTime.now().plusMinutes(60));
                new AlertDialog.Builder(this).setTitle("选择时间").setView(picker.view)
                        .setPositiveButton("确定", picker).setNegativeButton("取消", null).show();
                break;
            case R.id.btn_send:
                send();
                break;
            default:
                break;
        }
    }

    private void send() {
        // Values are trimmed, so a subject or place of only spaces counts as empty.
        String title = dropDown.getText().toString().trim();
        String place = placeView.getText().toString().trim();
        String desc = descView.getText().toString().trim();
        // The first failing check wins, in the order type, subject, time, place, description
        // length. With a type chosen, a blank subject and no time, only "请填写邀约主题" is shown. Mobile
        // and capacity are never checked, so the mobile may be sent empty.
        String problem = typeSpinner.getSelectedItemPosition() == 0 ? "请选择邀约类型"
                : title.isEmpty() ? "请填写邀约主题"
                : meetDate == null ? "请选择邀约时间"
                : place.isEmpty() ? "请填写邀约地点"
                : desc.length() > MAX_DESC ? "邀约说明不能超过" + MAX_DESC + "字" : null;
        if (problem != null) {
            ToastUtils.showShort(this, problem);
            // The form scrolls only when the fault is in the type or subject; the other fields are
            // left where they are.
            if (typeSpinner.getSelectedItemPosition() == 0 || title.isEmpty()) {
                // Type and subject are at the top of the form.
                scrollView.post(new MeetSendScrollTask(this));
            }
            return;
        }
        // Checked after validation, so a tap during a send still shows validation toasts but never
        // starts a second task.
        if (sending) {
            return;
        }
        Meetup meetup = new Meetup();
        meetup.setType(typeSpinner.getSelectedItemPosition());
        meetup.setTitle(title);
        meetup.setDesc(desc);
        // Milliseconds become whole seconds cast to int: 3,000,000,000 ms is sent as 3,000,000.
        meetup.setMeetTime((int) (meetDate.getMillis() / 1000));
        meetup.setCapacity(MeetupUtils.getMemberLimit(capacitySpinner.getSelectedItemPosition()));
        meetup.setIsPrivate(privateBox.isChecked() ? 1 : 0);
        meetup.setContactMobile(mobileView.getText().toString().trim());
        meetup.setCity(BaseApplication.getCurrentCity());
        LocationInfo location = new LocationInfo();
        // The typed place is sent as both the location name and the address.
        location.setLocationName(place);
        location.setAddress(place);
        // Coordinates are set only when the application has a location; otherwise the LocationInfo
        // carries only the place text.
        BDLocation here = BaseApplication.getLocation();
        if (here != null) {
            location.setLatitude(here.getLatitude());
            location.setLongitude(here.getLongitude());
        }
        sending = true;
        new CreateMeetupTask(meetup, location).execute();
    }

    /**
     * Only the subject, place and description count as input. Type, time, size, mobile and the
     * friends-only box are ignored, and the lengths are untrimmed, so a field holding only spaces
     * still counts.
     */
    boolean hasInput() {
        return dropDown.length() > 0 || placeView.length() > 0 || descView.length() > 0;
    }

    @Override
    public void onBackPressed() {
        // With no input the screen closes at once; otherwise MeetSendBackCallback handles the two
        // buttons of the bottom dialog.
        if (hasInput()) {
            BottomDialogUtil.showBottomDialog(this, "放弃发布", "已填写的内容不会保存，确定离开吗？", "继续编辑", "离开",
                    new MeetSendBackCallback(this));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow goes through the same check as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A result dialog: confirm opens the "mine" tab; the other button only closes it. */
    void showResult(String title, String message, String cancel, String ok, boolean created) {
        AlertDialog dialog = MeetupDetailActivity.confirmDialog(this, title, message, cancel, ok);
        MeetSendDialogHost host = new MeetSendDialogHost(this);
        // created is true only when called from CreateMeetupTask.ok and false only from
        // CheckTask.failed, so each pair of listeners belongs to one of those outcomes.
        if (created) {
            dialog.findViewById(R.id.confirm).setOnClickListener(new MeetSendOpenMainListener(host, dialog));
            dialog.findViewById(R.id.cancel).setOnClickListener(new MeetSendDismissOnlyListener(host, dialog));
        } else {
            dialog.findViewById(R.id.confirm).setOnClickListener(new MeetSendDismissAndOpenMainListener(host, dialog));
            dialog.findViewById(R.id.cancel).setOnClickListener(new MeetSendCancelListener(host, dialog));
        }
    }

    /** Holds the activity for the result dialogs' buttons. */
    static final class MeetSendDialogHost {
        final MeetSendActivity activity;

        MeetSendDialogHost(MeetSendActivity activity) {
            this.activity = activity;
        }
    }

    /** Creates the meetup on the server and keeps it locally. */
    final class CreateMeetupTask extends ApiTask {
        final Meetup meetup;
        final LocationInfo location;

        CreateMeetupTask(Meetup meetup, LocationInfo location) {
            super(MeetSendActivity.this, "发布失败");
            this.meetup = meetup;
            this.location = location;
        }

        @Override
        protected Response run() {
            // The current time is taken when run() executes, not when send() built the meetup.
            return MeetupApi.createMeetup(context, meetup, location, DateTime.now());
        }

        @Override
        protected void ok(Response response) {
            // Cleared first, so a new meetup can be sent even if the steps below throw.
            sending = false;
            EventTracker.onEvent(context, "发布邀约");
            // The server's reply is parsed into a Meetup, which is kept in local meetup data so
            // the detail screen can show it from cache.
            Meetup created = new Gson().fromJson(response.getData(), new MeetSendMeetupTypeToken(this).getType());
            MeetupDetailActivity.keep(created);
            // Clearing exactly the three fields hasInput() checks lets the user leave without the
            // discard prompt; type, time, size, mobile and the box keep their values for another
            // meetup.
            dropDown.setText("");
            placeView.setText("");
            descView.setText("");
            showResult("发布成功", "「" + created.getTitle() + "」已发布，可以在“我的”里查看", "继续发布", "去看看", true);
        }

        @Override
        protected void failed(Response response) {
            // The flag is reset before the base failure handling so the user can try again.
            sending = false;
            super.failed(response);
        }
    }

    /** Loads the suggested subjects for the user's industry into the subject drop-down. */
    final class SubjectLoader extends ApiTask {
        SubjectLoader() {
            super(MeetSendActivity.this, null);
        }

        @Override
        protected Response run() {
            User user = BaseApplication.getCurrentUser();
            // With no user or no industry, an empty industry string is sent.
            String industry = user == null || user.getIndustry() == null ? "" : user.getIndustry();
            return CommonApi.loadIndustryTags(context, industry, true);
        }

        @Override
        protected void ok(Response response) {
            ArrayList<String> subjects = new ArrayList<String>();
            // The data must be a JSON array of strings; each call replaces the drop-down's adapter
            // rather than adding to it.
            for (JsonElement e : response.getData().getAsJsonArray()) {
                subjects.add(e.getAsString());
            }
            dropDown.setAdapter(new SubjectDropdownAdapter(context, subjects));
        }
    }

    /** Asks whether the user may create a meetup; if not, says why and offers the profile. */
    final class CheckTask extends ApiTask {
        CheckTask() {
            super(MeetSendActivity.this, null);
        }

        @Override
        protected Response run() {
            return MeetupApi.checkCreate(context);
        }

        /**
         * Success means the user may create a meetup, so nothing needs doing.
         */
        @Override
        protected void ok(Response response) {
        }

        @Override
        protected void failed(Response response) {
            // The server's message is shown when present; otherwise a generic "try later" text is
            // used.
            String message = response.getValidMessage();
            showResult("暂时不能发起邀约", TextUtils.isEmpty(message) ? "请稍后再试" : message, "知道了", "去完善资料", false);
        }
    }
}
