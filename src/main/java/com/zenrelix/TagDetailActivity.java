// The approved tags of a user (extra "uid", default me) with who agreed to each; another user's
// list offers to agree to their tags (TagAgreeActivity).
package com.zenrelix;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.zenrelix.adapter.TagListAdapter;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.Tag;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;

public class TagDetailActivity extends ProfileScreen {
    private final ArrayList<Tag> tags = new ArrayList<>();
    private TagListAdapter adapter;
    private long uid;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "uid" extra the screen shows my own tags.
        uid = longExtra("uid", BaseApplication.getCurrentUid());
        boolean mine = uid == BaseApplication.getCurrentUid();
        setup(R.layout.activity_tag_list, mine ? "我的标签" : "TA的标签");
        adapter = new TagListAdapter(this, tags, false);
        list(adapter, "还没有标签");
        // The agree link is shown only on another user's list.
        if (!mine) {
            bind(R.id.tv_agree).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Loading here, not in onCreate, refreshes the list each time the screen returns, for
        // example after agreeing in TagAgreeActivity.
        super.onResume();
        new TagDetailLoader().execute();
    }

    @Override
    public void onClick(View v) {
        // Opens TagAgreeActivity for the same user; onResume reloads this list when it comes back.
        startActivity(new Intent(this, TagAgreeActivity.class).putExtra("uid", uid));
    }

    /** The user's tags and the users who agreed; only approved tags (flag above 0) are listed. */
    final class TagDetailLoader extends AsyncTask<Void, Void, ArrayList<Tag>> {
        @Override
        protected ArrayList<Tag> doInBackground(Void... params) {
            Response response = ProfileApi.loadUserTags(TagDetailActivity.this, uid);
            if (response.getNegativeStatus() != 0) {
                return null;
            }
            // Contacts from the "users" extra are stored before the tag list is parsed.
            storeContacts(parse(response.getExtraElement("users"), new TagDetailLoaderContactMapType(this)));
            ArrayList<Tag> result = parse(response.getData(), new TagDetailLoaderTagListType(this));
            if (result != null) {
                // Only tags with a flag above 0 remain; if the parse gives null, that null is
                // passed on and shows the failure toast.
                result.removeIf(tag -> tag.getFlag() <= 0);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<Tag> result) {
            if (result == null) {
                ToastUtils.showShort(TagDetailActivity.this, "获取标签失败");
                return;
            }
            tags.clear();
            tags.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }
}
