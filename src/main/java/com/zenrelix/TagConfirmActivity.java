// Tags others recommended to me, one row per recommender: add one to my tags, or ignore it.
package com.zenrelix;

import android.os.AsyncTask;
import android.os.Bundle;

import com.zenrelix.adapter.TagConfirmAdapter;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.Tag;
import com.zenrelix.client.entity.TagConfirmData;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TagConfirmActivity extends ProfileScreen implements TagConfirmAdapter.TagActionListener {
    private final ArrayList<TagConfirmData> items = new ArrayList<>();
    private TagConfirmAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_tag_list, "推荐给我的标签");
        adapter = new TagConfirmAdapter(this, items);
        adapter.listener = this;
        list(adapter, "暂时没有推荐给你的标签");
        new TagConfirmLoader().execute();
    }

    @Override
    public void onTagAdd(final Tag tag) {
        // My own uid is passed, so the recommended tag is added to my own tag list.
        final long me = BaseApplication.getCurrentUid();
        call(() -> ProfileApi.addUserTag(this, me, tag.getName()), "添加失败", r -> {
            ToastUtils.showShort(this, "已添加到我的标签");
            drop(tag);
        });
    }

    @Override
    public void onTagIgnore(final Tag tag) {
        // Calls removeOwnTags with the tag's name; the tag leaves this screen only after the call
        // succeeds.
        call(() -> ProfileApi.removeOwnTags(this, tag.getName()), "操作失败", r -> drop(tag));
    }

    /**
     * Takes a tag out of every recommender's row, because the loader put the same Tag object into
     * each row. Rows left empty are then dropped. Example: rows for users 3 and 7 both hold tag A,
     * and 7 also holds B; dropping A leaves only 7's row, holding B.
     */
    private void drop(Tag tag) {
        for (TagConfirmData item : items) {
            item.getTags().remove(tag);
        }
        items.removeIf(item -> item.getTags().isEmpty());
        adapter.notifyDataSetChanged();
    }

    /** My recommended (not yet approved) tags, grouped by the users who recommended them. */
    final class TagConfirmLoader extends AsyncTask<Void, Void, ArrayList<TagConfirmData>> {
        @Override
        protected ArrayList<TagConfirmData> doInBackground(Void... params) {
            Response response = ProfileApi.loadTagCandidates(TagConfirmActivity.this, false, false);
            if (response.getNegativeStatus() != 0) {
                return null;
            }
            storeContacts(parse(response.getExtraElement("contacts"), new TagConfirmLoaderContactMapType(this)));
            ArrayList<Tag> tags = parse(response.getExtraElement("recommended"), new TagConfirmLoaderTagListType(this));
            // Keyed by recommender uid; the LinkedHashMap keeps rows in the order their
            // recommenders first appear.
            LinkedHashMap<Long, TagConfirmData> byUser = new LinkedHashMap<>();
            long me = BaseApplication.getCurrentUid();
            if (tags != null) {
                for (Tag tag : tags) {
                    if (tag.getUsers() != null) {
                        for (Long uid : tag.getUsers()) {
                            if (uid != me) {
                                // Creates a recommender's row the first time that user is seen; a
                                // tag with users 3 and 7 is added to both rows.
                                byUser.computeIfAbsent(uid, TagConfirmData::new).getTags().add(tag);
                            }
                        }
                    }
                }
            }
            return new ArrayList<>(byUser.values());
        }

        @Override
        protected void onPostExecute(ArrayList<TagConfirmData> result) {
            // null means the request failed; the old rows stay and a toast reports the failure.
            if (result == null) {
                ToastUtils.showShort(TagConfirmActivity.this, "获取推荐标签失败");
                return;
            }
            items.clear();
            items.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }
}
