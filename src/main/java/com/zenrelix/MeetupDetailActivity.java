// Meetup detail (extra "meetupid"): the meetup, its owner and counts, its comments (write, reply,
// delete one's own), apply or cancel, call or text the owner once accepted, report, share, reviews.
// Also holds the helpers the other meetup screens share (id extra, confirm dialog, local save).
package com.zenrelix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenrelix.adapter.CommentListAdapter;
import com.zenrelix.client.api.CommentApi;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.entity.Business;
import com.zenrelix.client.entity.Comment;
import com.zenrelix.client.entity.CommentDatas;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.MeetupApplyInfo;
import com.zenrelix.client.entity.MeetupData;
import com.zenrelix.client.entity.Owner;
import com.zenrelix.client.entity.Response;
import com.zenrelix.customviews.AutoHeightLayout;
import com.zenrelix.customviews.ComplainDialog;
import com.zenrelix.customviews.MeetupApplyDialog;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.MeetupUtils;
import com.zenrelix.util.PrefUtil;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Most state lives in meetup, owners and applyStatus; showMeetup() reads all three to fill the
 * header, and the load tasks update them before asking for a redraw. The same header view holds
 * every button this class listens to.
 */
public class MeetupDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Index 0 is a prompt rather than a reason.
     */
    static final String[] COMPLAINS = { "请选择举报理由", "虚假信息", "广告营销", "色情低俗", "欺诈骗钱", "其他" };
    /**
     * One daemon timer thread runs every local save in the order scheduled and does not keep the
     * process alive.
     */
    private static final Timer SAVER = new Timer("meetup-save", true);

    /**
     * 0 when the extra is missing or cannot be parsed.
     */
    long meetupId;
    public Meetup meetup;
    /** comment authors and the meetup's owner, by uid */
    public final Map<String, Owner> owners = new HashMap<String, Owner>();
    public View tipView;
    public View tipBackground;
    /**
     * Shared with the adapter, so it is changed in place (clear, add, remove) rather than
     * replaced.
     */
    final ArrayList<Comment> comments = new ArrayList<Comment>();
    CommentListAdapter adapter;
    AutoHeightLayout rootLayout;
    EditText commentInput;
    View header;
    /** my application: -1 none, 0 applied, 1 accepted */
    int applyStatus = -1;
    /** uid the comment being written answers, 0 for none */
    long replyTo;

    /** A meetup id extra sent as a long, an int (review links) or a string (a link's query). */
    public static long idExtra(Intent intent, String key) {
        // With no extras the value is null, String.valueOf gives "null", and parsing fails, giving
        // 0; a string "42" gives 42 and "abc" gives 0.
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Shows a two-button dialog (dialog_confirm_bottom); the caller sets the buttons' listeners. */
    public static AlertDialog confirmDialog(Context context, String title, String message, String cancel, String ok) {
        // The dialog is shown before its window content is set to the custom layout, and the four
        // lookups below find only views from that layout, so this order must stay.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_confirm_bottom);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.content)).setText(message);
        ((TextView) dialog.findViewById(R.id.cancel)).setText(cancel);
        ((TextView) dialog.findViewById(R.id.confirm)).setText(ok);
        return dialog;
    }

    /** Keeps a meetup in the local meetup data and saves that on the background timer. */
    static void keep(Meetup meetup) {
        MeetupData.addMeetup(meetup);
        // Each call schedules its own save 500 ms later; several quick calls each cause a save.
        SAVER.schedule(new MeetupSaveTask(), 500);
    }

    static Meetup parseMeetup(JsonElement data) {
        // A plain class parse, separate from the type-token parses the tasks use for display.
        return new Gson().fromJson(data, Meetup.class);
    }

    static String placeOf(Meetup m) {
        // An embedded business is used first, then one looked up by id in local data; with
        // neither, only the city is shown. A business named A at B shows "A（B）".
        Business b = m.getBusiness() != null ? m.getBusiness() : MeetupData.getBusiness(m.getBusinessId());
        return b == null ? m.getCity() : b.getName() + "（" + b.getAddress() + "）";
    }

    static void showMeetupTo(View view, Meetup m) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(m.getTitle());
        ((TextView) view.findViewById(R.id.tv_time)).setText("时间：" + DateUtils.formatChineseDateTime(m.getMeetTime() * 1000L));
        ((TextView) view.findViewById(R.id.tv_place)).setText("地点：" + placeOf(m));
        ((TextView) view.findViewById(R.id.tv_desc)).setText(m.getDesc());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is built, since the cached lookup below needs it.
        meetupId = idExtra(getIntent(), "meetupid");
        setContentView(R.layout.activity_meetup_detail);
        ActionBarHelper.setupActionBar(this, "邀约详情");
        // The window keeps its size; the panel under the comment bar takes the keyboard's height.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        rootLayout = (AutoHeightLayout) findViewById(R.id.root);
        rootLayout.setAutoView(findViewById(R.id.v_keyboard));
        tipView = findViewById(R.id.tv_tip);
        tipBackground = findViewById(R.id.v_tip_bg);
        // The tip and its background are handed to a runnable posted three seconds after creation.
        tipView.postDelayed(new MeetupDetailHideViewsRunnable(this), 3000);
        ListView list = (ListView) findViewById(R.id.lv_comments);
        header = getLayoutInflater().inflate(R.layout.activity_meetup_detail_header, list, false);
        // The header is added as not selectable, so it is never a clickable list item; onItemClick
        // still guards against a null item.
        list.addHeaderView(header, null, false);
        adapter = new CommentListAdapter(this, comments, null);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        commentInput = (EditText) findViewById(R.id.et_comment);
        commentInput.setOnFocusChangeListener(new MeetupDetailFocusListener(this));
        findViewById(R.id.btn_send).setOnClickListener(this);
        for (int id : new int[] { R.id.btn_apply, R.id.btn_contact, R.id.btn_share, R.id.btn_report,
                R.id.btn_review, R.id.btn_review_recv, R.id.ll_owner, R.id.tv_members }) {
            header.findViewById(id).setOnClickListener(this);
        }
        // A cached meetup and its owner are shown at once, before any network reply; the posted
        // runnable below then runs after the list has been laid out.
        Meetup cached = MeetupData.getMeetup(meetupId);
        if (cached != null) {
            Owner owner = MeetupData.getOwner(cached.getOwnerId());
            if (owner != null) {
                owners.put(String.valueOf(owner.getUid()), owner);
            }
            meetup = cached;
            runOnUiThread(new MeetupDetailUpdateRunnable(this));
        }
        list.post(new MeetupDetailLoadRunnable(this));
    }

    /**
     * The meetup and comments load in parallel, and either may finish first.
     */
    public void refresh() {
        new LoadMeetupTask().execute();
        new LoadCommentsTask().execute();
    }

    boolean isMine() {
        // False while the meetup is not loaded.
        return meetup != null && meetup.getOwnerId() == BaseApplication.getCurrentUid();
    }

    /**
     * The button label follows a fixed precedence: own meetup, then accepted, then applied, then
     * ended (status 2 or expired), then full (status 1), then open. An applicant to an expired
     * meetup still sees the cancel label, because applyStatus is checked before expiry.
     */
    public static void showMeetup(MeetupDetailActivity activity, Meetup m) {
        if (m == null) {
            return;
        }
        View header = activity.header;
        showMeetupTo(header, m);
        ((TextView) header.findViewById(R.id.tv_members)).setText(MeetupUtils.getMemberLabel(m.getCapacity())
                + "，已报名 " + m.getCountApplicant() + " 人，已确认 " + m.getCountAccepted() + " 人");
        Owner owner = activity.owners.get(String.valueOf(m.getOwnerId()));
        if (owner != null) {
            ((TextView) header.findViewById(R.id.tv_owner)).setText(owner.getName() + "\n" + owner.getJobInfo());
            BaseApplication.imageLoader.displayImage(owner.getAvatar(), (ImageView) header.findViewById(R.id.iv_owner),
                    BaseApplication.avatarOptions, new AvatarImageListener(owner.getGender()));
        }
        boolean mine = activity.isMine();
        String action;
        if (mine) {
            action = "管理报名";
        } else if (activity.applyStatus == 1) {
            action = "已确认，取消参加";
        } else if (activity.applyStatus == 0) {
            action = "已报名，取消报名";
        } else if (m.getStatus() == 2 || m.isExpired()) {
            action = "已结束";
        } else if (m.getStatus() == 1) {
            action = "已满员";
        } else {
            action = "报名";
        }
        ((Button) header.findViewById(R.id.btn_apply)).setText(action);
        // The owner and accepted members count as members. The contact button appears only to an
        // accepted non-owner when a mobile was given, and the review row only to members once the
        // meetup can be reviewed and has expired.
        boolean member = mine || activity.applyStatus == 1;
        header.findViewById(R.id.btn_contact).setVisibility(
                !mine && activity.applyStatus == 1 && !TextUtils.isEmpty(m.getContactMobile()) ? View.VISIBLE : View.GONE);
        header.findViewById(R.id.btn_report).setVisibility(mine ? View.GONE : View.VISIBLE);
        header.findViewById(R.id.ll_review).setVisibility(member && m.canReview() && m.isExpired() ? View.VISIBLE : View.GONE);
        activity.adapter.meetup = m;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendComment();
                break;
            case R.id.btn_apply:
                // Nothing happens until the meetup is loaded and the user is logged in.
                if (meetup != null && BaseApplication.checkLogin(this)) {
                    onApply();
                }
                break;
            case R.id.btn_contact:
                new AlertDialog.Builder(this).setItems(new String[] { "拨打电话", "发送短信" },
                        new MeetupPhoneSmsDialogListener(this, meetup.getContactMobile())).show();
                break;
            case R.id.btn_share:
                // Other screens receive the id under "meetupId", while this screen and the manage
                // screen read "meetupid".
                startActivity(new Intent(this, ShareActivity.class).putExtra("meetupId", meetupId).putExtra("shareType", 100));
                break;
            case R.id.btn_report:
                if (BaseApplication.checkLogin(this)) {
                    ComplainDialog dialog = new ComplainDialog(this, "提交", "取消", COMPLAINS);
                    dialog.show(new MeetupReportSubmitListener(this, dialog), new MeetupReportDismissListener(this, dialog));
                }
                break;
            case R.id.btn_review:
                startActivity(new Intent(this, MeetupReviewActivity.class).putExtra("meetupId", meetupId));
                break;
            case R.id.btn_review_recv:
                startActivity(new Intent(this, MeetupReviewRecvActivity.class).putExtra("meetupId", meetupId));
                break;
            case R.id.tv_members:
                startActivity(new Intent(this, OtherChatMemberActivity.class).putExtra("meetupId", meetupId));
                break;
            case R.id.ll_owner:
                // A tap before the owner's data has arrived does nothing.
                Owner owner = meetup == null ? null : owners.get(String.valueOf(meetup.getOwnerId()));
                if (owner != null) {
                    EventTracker.onEvent(this, "个人信息");
                    PersonInfoActivity.start(this, owner);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Branches in order: the owner goes to managing, anyone who applied or was accepted is asked
     * to cancel, and anyone else may apply only while status is 0 and the meetup has not expired;
     * for a full or ended meetup nothing happens.
     */
    private void onApply() {
        if (isMine()) {
            startActivity(new Intent(this, MeetupManageActivity.class).putExtra("meetupid", meetupId));
        } else if (applyStatus >= 0) {
            AlertDialog dialog = confirmDialog(this, "取消报名", "确定不参加这个邀约了吗？", "再想想", "取消报名");
            dialog.findViewById(R.id.confirm).setOnClickListener(new MeetupDetailCancelJoinListener(this, dialog));
            dialog.findViewById(R.id.cancel).setOnClickListener(new MeetupDetailDismissListener(this, dialog));
        } else if (meetup.getStatus() == 0 && !meetup.isExpired()) {
            EventTracker.onEvent(this, "报名");
            MeetupApplyInfo info = new MeetupApplyInfo();
            // Prefilled with the mobile saved after the last successful application.
            info.setMobile(PrefUtil.getString(this, "applyMobile", ""));
            MeetupApplyDialog dialog = new MeetupApplyDialog(this, info);
            MeetupDetailDialogHost host = new MeetupDetailDialogHost(this);
            dialog.setConfirmListener(new MeetupApplySubmitListener(host, dialog));
            dialog.setCancelListener(new MeetupApplyDismissListener(host, dialog));
        }
    }

    private void sendComment() {
        String body = commentInput.getText().toString().trim();
        // Blank text is rejected before the login check, so a logged-out user with an empty box
        // gets only the toast.
        if (TextUtils.isEmpty(body)) {
            ToastUtils.showShort(this, "请输入评论内容");
            return;
        }
        if (BaseApplication.checkLogin(this)) {
            // replyTo is 0 unless a reply was started from another user's comment.
            new SendCommentTask(new Comment(meetupId, body, replyTo)).execute();
        }
    }

    /** A tap on one's own comment offers to delete it; on another's, starts a reply to its author. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Comment comment = (Comment) parent.getItemAtPosition(position);
        if (comment == null) {
            return;
        }
        // Comparing the comment's owner with the current uid decides between deleting and
        // replying.
        if (comment.getOwnerId() == BaseApplication.getCurrentUid()) {
            new AlertDialog.Builder(this).setItems(new String[] { "删除评论" },
                    new MeetupCommentDeleteListener(this, comment)).show();
        } else {
            Owner author = owners.get(String.valueOf(comment.getOwnerId()));
            // The reply target lasts until the comment is sent or the box loses focus while empty.
            replyTo = comment.getOwnerId();
            commentInput.setHint("回复 " + (author == null ? "" : author.getName()));
            // The bar moves up at once; the keyboard follows the focus.
            rootLayout.showAutoView();
            commentInput.requestFocus();
        }
    }

    /**
     * Runs on focus loss and after a comment is sent. A reply target and its hint survive while
     * the box still holds text.
     */
    public void onInputFocusLost() {
        DeviceUtil.hideSoftKeyboard(this, commentInput.getWindowToken());
        rootLayout.hideAutoView();
        if (commentInput.length() == 0) {
            replyTo = 0;
            commentInput.setHint("写评论…");
        }
    }

    /** Holds the activity for the apply dialog's buttons. */
    static final class MeetupDetailDialogHost {
        final MeetupDetailActivity activity;

        MeetupDetailDialogHost(MeetupDetailActivity activity) {
            this.activity = activity;
        }
    }

    final class LoadMeetupTask extends ApiTask {
        /**
         * Filled in run() and copied to applyStatus in ok(); it stays -1 when the detail fails,
         * the user is logged out, or the apply reply is not an object.
         */
        int status = -1;

        LoadMeetupTask() {
            super(MeetupDetailActivity.this, "加载失败");
        }

        @Override
        protected Response run() {
            Response response = MeetupApi.getDetail(context, meetupId);
            if (response.getStatus() == 0 && BaseApplication.isLoggedIn()) {
                Response apply = MeetupApi.getApplyStatus(context, meetupId);
                if (apply.getStatus() == 0 && apply.getData().isJsonObject()) {
                    status = apply.getData().getAsJsonObject().get("status").getAsInt();
                }
            }
            return response;
        }

        @Override
        protected void ok(Response response) {
            // The reply is parsed twice: this object is shown and supplies owners, and a second,
            // separate object from parseMeetup is kept locally.
            Meetup m = new Gson().fromJson(response.getData(), new MeetupDetailMeetupTypeToken(this).getType());
            if (m.getOwners() != null) {
                owners.putAll(m.getOwners());
            }
            meetup = m;
            // Overwrites whatever value an apply or cancel task set, so the server's state wins
            // after each reload.
            applyStatus = status;
            keep(parseMeetup(response.getData()));
            runOnUiThread(new MeetupDetailUpdateRunnable(MeetupDetailActivity.this));
        }
    }

    final class LoadCommentsTask extends ApiTask {
        LoadCommentsTask() {
            super(MeetupDetailActivity.this, null);
        }

        @Override
        protected Response run() {
            return CommentApi.loadComments(context, meetupId);
        }

        @Override
        protected void ok(Response response) {
            // Comments come from the response's result rather than its data.
            CommentDatas data = new Gson().fromJson(response.getResult(), new MeetupDetailCommentsTypeToken(this).getType());
            if (data.getOwnerMap() != null) {
                owners.putAll(data.getOwnerMap());
            }
            // The list is rebuilt each time; when the reply has no comments it ends empty.
            comments.clear();
            if (data.getComments() != null) {
                comments.addAll(data.getComments());
            }
            adapter.notifyDataSetChanged();
        }
    }

    final class SendCommentTask extends ApiTask {
        final Comment comment;

        SendCommentTask(Comment comment) {
            super(MeetupDetailActivity.this, "评论失败");
            this.comment = comment;
        }

        @Override
        protected Response run() {
            return CommentApi.publishComment(context, comment);
        }

        @Override
        protected void ok(Response response) {
            EventTracker.onEvent(context, "发表评论");
            // Clearing the text first lets onInputFocusLost see an empty box and drop the reply
            // target and hint.
            commentInput.setText("");
            onInputFocusLost();
            // The list is reloaded rather than the new comment inserted locally.
            new LoadCommentsTask().execute();
        }
    }

    final class DeleteCommentTask extends ApiTask {
        final Comment comment;

        DeleteCommentTask(Comment comment) {
            super(MeetupDetailActivity.this, "删除失败");
            this.comment = comment;
        }

        @Override
        protected Response run() {
            return CommentApi.deleteComment(context, comment.getId(), meetupId);
        }

        @Override
        protected void ok(Response response) {
            // Removed locally without reloading, so the rest of the list keeps its order.
            comments.remove(comment);
            adapter.notifyDataSetChanged();
            ToastUtils.showShort(context, "评论已删除");
        }
    }

    final class ApplyMeetupTask extends ApiTask {
        final MeetupApplyInfo info;
        final MeetupApplyDialog dialog;

        ApplyMeetupTask(MeetupApplyInfo info, MeetupApplyDialog dialog) {
            super(MeetupDetailActivity.this, "报名失败");
            this.info = info;
            this.dialog = dialog;
        }

        @Override
        protected Response run() {
            return MeetupApi.applyMeetup(context, meetupId, info);
        }

        @Override
        protected void ok(Response response) {
            // Saved only after success, so a failed application does not replace the stored
            // mobile.
            PrefUtil.putString(context, "applyMobile", info.getMobile());
            dialog.dismiss();
            // Set at once so the label changes, then replaced by the server's value when the
            // posted reload finishes.
            applyStatus = 0;
            ToastUtils.showLong(context, "报名成功，请等待发起人确认");
            header.post(new MeetupDetailLoadRunnable(MeetupDetailActivity.this));
        }
    }

    final class CancelJoinTask extends ApiTask {
        CancelJoinTask() {
            super(MeetupDetailActivity.this, "取消失败");
        }

        @Override
        protected Response run() {
            return MeetupApi.cancelMeetup(context, meetupId);
        }

        @Override
        protected void ok(Response response) {
            // Reset at once; the posted reload then takes the server's value.
            applyStatus = -1;
            ToastUtils.showShort(context, "已取消报名");
            header.post(new MeetupDetailLoadRunnable(MeetupDetailActivity.this));
        }
    }

    final class ComplainTask extends ApiTask {
        final String reason;
        final String content;

        ComplainTask(String reason, String content) {
            super(MeetupDetailActivity.this, "举报失败");
            this.reason = reason;
            this.content = content;
        }

        @Override
        protected Response run() {
            return MeetupApi.complainMeetup(context, meetupId, reason, content);
        }

        @Override
        protected void ok(Response response) {
            ToastUtils.showShort(context, "举报成功，我们会尽快处理");
        }
    }
}
