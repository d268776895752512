// The owner picks, among a meetup's waiting applicants (extra "meetupid"), those who take part;
// a confirm dialog submits the choice (each one is accepted) and the screen closes with RESULT_OK.
package com.zenrelix;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.entity.MeetupApplicant;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.ChatNotifier;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;

public class ModifyApplicantActivity extends BaseActivity implements View.OnClickListener {
    /** set once the choice is sent, so a second tap sends nothing */
    public boolean submitted;
    long meetupId;
    /**
     * waiting and labels are filled in the same loop, so row i in the list and position i in
     * getCheckedItemPositions both map to waiting.get(i).
     */
    final ArrayList<MeetupApplicant> waiting = new ArrayList<MeetupApplicant>();
    final ArrayList<String> labels = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetupId = MeetupDetailActivity.idExtra(getIntent(), "meetupid");
        setContentView(R.layout.activity_modify_applicant);
        ActionBarHelper.setupActionBar(this, "选择参与者");
        list = (ListView) findViewById(R.id.lv_applicants);
        // simple_list_item_multiple_choice draws a check box on each row; chosen() reads which
        // rows are checked.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels);
        list.setAdapter(adapter);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        new LoadTask().execute();
    }

    ArrayList<MeetupApplicant> chosen() {
        ArrayList<MeetupApplicant> out = new ArrayList<MeetupApplicant>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < waiting.size(); i++) {
            // Positions that are not checked read as false from the sparse array, so only checked
            // rows are taken.
            if (checked.get(i)) {
                out.add(waiting.get(i));
            }
        }
        return out;
    }

    @Override
    public void onClick(View v) {
        // The count is taken first because both the toast check and the dialog message use it.
        int count = chosen().size();
        if (submitted) {
            return;
        }
        if (count == 0) {
            ToastUtils.showShort(this, "请选择参与者");
            return;
        }
        AlertDialog dialog = MeetupDetailActivity.confirmDialog(this, "确认参与者", "同意选中的 " + count + " 人参加吗？", "取消", "确定");
        // Nothing is submitted here; the confirm and cancel listeners on the dialog decide that.
        dialog.findViewById(R.id.confirm).setOnClickListener(new ModifyApplicantConfirmListener(this, dialog));
        dialog.findViewById(R.id.cancel).setOnClickListener(new ModifyApplicantDismissListener(this, dialog));
    }

    final class LoadTask extends ApiTask {
        LoadTask() {
            super(ModifyApplicantActivity.this, "加载失败");
        }

        @Override
        protected Response run() {
            return MeetupApi.getApplicants(context, meetupId);
        }

        @Override
        protected void ok(Response response) {
            int accepted = 0;
            // Status 0 means waiting, so the applicant is listed; status 1 is only counted as
            // accepted; other statuses are ignored. For example, statuses 0, 1, 1 and 2 give one
            // row and the hint "已同意 2 人，勾选要同意参加的报名者".
            for (MeetupApplicant a : new Gson().fromJson(response.getData(), MeetupApplicant[].class)) {
                if (a.getStatus() == 0) {
                    waiting.add(a);
                    labels.add(a.getName() + "：" + a.getNote());
                } else if (a.getStatus() == 1) {
                    accepted++;
                }
            }
            // The adapter is notified only after both lists are filled, so rows and applicants
            // stay aligned.
            adapter.notifyDataSetChanged();
            ((TextView) findViewById(R.id.tv_hint)).setText("已同意 " + accepted + " 人，"
                    + (waiting.isEmpty() ? "没有等待确认的报名" : "勾选要同意参加的报名者"));
        }
    }

    /** Accepts each chosen applicant in turn; stops at the first refusal. */
    final class SubmitTask extends ApiTask {
        /**
         * The choice is captured when the task is built, so checking rows afterwards does not
         * change what is sent.
         */
        final ArrayList<MeetupApplicant> chosen = chosen();

        SubmitTask() {
            super(ModifyApplicantActivity.this, "提交失败");
        }

        @Override
        protected Response run() {
            // The response starts with status -1, so an empty choice returns a failure.
            Response response = new Response(-1);
            for (MeetupApplicant a : chosen) {
                response = MeetupApi.acceptApplicant(context, meetupId, a.getUid());
                // The loop stops at the first non-zero status. Applicants before that one are
                // already accepted on the server, which is why failed() also signals that the
                // chats changed.
                if (response.getStatus() != 0) {
                    break;
                }
            }
            return response;
        }

        @Override
        protected void ok(Response response) {
            ToastUtils.showShort(context, "已同意 " + chosen.size() + " 人参加");
            // The signal goes through ChatNotifier, whose chats URI is the one
            // MeetupManageActivity observes, so that screen reloads.
            ChatNotifier.notifyChatsChanged(context);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        protected void failed(Response response) {
            // submitted is cleared so the user can try again after a failure.
            submitted = false;
            ChatNotifier.notifyChatsChanged(context);
            super.failed(response);
        }
    }
}
