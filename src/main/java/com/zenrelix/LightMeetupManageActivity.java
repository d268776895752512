// My light meetup: when, where and what, its applicants (accept one, or tap one for a friend
// request), edit it or close it; without one it offers to start one. Reloads when it comes to front.
package com.zenrelix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zenrelix.adapter.FriendApplyDialog;
import com.zenrelix.client.api.LightMeetupApi;
import com.zenrelix.client.entity.Business;
import com.zenrelix.client.entity.LightMeetup;
import com.zenrelix.client.entity.LightMeetupApplicant;
import com.zenrelix.client.entity.LightMeetupApplicantList;
import com.zenrelix.client.entity.MeetupData;
import com.zenrelix.client.entity.Owner;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.User;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.BottomDialogUtil;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.JsonEngine;
import com.zenrelix.util.ResponseHelper;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;

/**
 * Handles clicks for the create, edit, close and per-row accept buttons itself, and is the
 * callback of the close confirmation dialog; the meetup and its applicants come from the server on
 * every resume.
 */
public class LightMeetupManageActivity extends BaseActivity implements View.OnClickListener,
        BottomDialogUtil.DialogCallback {

    private View infoLayout, createView, closeView;
    private TextView timeView, placeView, descView, statusView, emptyView;
    /**
     * Set only by showMeetup, and null when there is no meetup; AcceptTask and ApplicantRows read
     * it, which is only possible once showMeetup has filled rows, so they never see null.
     */
    private LightMeetup meetup;
    /**
     * Every applicant returned by the server with its users map, refilled in LoadTask's background
     * step; rows holds only those of the shown meetup.
     */
    private final LightMeetupApplicantList applicants = new LightMeetupApplicantList();
    /**
     * The adapter's backing list, handed to ArrayAdapter in ApplicantRows, so it is changed in
     * place and announced with notifyDataSetChanged rather than replaced.
     */
    private final ArrayList<LightMeetupApplicant> rows = new ArrayList<LightMeetupApplicant>();
    private ArrayAdapter<LightMeetupApplicant> adapter;

    /**
     * Only wires the views; the meetup itself is loaded in onResume, which also runs right after
     * the first start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_meetup_manage);
        ActionBarHelper.setupActionBar(this, "我的轻邀约");
        infoLayout = findViewById(R.id.ll_info);
        timeView = (TextView) findViewById(R.id.tv_time);
        placeView = (TextView) findViewById(R.id.tv_address);
        descView = (TextView) findViewById(R.id.tv_desc);
        statusView = (TextView) findViewById(R.id.tv_status);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        createView = findViewById(R.id.tv_create);
        closeView = findViewById(R.id.tv_close);
        createView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_applicant);
        adapter = new ApplicantRows();
        listView.setAdapter(adapter);
        // Whenever rows is empty the list shows emptyView; its text is set by showMeetup, blank
        // when there is no meetup so only the create button stands out.
        listView.setEmptyView(emptyView);
        // A tap on an applicant offers a friend request to them.
        listView.setOnItemClickListener((parent, view, position, id) -> new FriendApplyDialog(this).show(rows.get(position)));
    }

    /**
     * Reloading on every resume makes a meetup created or changed in LightMeetupEditActivity show
     * up as soon as that screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new LoadTask().execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_create || id == R.id.tv_edit) {
            // Create and edit open the same editor; the "edit" extra is true only for the edit
            // button.
            startActivity(new Intent(this, LightMeetupEditActivity.class).putExtra("edit", id == R.id.tv_edit));
        } else if (id == R.id.tv_close) {
            // The dialog answers through onConfirm or onCancel on this activity.
            BottomDialogUtil.showBottomDialog(this, "关闭轻邀约", "关闭后其他人将不能再申请", "取消", "关闭", this);
        } else if (id == R.id.tv_accept) {
            // The accept button's tag is set in ApplicantRows.getView to the applicant of its row,
            // which supplies the uid.
            new AcceptTask(((LightMeetupApplicant) v.getTag()).getUid()).execute();
        }
    }

    /**
     * The close was confirmed in the bottom dialog.
     */
    @Override
    public void onConfirm() {
        new CloseTask().execute();
    }

    /**
     * Cancelling the close needs no action here.
     */
    @Override
    public void onCancel() {
    }

    /**
     * Runs on the UI thread after a successful load; own == null means the server returned no
     * meetup, and the screen switches to the create offer.
     */
    private void showMeetup(LightMeetup own, Owner owner, Business business) {
        meetup = own;
        infoLayout.setVisibility(own == null ? View.GONE : View.VISIBLE);
        createView.setVisibility(own == null ? View.VISIBLE : View.GONE);
        // Cleared first so a reload never doubles the rows, and with no meetup the list stays
        // empty.
        rows.clear();
        if (own == null) {
            MeetupData.clearOwnLightMeetup();
            emptyView.setText("");
        } else {
            // The shared copy is refreshed only when both owner and business were parsed;
            // otherwise it keeps its old value.
            if (owner != null && business != null) {
                MeetupData.updateOwnLightMeetup(own, owner, business);
            }
            timeView.setText(DateUtils.formatWeekDateTime(own.getMeetTime()));
            // Business name and address joined by two spaces; blank when no business came back.
            placeView.setText(business == null ? "" : business.getName() + "  " + business.getAddress());
            descView.setText(own.getDesc());
            // 2: open (mine), 3: an applicant was accepted
            statusView.setText(own.getStatus() == 2 ? "等待申请" : "已约定");
            // Closing is offered only while the meetup is open (status 2), not once an applicant
            // was accepted.
            closeView.setVisibility(own.getStatus() == 2 ? View.VISIBLE : View.GONE);
            // The applicant list can hold applicants of other meetups; only those whose
            // lightMeetupId equals this meetup's id become rows.
            for (LightMeetupApplicant a : applicants.getApplicants()) {
                if (a.getLightMeetupId() == own.getId()) {
                    rows.add(a);
                }
            }
            emptyView.setText("还没有人申请");
        }
        adapter.notifyDataSetChanged();
    }

    /** Loads my light meetup with its owner and place, then its applicants. */
    final class LoadTask extends AsyncTask<Void, Void, Response> {
        private LightMeetup own;
        private Owner owner;
        private Business business;

        @Override
        protected Response doInBackground(Void... params) {
            Response response = LightMeetupApi.getLightMeetups(LightMeetupManageActivity.this);
            JsonElement data = response.getData();
            // Status 0 with no JSON object as data is not an error: this response goes back with
            // own still null, and onPostExecute shows the no-meetup state; a nonzero status shows
            // the load failure instead.
            if (response.getStatus() != 0 || data == null || !data.isJsonObject()) {
                return response;
            }
            own = (LightMeetup) JsonEngine.parseJson(data, LightMeetup.class);
            owner = (Owner) JsonEngine.parseJson(response.getExtraElement("owner"), Owner.class);
            business = (Business) JsonEngine.parseJson(response.getExtraElement("business"), Business.class);
            Response list = LightMeetupApi.getApplicants(LightMeetupManageActivity.this, 1);
            // On failure the previous applicants stay; the failed response is returned, so the
            // meetup just parsed is not shown.
            if (list.getStatus() == 0) {
                applicants.clear();
                applicants.addAll((LightMeetupApplicantList) JsonEngine.parseJson(list.getResult(), LightMeetupApplicantList.class));
            }
            // The applicant response, not the meetup one, decides in onPostExecute whether the
            // screen is updated.
            return list;
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response.getStatus() != 0) {
                ResponseHelper.showResponseToast(LightMeetupManageActivity.this, "加载失败", response);
            } else {
                showMeetup(own, owner, business);
            }
        }
    }

    /**
     * Accepts one applicant of the shown meetup, by uid.
     */
    final class AcceptTask extends AsyncTask<Void, Void, Response> {
        private final long uid;

        AcceptTask(long uid) {
            this.uid = uid;
        }

        @Override
        protected Response doInBackground(Void... params) {
            // meetup is read here off the UI thread; it is set before any accept button can exist.
            return LightMeetupApi.acceptApplicant(LightMeetupManageActivity.this, meetup.getId(), uid);
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response.getStatus() == 0) {
                ToastUtils.showShort(LightMeetupManageActivity.this, "已接受");
                // The reload brings the new statuses of the meetup and its applicants, so the
                // close button and every accept button are turned off.
                new LoadTask().execute();
            } else {
                ResponseHelper.showResponseToast(LightMeetupManageActivity.this, "操作失败", response);
            }
        }
    }

    final class CloseTask extends AsyncTask<Void, Void, Response> {
        @Override
        protected Response doInBackground(Void... params) {
            // Closes the current meetup by deleting it on the server.
            return LightMeetupApi.deleteLightMeetups(LightMeetupManageActivity.this);
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response.getStatus() == 0) {
                // The shared copy is cleared and the screen is left instead of switching to the
                // create offer.
                MeetupData.clearOwnLightMeetup();
                ToastUtils.showShort(LightMeetupManageActivity.this, "轻邀约已关闭");
                finish();
            } else {
                ResponseHelper.showResponseToast(LightMeetupManageActivity.this, "关闭失败", response);
            }
        }
    }

    /** Rows: the applicant, the greeting, and accept (or accepted). */
    private final class ApplicantRows extends ArrayAdapter<LightMeetupApplicant> {
        /**
         * rows is the backing list, so getCount and getItem read it directly.
         */
        ApplicantRows() {
            super(LightMeetupManageActivity.this, R.layout.light_meetup_applicant_item, rows);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.light_meetup_applicant_item, parent, false);
            LightMeetupApplicant a = getItem(position);
            // The name comes from the users map of the whole list, keyed by uid; it stays blank
            // when that user is missing.
            User user = applicants.getUsers().get(a.getUid());
            ((TextView) view.findViewById(R.id.tv_name)).setText(user == null ? "" : user.getName());
            ((TextView) view.findViewById(R.id.tv_note)).setText(a.getNote());
            TextView accept = (TextView) view.findViewById(R.id.tv_accept);
            // Accepting needs an open meetup (2) and an applicant still waiting (0); after an
            // acceptance the meetup is 3, so every button is off and the accepted one (status 1)
            // reads "已接受".
            boolean open = meetup.getStatus() == 2 && a.getStatus() == 0;
            accept.setText(a.getStatus() == 1 ? "已接受" : "接受");
            accept.setEnabled(open);
            // The tag carries the row's applicant to onClick; a reused row view gets its tag and
            // listener set again.
            accept.setTag(a);
            accept.setOnClickListener(LightMeetupManageActivity.this);
            return view;
        }
    }
}
