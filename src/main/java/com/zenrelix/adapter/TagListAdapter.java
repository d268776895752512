/*
 * Lists tags with their agreement count and up to five agreeing users, each looked up by uid in
 * the local contact store. In editable mode each row gets an operation button whose label and
 * color follow the tag's flag. Clicking that button passes the Tag to the public listener, and
 * clicking a user opens that person's info screen. getView stores the Tag or Contact in the
 * clicked view's tag, so onClick acts without needing a position.
 */
package com.zenrelix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.PersonInfoActivity;
import com.zenrelix.R;
import com.zenrelix.client.entity.Tag;
import com.zenrelix.db.Contact;
import com.zenrelix.db.ContactDao;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public final class TagListAdapter extends ArrayAdapter<Tag> implements
        View.OnClickListener {

    private final ArrayList<Tag> tags;
    private final LayoutInflater inflater;
    private final Context context;
    private final ContactDao contactDao;
    private final boolean isEditable;

    /**
     * The owner sets this after construction. While it is null, clicks on the operation button do
     * nothing.
     */
    public TagOperationListener listener;

    public TagListAdapter(Context context, ArrayList<Tag> tags,
            boolean isEditable) {
        super(context, R.layout.activity_tag_detail_item, tags);
        this.tags = tags;
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Taken once from the application's DAO session and then used for per-uid loads while
        // binding rows.
        this.contactDao = BaseApplication.getDaoSession().contactDao;
        this.isEditable = isEditable;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_tag_detail_item,
                    null);
            holder = new TagViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_tag_name);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.tv_tag_count);
            holder.operationView = (TextView) convertView
                    .findViewById(R.id.tv_operation);
            holder.usersLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_user_list);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        Tag tag = tags.get(position);
        holder.nameView.setText(tag.getName());
        // Read-only lists hide the button and drop its listener, so a recycled row cannot fire it.
        if (!isEditable) {
            holder.operationView.setVisibility(View.GONE);
            holder.operationView.setOnClickListener(null);
        } else {
            // A flag above zero shows "取消" in dark gray, and any other flag shows "赞同" in blue.
            if (tag.getFlag() > 0) {
                holder.operationView.setText("取消");
                holder.operationView.setTextColor(context.getResources()
                        .getColor(R.color.gray_dark));
            } else {
                holder.operationView.setText("赞同");
                holder.operationView.setTextColor(context.getResources()
                        .getColor(R.color.blue));
            }
            holder.operationView.setTag(tag);
            holder.operationView.setOnClickListener(this);
        }
        // The count line and user strip appear only when the tag has users. When there are users
        // but the count is zero, the count line stays visible with blank text.
        if (tag.getUsers() != null && tag.getUsers().size() > 0) {
            holder.countView.setVisibility(View.VISIBLE);
            holder.usersLayout.setVisibility(View.VISIBLE);
            if(tag.getCount() > 0) {
                holder.countView.setText("("+ String.valueOf(tag.getCount()) + "人赞同)");
            } else {
                holder.countView.setText("");
            }
            // A recycled row still holds the previous tag's user views, so they are cleared before
            // new ones are added.
            holder.usersLayout.removeAllViews();
            int i = 0;
            for (Long uid : tag.getUsers()) {
                // i counts only contacts that were found and shown. For example, with seven uids
                // that are all found, five users are shown, then the sixth uid adds the single
                // "more" view and stops the loop. With exactly five uids, no "more" view appears,
                // and uids with no local contact are skipped without counting.
                if (i >= 5) {
                    View moreView = inflater.inflate(
                            R.layout.activity_tag_detail_user_item_more, null);
                    holder.usersLayout.addView(moreView);
                    break;
                }
                // This runs one contact load per uid on each bind, on the thread that calls
                // getView.
                Contact contact = contactDao.load(uid);
                if (contact != null) {
                    View itemView = inflater.inflate(
                            R.layout.activity_tag_detail_user_item, null);
                    ImageView imageView = (ImageView) itemView
                            .findViewById(R.id.iv_avatar);
                    ImageView genderView = (ImageView) itemView
                            .findViewById(R.id.iv_avatar_frame);
                    TextView textView = (TextView) itemView
                            .findViewById(R.id.tv_name);
                    BaseApplication.imageLoader.displayImage(contact.getAvatarUrl(), imageView,
                            BaseApplication.avatarOptions, new AvatarImageListener(
                                    contact.getGender()));
                    genderView.setImageResource(ImageUtils.getGenderIcon(contact.getGender()));
                    textView.setText(contact.getName());
                    // The whole item view is the click target and carries its Contact; onClick
                    // acts on it in the branch for the id rl_container.
                    itemView.setOnClickListener(this);
                    itemView.setTag(contact);
                    holder.usersLayout.addView(itemView);
                    i++;
                }
            }
        } else {
            holder.countView.setVisibility(View.GONE);
            holder.usersLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.tv_operation:
            Tag tag = (Tag) v.getTag();
            if (listener != null) {
                listener.onOperate(tag);
            }
            break;
        // A missing Contact or a uid that is not above zero is ignored.
        case R.id.rl_container:
            Contact contact = (Contact) v.getTag();
            if (contact != null && contact.getUid() > 0l) {
                EventTracker.onEvent(context, "个人信息");
                PersonInfoActivity.start(context, contact.getUid());
            }
            break;
        }
    }

    /**
     * Callback for the operation button, given the row's Tag.
     */
    public interface TagOperationListener {
        void onOperate(Tag tag);
    }

    private final static class TagViewHolder {
        TextView nameView;
        TextView countView;
        TextView operationView;
        LinearLayout usersLayout;
    }
}
