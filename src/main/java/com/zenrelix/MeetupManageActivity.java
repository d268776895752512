// The owner's management of a meetup (extra "meetupid"): the meetup with its counts, its applicants
// (approve, call or text), and the ways to its detail, its description and its participants. It
// reloads when the chats change (a new applicant's notice, an approval) and on return.
package com.zenrelix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrelix.adapter.ApplicantAdapter;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.MeetupApplicant;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.ChatNotifier;
import com.zenrelix.util.MeetupUtils;

import java.util.ArrayList;
import java.util.List;

public class MeetupManageActivity extends BaseActivity implements View.OnClickListener {
    long meetupId;
    Meetup meetup;
    final ArrayList<MeetupApplicant> applicants = new ArrayList<MeetupApplicant>();
    ApplicantAdapter adapter;
    MeetupManageChangeObserver observer;
    View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // idExtra reads the "meetupid" extra, and onClick puts the same key back for each screen
        // it opens, so those screens read it the same way.
        meetupId = MeetupDetailActivity.idExtra(getIntent(), "meetupid");
        setContentView(R.layout.activity_meetup_manage);
        ActionBarHelper.setupActionBar(this, "管理邀约");
        root = findViewById(R.id.ll_meetup);
        ListView list = (ListView) findViewById(R.id.lv_applicants);
        list.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new ApplicantAdapter(this, applicants, meetupId);
        list.setAdapter(adapter);
        for (int id : new int[] { R.id.btn_detail, R.id.btn_modify, R.id.btn_change }) {
            findViewById(id).setOnClickListener(this);
        }
        observer = new MeetupManageChangeObserver(this, new Handler());
        // With notifyForDescendants true, a change under any child of CHATS_URI also reaches the
        // observer. The unregister call in onDestroy must stay paired with this.
        getContentResolver().registerContentObserver(ChatNotifier.CHATS_URI, true, observer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running here covers the first load after onCreate and also the return from the modify
        // and applicant screens, which change the description and the counts.
        refresh();
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }

    /**
     * The two loaders run independently and either may finish first; each one touches only its own
     * views, so their order does not matter.
     */
    public void refresh() {
        new MeetupManageMeetupLoader().execute();
        new MeetupManageApplicantsLoader().execute();
    }

    @Override
    public void onClick(View v) {
        // Any view other than btn_detail and btn_modify falls through to ModifyApplicantActivity,
        // so btn_change opens the applicant picker.
        Class<?> target = v.getId() == R.id.btn_detail ? MeetupDetailActivity.class
                : v.getId() == R.id.btn_modify ? MeetupModifyActivity.class : ModifyApplicantActivity.class;
        startActivity(new Intent(this, target).putExtra("meetupid", meetupId));
    }

    final class MeetupManageMeetupLoader extends ApiTask {
        MeetupManageMeetupLoader() {
            super(MeetupManageActivity.this, "加载失败");
        }

        @Override
        protected Response run() {
            return MeetupApi.getDetail(context, meetupId);
        }

        @Override
        protected void ok(Response response) {
            // The parsed meetup is stored in the field before the counts line below reads its
            // capacity and counts.
            meetup = new Gson().fromJson(response.getData(), new MeetupManageMeetupTypeToken(this).getType());
            MeetupDetailActivity.showMeetupTo(root, meetup);
            ((TextView) findViewById(R.id.tv_members)).setText(MeetupUtils.getMemberLabel(meetup.getCapacity())
                    + "，已报名 " + meetup.getCountApplicant() + " 人，已同意 " + meetup.getCountAccepted() + " 人");
            // The same data is parsed again by MeetupDetailActivity.parseMeetup and handed to
            // keep, so screens that read the kept meetup see the fresh counts.
            MeetupDetailActivity.keep(MeetupDetailActivity.parseMeetup(response.getData()));
        }
    }

    final class MeetupManageApplicantsLoader extends ApiTask {
        MeetupManageApplicantsLoader() {
            super(MeetupManageActivity.this, null);
        }

        @Override
        protected Response run() {
            return MeetupApi.getApplicants(context, meetupId);
        }

        @Override
        protected void ok(Response response) {
            List<MeetupApplicant> list = new Gson().fromJson(response.getData(),
                    new MeetupManageApplicantsTypeToken(this).getType());
            // The adapter holds this very list, so it is cleared and refilled in place; assigning
            // a new list would leave the adapter showing the old rows.
            applicants.clear();
            for (MeetupApplicant a : list) {
                // Only applicants with a status of 0 or more are shown. For example, statuses 0, 1
                // and -1 give two rows.
                if (a.getStatus() >= 0) {
                    applicants.add(a);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
