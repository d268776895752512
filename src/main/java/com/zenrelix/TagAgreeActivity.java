// Agree to another user's tags (extra "uid"): each tag shows 赞同, or 取消 once agreed; the
// server's reply replaces the list.
package com.zenrelix;

import android.os.AsyncTask;
import android.os.Bundle;

import com.zenrelix.adapter.TagListAdapter;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.Tag;
import com.zenrelix.util.ResponseHelper;

import java.util.ArrayList;

public class TagAgreeActivity extends ProfileScreen implements TagListAdapter.TagOperationListener {
    private final ArrayList<Tag> tags = new ArrayList<>();
    private TagListAdapter adapter;
    private long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "uid" extra the id is 0.
        uid = longExtra("uid", 0);
        setup(R.layout.activity_tag_list, "赞同TA的标签");
        adapter = new TagListAdapter(this, tags, true);
        adapter.listener = this;
        list(adapter, "TA还没有标签");
        new TagAgreeLoader().execute();
    }

    @Override
    public void onOperate(Tag tag) {
        // Each tap sends one request; the tag's current flag decides between agreeing and taking
        // the agreement back.
        new TagAgreeStore(tag).execute();
    }

    /** A tag's flag here tells whether I agreed to it. */
    private void show(ArrayList<Tag> result) {
        Long me = BaseApplication.getCurrentUid();
        tags.clear();
        for (Tag tag : result) {
            // Example: a tag whose users are 5 and 9 gets flag 1 when viewed by user 9, so its row
            // offers 取消; viewed by user 7 it gets 0 and offers 赞同. A null users list counts as not
            // agreed.
            tag.setFlag(tag.getUsers() != null && tag.getUsers().contains(me) ? 1 : 0);
            tags.add(tag);
        }
        adapter.notifyDataSetChanged();
    }

    final class TagAgreeLoader extends AsyncTask<Void, Void, ArrayList<Tag>> {
        @Override
        protected ArrayList<Tag> doInBackground(Void... params) {
            Response response = ProfileApi.loadUserTags(TagAgreeActivity.this, uid);
            // Any nonzero negative status returns null, and the list stays as it was with no
            // message.
            return response.getNegativeStatus() != 0 ? null : parse(response.getData(), new TagAgreeLoaderTagListType(this));
        }

        @Override
        protected void onPostExecute(ArrayList<Tag> result) {
            if (result != null) {
                show(result);
            }
        }
    }

    /** Agrees to a tag, or takes the agreement back. */
    final class TagAgreeStore extends AsyncTask<Void, Void, Response> {
        private final Tag tag;
        private ArrayList<Tag> result;

        TagAgreeStore(Tag tag) {
            this.tag = tag;
        }

        @Override
        protected Response doInBackground(Void... params) {
            Response response = tag.getFlag() > 0
                    ? ProfileApi.removeUserTag(TagAgreeActivity.this, uid, tag.getName())
                    : ProfileApi.addUserTag(TagAgreeActivity.this, uid, tag.getName());
            if (response.getNegativeStatus() == 0) {
                // On success the contacts from the reply's "users" extra are stored before the new
                // tag list is parsed.
                storeContacts(parse(response.getExtraElement("users"), new TagAgreeStoreContactMapType(this)));
                result = parse(response.getData(), new TagAgreeStoreTagListType(this));
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            // A parsed list replaces the whole display. A failed request and a reply that parses
            // to null both end in the failure toast.
            if (result != null) {
                show(result);
            } else {
                ResponseHelper.showResponseToast(TagAgreeActivity.this, "操作失败", response);
            }
        }
    }
}
