// A person's profile: avatar, name, job, relation, tags, careers, educations and contact info
// (from /profile/<uid>), with chat, friend request (or accept) and report actions, and a title bar
// that fills in as the header scrolls away. Extras: uid (long), chatId (long, the group it was
// opened from).
package com.zenrelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenrelix.adapter.ContactRequestPanel;
import com.zenrelix.client.api.ContactApi;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.api.RelationApi;
import com.zenrelix.client.entity.Career;
import com.zenrelix.client.entity.ContactInfo;
import com.zenrelix.client.entity.Education;
import com.zenrelix.client.entity.Owner;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.Tag;
import com.zenrelix.client.entity.User;
import com.zenrelix.customviews.BaseDialog;
import com.zenrelix.customviews.ComplainDialog;
import com.zenrelix.customviews.CustomScrollView;
import com.zenrelix.db.Contact;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.DegreeUtil;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.FriendTypeUtil;
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.IndustryIcons;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The static helpers take the activity as a parameter so the listener classes can call them. The
 * activity's profile fields are written by ProfileLoadTask off the UI thread and read on the UI
 * thread only after it finishes.
 */
public class PersonInfoActivity extends BaseActivity {
    /**
     * Passed to ComplainDialog as its list of choices; the first entry is a prompt and the rest
     * are reasons.
     */
    private static final String[] COMPLAINS = { "请选择举报理由", "骚扰广告", "色情低俗", "虚假身份", "欺诈", "其他" };

    /**
     * Whose profile is shown. It falls back to the signed-in user when the extra is missing or not
     * positive.
     */
    long uid;
    /**
     * 0 when the page was not opened with a chat id; it is then passed to ProfileApi.loadProfile
     * as it is.
     */
    long chatId;
    /**
     * When true, the report link and the action row are hidden, and both contact and the contact
     * info list come from different sources in ProfileLoadTask.
     */
    boolean self;
    CustomScrollView scrollView;
    private View header, titleBar, actions, reportView;
    private TextView titleView, relationView;
    private Button friendButton;
    /**
     * Its alpha, from 0 to 255, is the only thing updateOnScroll changes on the title bar's
     * background.
     */
    private ColorDrawable titleBackground;
    /**
     * user, contact and contactInfos stay null until ProfileLoadTask succeeds, and showProfile
     * relies on all three being set.
     */
    User user;
    Contact contact;
    private List<ContactInfo> contactInfos;

    public static void start(Context context, long uid) {
        start(context, uid, null);
    }

    public static void start(Context context, long uid, Long chatId) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        intent.putExtra("uid", uid);
        // The extra is added only for a non-null chatId, so onCreate then reads the default 0.
        if (chatId != null) {
            intent.putExtra("chatId", chatId.longValue());
        }
        // Android requires a new task when an activity is started from a context that is not an
        // Activity, such as the application or a service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, Owner owner) {
        start(context, owner.getUid());
    }

    /** From a chat: the profile is read as the chat's (ProfileApi.loadProfileFromChat). */
    public static void startFromActivity(Activity activity, long uid) {
        // No chatId is sent; the fromChat flag makes ProfileLoadTask use loadProfileFromChat
        // instead.
        activity.startActivity(new Intent(activity, PersonInfoActivity.class).putExtra("uid", uid).putExtra("fromChat", true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_person_info);
        uid = getIntent().getLongExtra("uid", 0);
        // A missing uid reads as 0, so the page opens as the current user's own profile and self
        // becomes true.
        if (uid <= 0) {
            uid = BaseApplication.getCurrentUid();
        }
        chatId = getIntent().getLongExtra("chatId", 0);
        self = uid == BaseApplication.getCurrentUid();
        scrollView = (CustomScrollView) findViewById(R.id.sv_person);
        header = findViewById(R.id.ll_header);
        titleBar = findViewById(R.id.rl_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        relationView = (TextView) findViewById(R.id.tv_relation);
        actions = findViewById(R.id.ll_actions);
        reportView = findViewById(R.id.tv_report);
        friendButton = (Button) findViewById(R.id.btn_friend);
        // The bar starts fully transparent so the header shows through until the user scrolls.
        titleBackground = new ColorDrawable(0xFF3F6FA8);
        titleBackground.setAlpha(0);
        titleBar.setBackground(titleBackground);
        // One listener serves all three buttons; handleActionClick tells them apart by view id.
        PersonInfoActionListener actionListener = new PersonInfoActionListener(this);
        friendButton.setOnClickListener(actionListener);
        findViewById(R.id.btn_chat).setOnClickListener(actionListener);
        reportView.setOnClickListener(actionListener);
        findViewById(R.id.iv_back).setOnClickListener(new PersonInfoBackListener(this));
        scrollView.setScrollViewListener(new PersonInfoScrollListener(this));
        // Loading starts at once; the views stay empty until onPostExecute calls showProfile.
        new ProfileLoadTask().execute();
    }

    /** The chat, friend and report buttons. */
    static void handleActionClick(PersonInfoActivity activity, View v) {
        int id = v.getId();
        if (id == R.id.btn_chat) {
            EventTracker.onEvent(activity, "发送消息");
            activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("uid", activity.uid));
        } else if (id == R.id.btn_friend) {
            // When the person has already sent a request, the button accepts it at once.
            // FriendRequestTask with a null message means accept. Any other status opens the
            // request dialog.
            if (ContactRequestPanel.status(activity.contact) == ContactRequestPanel.RECEIVED) {
                EventTracker.onEvent(activity, "接受好友");
                activity.new FriendRequestTask(null).execute();
            } else {
                BaseDialog dialog = ContactRequestPanel.requestDialog(activity);
                dialog.show(new PersonInfoFriendRequestListener(activity, dialog), new PersonInfoFriendDialogCancelListener(activity, dialog));
            }
        } else if (id == R.id.tv_report) {
            EventTracker.onEvent(activity, "举报");
            ComplainDialog dialog = new ComplainDialog(activity, "举报", "取消", COMPLAINS);
            dialog.show(new PersonInfoReportSubmitListener(activity, dialog), new PersonInfoReportCancelListener(activity, dialog));
        }
    }

    /** The title bar grows opaque, and shows the name, as the header scrolls under it. */
    static void updateOnScroll(PersonInfoActivity activity) {
        // range is how far the header scrolls before the bar covers it. For example, header 400
        // and bar 100 give 300; scrollY 150 gives ratio 0.5, alpha 127 and a hidden title; scrollY
        // 300 or more gives alpha 255 and shows the name.
        int range = activity.header.getHeight() - activity.titleBar.getHeight();
        // Negative scroll values from overscroll are clamped to 0. A range of 0 or less, when the
        // header is not laid out yet or is no taller than the bar, makes the bar fully opaque.
        float ratio = range <= 0 ? 1f : Math.min(1f, Math.max(0, activity.scrollView.getScrollY()) / (float) range);
        activity.titleBackground.setAlpha((int) (255 * ratio));
        activity.titleView.setVisibility(ratio >= 1f ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Called only from ProfileLoadTask.onPostExecute, after user, contact and contactInfos have
     * been set.
     */
    void showProfile() {
        int gender = user.getGender();
        BaseApplication.imageLoader.displayImage(user.getAvatar(), (ImageView) findViewById(R.id.iv_avatar),
                BaseApplication.avatarOptions, new AvatarImageListener(gender));
        ((ImageView) findViewById(R.id.iv_avatar_frame)).setImageResource(ImageUtils.getGenderIcon(gender));
        ((TextView) findViewById(R.id.tv_name)).setText(user.getName());
        titleView.setText(user.getName());
        IndustryIcons.setIndustryIcon(this, (ImageView) findViewById(R.id.iv_industry), user.getIndustryId());
        ((TextView) findViewById(R.id.tv_job_info)).setText(contact.getJobInfo());
        List<String> rows = new ArrayList<String>();
        if (user.getTags() != null) {
            for (Tag tag : user.getTags()) {
                // The count is added in full-width parentheses only when it is positive; a tag
                // with count 0 shows only its name.
                rows.add(tag.getName() + (tag.getCount() > 0 ? "（" + tag.getCount() + "人赞同）" : ""));
            }
        }
        fill(R.id.ll_tags, rows);
        rows = new ArrayList<String>();
        if (user.getCareers() != null) {
            for (Career c : user.getCareers()) {
                // The non-empty parts go on the first line, joined by join, and the year range
                // goes on a second line.
                rows.add(join(c.getCompany(), c.getDepartment(), c.getTitle()) + "\n" + years(c.getStartYear(), c.getEndYear()));
            }
        }
        fill(R.id.ll_careers, rows);
        rows = new ArrayList<String>();
        if (user.getEducations() != null) {
            for (Education e : user.getEducations()) {
                // An index of 0 or one outside degreeNames gives a null degree, which join skips,
                // so the row shows only the school and major.
                int d = DegreeUtil.fromStoredIndex(e.getDegree());
                String degree = d > 0 && d < DegreeUtil.degreeNames.length ? DegreeUtil.degreeNames[d] : null;
                rows.add(join(e.getSchool(), e.getMajor(), degree) + "\n" + years(e.getStartYear(), e.getEndYear()));
            }
        }
        fill(R.id.ll_educations, rows);
        rows = new ArrayList<String>();
        // Each entry becomes title, a full-width colon, then value; an empty list hides the
        // section through fill.
        for (ContactInfo info : contactInfos) {
            rows.add(info.getTitle() + "：" + info.getValue());
        }
        fill(R.id.ll_contacts, rows);
        updateRelation();
        // Posted rather than run now, so it runs after the views filled above have been laid out
        // and the header's height is final.
        scrollView.post(new PersonInfoScrollRunnable(this));
    }

    void updateRelation() {
        int status = ContactRequestPanel.status(contact);
        String note = contact.getRelationNote();
        // A friend's label uses the contact's flag, or 1 when the flag is null. A received request
        // appends the request note only when it is non-empty. Any other status leaves the text
        // empty.
        String text = status == ContactRequestPanel.FRIEND
                ? FriendTypeUtil.getFriendTypeLabel(contact.getFlag() == null ? 1 : contact.getFlag(), "", 0)
                : status == ContactRequestPanel.RECEIVED ? "请求加你为好友" + (TextUtils.isEmpty(note) ? "" : "：" + note)
                : status == ContactRequestPanel.APPLIED ? "已发送好友申请" : "";
        relationView.setText(text);
        // On one's own page, neither reporting nor the chat and friend actions are offered.
        reportView.setVisibility(self ? View.GONE : View.VISIBLE);
        actions.setVisibility(self ? View.GONE : View.VISIBLE);
        // Friends get no friend button. After applying, the button stays visible but disabled,
        // labelled as already applied.
        friendButton.setVisibility(status == ContactRequestPanel.FRIEND ? View.GONE : View.VISIBLE);
        friendButton.setText(status == ContactRequestPanel.RECEIVED ? "接受申请"
                : status == ContactRequestPanel.APPLIED ? "已申请" : "加为好友");
        friendButton.setEnabled(status != ContactRequestPanel.APPLIED);
    }

    /** One text row per entry under the section's title; the section hides when there is none. */
    private void fill(int sectionId, List<String> rows) {
        LinearLayout section = (LinearLayout) findViewById(sectionId);
        // Child 0 is the section title and is kept; the rest, from any earlier fill, are removed
        // so that calling again does not duplicate rows.
        section.removeViews(1, section.getChildCount() - 1);
        for (String row : rows) {
            TextView text = new TextView(this);
            text.setText(row);
            // These padding values are raw pixels.
            text.setPadding(0, 6, 0, 6);
            section.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        section.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        // Null and empty parts are skipped, and the separator goes only between parts that are
        // kept. For example ("A", null, "C") gives "A · C", and all-empty input gives "".
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(sb.length() > 0 ? " · " : "").append(part);
            }
        }
        return sb.toString();
    }

    /** "yyyyMM" to "yyyy-MM"; an empty end is "至今". */
    private static String years(String start, String end) {
        // An end of "0" is treated like an empty one. For example ("201503", "0") gives the start
        // month formatted, then " - 至今".
        return month(start) + " - " + (TextUtils.isEmpty(end) || "0".equals(end) ? "至今" : month(end));
    }

    private static String month(String yyyyMM) {
        // Only six-character values are passed to DateUtils.insertYearDash; values of any other
        // length are shown unchanged.
        return yyyyMM != null && yyyyMM.length() == 6 ? DateUtils.insertYearDash(yyyyMM) : String.valueOf(yyyyMM);
    }

    /** Loads the profile (and, on one's own page, the contact info list) and stores the person's relation. */
    final class ProfileLoadTask extends AsyncTask<Void, Void, Response> {
        @Override
        protected Response doInBackground(Void... params) {
            // The fromChat flag from startFromActivity picks the chat-based call. Otherwise the
            // profile is loaded with uid and chatId.
            Response response = getIntent().getBooleanExtra("fromChat", false)
                    ? ProfileApi.loadProfileFromChat(PersonInfoActivity.this, uid)
                    : ProfileApi.loadProfile(PersonInfoActivity.this, uid, chatId, null, null);
            JsonElement data = response.getData();
            // On a non-zero status or a non-object payload, user stays null, and onPostExecute
            // treats that as failure.
            if (response.getStatus() != 0 || data == null || !data.isJsonObject()) {
                return response;
            }
            Gson gson = new Gson();
            user = gson.fromJson(data, User.class);
            // On one's own page the contact is parsed from the data as it is; for anyone else it
            // goes through ContactRequestPanel.saveContact, whose result is kept.
            contact = self ? gson.fromJson(data, Contact.class) : ContactRequestPanel.saveContact(data);
            // One's own contact list needs a second request to ContactApi; for anyone else it is
            // the contacts array inside the profile data.
            JsonElement infos = self ? ContactApi.fetchContacts(PersonInfoActivity.this).getData()
                    : data.getAsJsonObject().get("contacts");
            // Always a list, empty when the array is absent or not an array, so showProfile's loop
            // needs no null check.
            contactInfos = new ArrayList<ContactInfo>();
            if (infos != null && infos.isJsonArray()) {
                for (JsonElement info : infos.getAsJsonArray()) {
                    contactInfos.add(gson.fromJson(info, ContactInfo.class));
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            // A null user marks failure. The server's message is shown when it has one, otherwise
            // a fixed fallback.
            if (user == null) {
                String message = response.getMessage();
                ToastUtils.showShort(PersonInfoActivity.this, TextUtils.isEmpty(message) ? "获取个人信息失败" : message);
                return;
            }
            showProfile();
        }
    }

    /** Sends a friend request with a message; a null message accepts the request the person sent. */
    final class FriendRequestTask extends AsyncTask<Void, Void, String> {
        final String message;

        FriendRequestTask(String message) {
            this.message = message;
        }

        @Override
        protected String doInBackground(Void... params) {
            // A null message accepts the person's request; any other message, even an empty one,
            // is sent with a new request.
            Response response = message == null ? RelationApi.acceptRelation(PersonInfoActivity.this, uid)
                    : RelationApi.applyRelation(PersonInfoActivity.this, uid, message);
            // ContactRequestPanel.apply gets the response, the contact and the success text to
            // use, and returns the text to show.
            return ContactRequestPanel.apply(response, contact, message == null ? "已添加为好友" : "好友申请已发送");
        }

        @Override
        protected void onPostExecute(String text) {
            ToastUtils.showShort(PersonInfoActivity.this, text);
            // Refreshes the relation line and button from contact as it stands after apply.
            updateRelation();
        }
    }

    /** Reports the person: the chosen reason and the description. */
    final class ComplainTask extends AsyncTask<Void, Void, Response> {
        final String reason;
        final String content;

        ComplainTask(String reason, String content) {
            this.reason = reason;
            this.content = content;
        }

        @Override
        protected Response doInBackground(Void... params) {
            return ProfileApi.reportProfile(PersonInfoActivity.this, uid, reason, content);
        }

        @Override
        protected void onPostExecute(Response response) {
            String message = response.getMessage();
            // Status 0 means success. Otherwise the server's message is shown, or a fixed fallback
            // when it is empty.
            ToastUtils.showShort(PersonInfoActivity.this, response.getStatus() == 0 ? "举报成功，我们会尽快处理"
                    : TextUtils.isEmpty(message) ? "举报失败，请稍后再试" : message);
        }
    }
}
