// Edit my profile (deep link profileEdit): avatar upload, basic and job info, educations, jobs
// and tags, each opening its own editor; the profile is fetched again whenever the screen shows.
// My contact info (ContactApi) is listed beside them and edited in ContactInfoActivity.
package com.zenrelix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenrelix.client.api.ContactApi;
import com.zenrelix.client.api.ImageApi;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.entity.Career;
import com.zenrelix.client.entity.ContactInfo;
import com.zenrelix.client.entity.Education;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.Tag;
import com.zenrelix.client.entity.User;
import com.zenrelix.customviews.tagview.CustomTagView;
import com.zenrelix.customviews.tagview.TagListView;
import com.zenrelix.image.TransformedImageListener;
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.IndustryIcons;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Being a ProfileScreen, this screen listens to every view passed to bind, and its onClick below
 * sorts the taps by id. Its call method runs the profile, contact and avatar requests off the UI
 * thread.
 */
public class ProfileEditActivity extends ProfileScreen {
    /**
     * Request code for the image picker; onActivityResult ignores any result that carries another
     * code.
     */
    private static final int PICK_AVATAR = 1;
    private ImageView avatarView, industryView;
    private TextView nameView, industryText, cityView, jobView;
    private LinearLayout eduList, workList;
    private TagListView tagsView;
    /**
     * Set only by the background upload step and read by that step's UI-thread callback; nothing
     * here clears it, so it keeps the last downloaded bitmap.
     */
    private Bitmap uploaded;
    private LinearLayout contactList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_profile_edit, "编辑资料");
        avatarView = bind(R.id.iv_avatar);
        // These views only need this screen as click listener, so bind's return value is dropped.
        // tv_my_code has no case of its own in onClick and reaches MyCodeActivity through the
        // default branch.
        for (int id : new int[] { R.id.layout_base, R.id.tv_job, R.id.tv_add_edu, R.id.tv_add_work,
                R.id.tv_edit_tags, R.id.tv_tag_detail, R.id.tv_tag_confirm, R.id.tv_my_code }) {
            bind(id);
        }
        // These views only display data and take no clicks, so they are looked up plainly instead
        // of through bind.
        industryView = (ImageView) findViewById(R.id.iv_industry);
        nameView = (TextView) findViewById(R.id.tv_name);
        industryText = (TextView) findViewById(R.id.tv_industry);
        cityView = (TextView) findViewById(R.id.tv_city);
        jobView = (TextView) findViewById(R.id.tv_job);
        eduList = (LinearLayout) findViewById(R.id.ll_edu);
        workList = (LinearLayout) findViewById(R.id.ll_work);
        tagsView = (TagListView) findViewById(R.id.tlv_tags);
        bind(R.id.tv_add_contact);
        contactList = (LinearLayout) findViewById(R.id.ll_contact);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached current user is drawn at once, so the screen is filled before either request
        // answers.
        show();
        // The success callback ignores r and just redraws everything from
        // BaseApplication.getCurrentUser().
        call(() -> ProfileApi.fetchSelfProfile(this), "获取个人信息失败", r -> show());
        // A null or JSON-null data field parses to null, and rows then leaves contactList empty.
        // Each contact row opens ContactInfoActivity with the entry under the key contact.
        call(() -> ContactApi.fetchContacts(this), "获取联系方式失败", r -> rows(this, contactList,
                parse(r.getData(), new TypeToken<List<ContactInfo>>() {}), ContactInfoActivity.class, "contact", false));
    }

    private void show() {
        User user = BaseApplication.getCurrentUser();
        // With no current user the views keep whatever they showed before.
        if (user == null) {
            return;
        }
        BaseApplication.imageLoader.displayImage(user.getAvatar(), avatarView, new TransformedImageListener(user.getGender()));
        nameView.setText(user.getName());
        industryText.setText(user.getIndustry());
        IndustryIcons.setIndustryIcon(this, industryView, user.getIndustryId());
        cityView.setText(BaseApplication.getCity());
        // The company and title are joined by a space and trimmed. A missing part just vanishes:
        // company X with a null title gives "X ", trimmed to "X", and both null give "".
        jobView.setText(((user.getCompany() == null ? "" : user.getCompany()) + " " + (user.getTitle() == null ? "" : user.getTitle())).trim());
        // rows clears each box first, so calling show on every resume and after an upload never
        // stacks duplicate rows.
        rows(this, eduList, user.getEducations(), EduInfoActivity.class, "education", false);
        rows(this, workList, user.getCareers(), JobInfoActivity.class, "career", false);
        // Only tags whose flag is above zero are shown. A null tag list gives an empty tag view
        // instead of an error.
        ArrayList<Tag> tags = new ArrayList<>();
        if (user.getTags() != null) {
            for (Tag tag : user.getTags()) {
                if (tag.getFlag() > 0) {
                    tags.add(tag);
                }
            }
        }
        tagsView.setTags(tags, CustomTagView.TagType.DEFAULT);
    }

    /** One line per entry; a tap opens its editor (saving to the registry for an application). */
    static void rows(final Activity activity, LinearLayout box, List<?> items, final Class<?> editor, final String key, final boolean registry) {
        // The box is cleared before the null check, so a null list also empties the box.
        box.removeAllViews();
        if (items == null) {
            return;
        }
        for (final Object item : items) {
            TextView row = new TextView(activity);
            row.setPadding(0, 12, 0, 12);
            // Anything that is neither Education nor ContactInfo is cast to Career, so a list of
            // any other type throws ClassCastException here.
            if (item instanceof Education) {
                Education e = (Education) item;
                row.setText(line(e.getSchool(), e.getMajor(), e.getStartYear(), e.getEndYear()));
            } else if (item instanceof ContactInfo) {
                row.setText(((ContactInfo) item).getTitle() + "：" + ((ContactInfo) item).getValue());
            } else {
                Career c = (Career) item;
                row.setText(line(c.getCompany(), c.getTitle(), c.getStartYear(), c.getEndYear()));
            }
            // The item is cast to Serializable only when the row is tapped, so a non-serializable
            // entry fails on that tap, not while building. The registry flag is passed along
            // unchanged.
            row.setOnClickListener(v -> activity.startActivity(new Intent(activity, editor).putExtra(key, (java.io.Serializable) item).putExtra("registry", registry)));
            box.addView(row);
        }
    }

    /**
     * Builds first, then " · second" when second is non-empty. When start is non-empty, a second
     * line follows with both years parsed by COMPACT and printed by DISPLAY. An empty end prints
     * the present-time marker. An empty start drops the whole period line, even when end is set.
     */
    private static String line(String first, String second, String start, String end) {
        StringBuilder sb = new StringBuilder(first == null ? "" : first);
        if (!TextUtils.isEmpty(second)) {
            sb.append(" · ").append(second);
        }
        if (!TextUtils.isEmpty(start)) {
            sb.append("\n").append(InfoEditActivity.DISPLAY.print(InfoEditActivity.COMPACT.parseDateTime(start))).append(" 至 ")
                    .append(TextUtils.isEmpty(end) ? "今" : InfoEditActivity.DISPLAY.print(InfoEditActivity.COMPACT.parseDateTime(end)));
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // The picker's answer returns to onActivityResult under PICK_AVATAR.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_AVATAR);
                return;
            case R.id.layout_base:
                open(BaseInfoActivity.class);
                return;
            case R.id.tv_job:
                open(AddPersonInfoActivity.class);
                return;
            case R.id.tv_add_edu:
                open(AddEduActivity.class);
                return;
            case R.id.tv_add_work:
                open(AddWorkActivity.class);
                return;
            case R.id.tv_edit_tags:
                open(EditTagsActivity.class);
                return;
            case R.id.tv_tag_detail:
                open(TagDetailActivity.class);
                return;
            case R.id.tv_tag_confirm:
                open(TagConfirmActivity.class);
                return;
            case R.id.tv_add_contact:
                open(ContactInfoActivity.class);
                return;
            default:
                // Among the views bound in onCreate, only tv_my_code reaches this branch.
                open(MyCodeActivity.class);
        }
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    /** The picked image is copied to a file and uploaded as the new avatar. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a content Uri, does nothing.
        if (requestCode != PICK_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        call(() -> {
            // The picked content is copied to a local file first, since uploadAvatar takes a file
            // path, not a Uri.
            File file = ImageUtils.createScaledImageFile();
            // try-with-resources closes the content stream even when the copy throws. The
            // exception then reaches call, which reports the failure.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Response response = ProfileApi.uploadAvatar(this, file.getPath());
            // The new avatar is shown as the avatar server now serves it.
            if (response.getNegativeStatus() == 0 && ProfileApi.fetchSelfProfile(this).getNegativeStatus() == 0) {
                // This download runs on the background thread, inside the same work as the upload.
                uploaded = ImageApi.loadImage(BaseApplication.getCurrentUser().getAvatar(), this);
            }
            return response;
        }, "上传头像失败", r -> {
            // show redraws every field first. The downloaded bitmap is then set directly, cropped
            // to a circle according to the user's gender.
            show();
            if (uploaded != null) {
                avatarView.setImageBitmap(ImageUtils.toCircleAvatar(uploaded, BaseApplication.getCurrentUser().getGender()));
            }
        });
    }
}
