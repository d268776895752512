// Edits my professional tags: tap one of mine to remove it, type a new one (Enter adds it) or tap
// one of my industry's tags; saving replaces my chosen tags on the server.
package com.zenrelix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenrelix.client.api.CommonApi;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.Tag;
import com.zenrelix.client.entity.User;
import com.zenrelix.customviews.tagview.CustomTagView;
import com.zenrelix.customviews.tagview.TagListView;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;

public class EditTagsActivity extends ProfileScreen implements TagListView.TagClickListener,
        TagListView.AddTagFinishListener {
    /**
     * My chosen tags, in order; only tags with a flag above 0 are taken from the user, and saving
     * sends this list.
     */
    private final ArrayList<Tag> tags = new ArrayList<>();
    private TagListView mineView, suggestView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = BaseApplication.getCurrentUser();
        // Without a current user the screen closes before any view is set up.
        if (user == null) {
            ToastUtils.showLong(this, "获取个人信息失败");
            finish();
            return;
        }
        setup(R.layout.activity_edit_tags, "编辑标签");
        if (user.getTags() != null) {
            for (Tag tag : user.getTags()) {
                if (tag.getFlag() > 0) {
                    tags.add(tag);
                }
            }
        }
        mineView = (TagListView) findViewById(R.id.tlv_my_tags);
        mineView.setTagClickable(true);
        mineView.setOnTagClickListener(this);
        mineView.setOnAddTagFinishInputListener(this);
        mineView.updateAddTagView(true, true);
        suggestView = (TagListView) findViewById(R.id.tlv_suggest);
        suggestView.setTagClickable(true);
        suggestView.setOnTagClickListener(this);
        bind(R.id.tv_save);
        mineView.setTags(tags, CustomTagView.TagType.DEFAULT);
        // A missing industry is sent as an empty string.
        new IndustryTagsLoader().execute(user.getIndustry() == null ? "" : user.getIndustry());
    }

    /**
     * A blank or already-listed name is skipped, but the list is always redrawn and the add field
     * refocused.
     */
    private void add(String name) {
        Tag tag = new Tag(name);
        if (!TextUtils.isEmpty(name) && !tags.contains(tag)) {
            // Flag 1 marks the new tag as chosen, like the tags loaded from the user.
            tag.setFlag(1);
            tags.add(tag);
        }
        mineView.setTags(tags, CustomTagView.TagType.DEFAULT);
        mineView.focusAddTag();
    }

    @Override
    public void onTagClick(TagListView view, CustomTagView tagView) {
        // A tap on one of my tags removes it; a tap on a suggestion adds it by name.
        if (view == mineView) {
            tags.remove(tagView.tag);
            mineView.setTags(tags, CustomTagView.TagType.DEFAULT);
        } else {
            add(tagView.tag.getName());
        }
    }

    @Override
    public void onAddTagFinish(String s) {
        add(s);
    }

    @Override
    public void onClick(View v) {
        StringBuilder joined = new StringBuilder();
        for (Tag tag : tags) {
            joined.append(joined.length() > 0 ? "\u001f" : "").append(tag.getName());
        }
        call(() -> ProfileApi.updateTagsRaw(this, joined.toString()), "保存失败", r -> {
            ToastUtils.showShort(this, "已保存");
            finish();
        });
    }

    /** The tags of my industry, offered below mine. */
    final class IndustryTagsLoader extends AsyncTask<String, Void, ArrayList<String>> {
        @Override
        protected ArrayList<String> doInBackground(String... industry) {
            Response response = CommonApi.loadIndustryTags(EditTagsActivity.this, industry[0], false);
            // A non-zero negative status yields null, which leaves the suggestions empty.
            return response.getNegativeStatus() != 0 ? null : parse(response.getData(), new EditTagsStringListToken(this));
        }

        @Override
        protected void onPostExecute(ArrayList<String> names) {
            if (names != null) {
                ArrayList<Tag> suggested = new ArrayList<>();
                for (String name : names) {
                    suggested.add(new Tag(name));
                }
                suggestView.setTags(suggested, CustomTagView.TagType.DEFAULT);
            }
        }
    }
}
