// The owner edits the description of a meetup (extra "meetupid"); the count of characters left is
// shown, the change is saved with a note of when it was made, and leaving unsaved asks first.
package com.zenrelix;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.MeetupData;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.ToastUtils;

public class MeetupModifyActivity extends BaseActivity implements View.OnClickListener {
    public TextView remainingCountView;
    public ScrollView scrollView;
    long meetupId;
    Meetup meetup;
    EditText descView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetupId = MeetupDetailActivity.idExtra(getIntent(), "meetupid");
        setContentView(R.layout.activity_meetup_modify);
        ActionBarHelper.setupActionBar(this, "修改邀约说明");
        scrollView = (ScrollView) findViewById(R.id.sv_form);
        remainingCountView = (TextView) findViewById(R.id.tv_count);
        descView = (EditText) findViewById(R.id.tv_desc);
        descView.addTextChangedListener(new MeetupModifyTextWatcher(this));
        findViewById(R.id.btn_save).setOnClickListener(this);
        // A meetup kept earlier through MeetupDetailActivity.keep is shown at once. LoadTask then
        // replaces it with the server's copy through show().
        Meetup cached = MeetupData.getMeetup(meetupId);
        if (cached != null) {
            show(cached);
        }
        new LoadTask().execute();
    }

    /** Shows the meetup; text the user has already changed stays. */
    void show(Meetup m) {
        // This is read before showMeetupTo rewrites the fields. It must also come before meetup is
        // reassigned, because changed() compares the text against the old meetup.
        String typed = changed() ? descView.getText().toString() : null;
        meetup = m;
        MeetupDetailActivity.showMeetupTo(scrollView, m);
        if (typed != null) {
            descView.setText(typed);
        }
        // The scroll is posted so that it runs after the new content has been laid out.
        scrollView.post(new MeetupModifyScrollRunnable(this));
    }

    boolean changed() {
        // Both sides are trimmed and a null description counts as empty, so edits that only add or
        // remove surrounding whitespace are not a change. Until a meetup is loaded the result is
        // always false, so back leaves at once.
        return meetup != null && !descView.getText().toString().trim().equals(meetup.getDesc() == null ? "" : meetup.getDesc().trim());
    }

    @Override
    public void onClick(View v) {
        String desc = descView.getText().toString().trim();
        // Nothing is saved before a meetup is loaded, because the modify record appended below
        // comes from it.
        if (meetup == null) {
            return;
        }
        if (!changed()) {
            ToastUtils.showShort(this, "说明没有修改");
        } else if (desc.length() > MeetSendActivity.MAX_DESC) {
            ToastUtils.showShort(this, "邀约说明不能超过" + MeetSendActivity.MAX_DESC + "字");
        } else {
            // The trimmed text, a newline and meetup.getNewModifyRecord() together form the string
            // that is saved, and UpdateTask later writes that same string into meetup.
            new UpdateTask(desc + "\n" + meetup.getNewModifyRecord()).execute();
        }
    }

    @Override
    public void onBackPressed() {
        if (changed()) {
            AlertDialog dialog = MeetupDetailActivity.confirmDialog(this, "放弃修改", "修改还没有保存，确定离开吗？", "继续编辑", "离开");
            // The dialog's confirm view gets the exit listener and its cancel view gets the
            // dismiss listener; those listeners decide whether the screen closes.
            dialog.findViewById(R.id.confirm).setOnClickListener(new MeetupModifyExitListener(this, dialog));
            dialog.findViewById(R.id.cancel).setOnClickListener(new MeetupModifyDismissListener(this, dialog));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed, so unsaved text is asked about in the same
            // way as with the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final class LoadTask extends ApiTask {
        LoadTask() {
            super(MeetupModifyActivity.this, "加载失败");
        }

        @Override
        protected Response run() {
            return MeetupApi.getDetail(context, meetupId);
        }

        @Override
        protected void ok(Response response) {
            show(MeetupDetailActivity.parseMeetup(response.getData()));
        }
    }

    final class UpdateTask extends ApiTask {
        final String desc;

        UpdateTask(String desc) {
            super(MeetupModifyActivity.this, "保存失败");
            this.desc = desc;
        }

        @Override
        protected Response run() {
            return MeetupApi.updateDesc(context, meetupId, desc);
        }

        @Override
        protected void ok(Response response) {
            // The stored description includes the modify record, so changed() compares against
            // exactly what was saved.
            meetup.setDesc(desc);
            // The meetup returned by the server is kept, so other screens that read the kept
            // meetup see the new description.
            MeetupDetailActivity.keep(MeetupDetailActivity.parseMeetup(response.getData()));
            ToastUtils.showShort(context, "修改成功");
            // RESULT_OK tells the caller that the description was saved.
            setResult(RESULT_OK);
            finish();
        }
    }
}
