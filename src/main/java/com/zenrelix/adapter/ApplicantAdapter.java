// Applicants of the owner's meetup: who, their note, call or text them, approve one (after a
// confirm dialog). An approval changes the meetup's group chat, so the chats are told.
package com.zenrelix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.ApiTask;
import com.zenrelix.BaseApplication;
import com.zenrelix.MeetupDetailActivity;
import com.zenrelix.PersonInfoActivity;
import com.zenrelix.R;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.entity.MeetupApplicant;
import com.zenrelix.client.entity.Response;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.ChatNotifier;
import com.zenrelix.util.ToastUtils;

import java.util.List;

/**
 * One listener serves every row, because each clickable view carries its applicant in its tag.
 * meetupId is only used by the approval call.
 */
public final class ApplicantAdapter extends ArrayAdapter<MeetupApplicant> implements View.OnClickListener {
    final Context context;
    private final long meetupId;

    public ApplicantAdapter(Context context, List<MeetupApplicant> applicants, long meetupId) {
        super(context, R.layout.activity_meetup_applicant_item, applicants);
        this.context = context;
        this.meetupId = meetupId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every text, visibility, enabled state and tag below is set on each
        // call; otherwise a reused row would keep another applicant's values.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.activity_meetup_applicant_item, parent, false);
        MeetupApplicant applicant = getItem(position);
        ((TextView) row.findViewById(R.id.tv_name)).setText(applicant.getName()
                + (TextUtils.isEmpty(applicant.getJobInfo()) ? "" : "  " + applicant.getJobInfo()));
        ((TextView) row.findViewById(R.id.tv_note)).setText(applicant.getNote());
        ImageView head = (ImageView) row.findViewById(R.id.iv_head);
        BaseApplication.imageLoader.displayImage(applicant.getAvatar(), head, BaseApplication.avatarOptions,
                new AvatarImageListener(applicant.getGender()));
        TextView phone = (TextView) row.findViewById(R.id.tv_phone);
        // Hiding the phone view when there is no mobile number means the call/SMS dialog can't be
        // opened without a number.
        phone.setVisibility(TextUtils.isEmpty(applicant.getMobile()) ? View.GONE : View.VISIBLE);
        TextView action = (TextView) row.findViewById(R.id.tv_action);
        // Only status 0 leaves the button clickable. Status 1 shows the approved label, and any
        // other status shows the plain label but disabled, e.g. status 2 gives "同意", greyed out.
        action.setText(applicant.getStatus() == 1 ? "已同意" : "同意");
        action.setEnabled(applicant.getStatus() == 0);
        // onClick reads the applicant back from whichever of these three views was tapped.
        for (View v : new View[] { head, phone, action }) {
            v.setTag(applicant);
            v.setOnClickListener(this);
        }
        return row;
    }

    @Override
    public void onClick(View v) {
        MeetupApplicant applicant = (MeetupApplicant) v.getTag();
        switch (v.getId()) {
            case R.id.iv_head:
                PersonInfoActivity.start(context, applicant.getUid());
                break;
            case R.id.tv_phone:
                new AlertDialog.Builder(context).setItems(new String[] { "拨打电话", "发送短信" },
                        new CallSmsDialogListener(this, applicant.getMobile())).show();
                break;
            case R.id.tv_action:
                AlertDialog dialog = MeetupDetailActivity.confirmDialog(context, "同意报名",
                        "同意 " + applicant.getName() + " 参加这个邀约吗？", "取消", "同意");
                // The approval itself only runs from the dialog's confirm button, not from the row
                // tap.
                dialog.findViewById(R.id.confirm).setOnClickListener(new ApproveApplicantListener(this, applicant, dialog));
                dialog.findViewById(R.id.cancel).setOnClickListener(new DismissDialogListener(this, dialog));
                break;
            default:
                break;
        }
    }

    /**
     * Runs the accept call for one applicant and updates that same object in place when it
     * succeeds.
     */
    final class ApproveTask extends ApiTask {
        final MeetupApplicant applicant;

        ApproveTask(MeetupApplicant applicant) {
            super(ApplicantAdapter.this.context, "操作失败");
            this.applicant = applicant;
        }

        @Override
        protected Response run() {
            // Combines the adapter's meetupId with the applicant's uid.
            return MeetupApi.acceptApplicant(context, meetupId, applicant.getUid());
        }

        @Override
        protected void ok(Response response) {
            // Setting status 1 and redrawing makes getView show the disabled approved label for
            // this row without reloading the list.
            applicant.setStatus(1);
            notifyDataSetChanged();
            ToastUtils.showShort(context, "已同意 " + applicant.getName() + " 参加");
            ChatNotifier.notifyChatsChanged(context);
        }
    }
}
