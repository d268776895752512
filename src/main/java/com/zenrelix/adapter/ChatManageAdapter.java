/*
 * List adapter for a chat's member management grid. Each Contact with a positive uid shows its
 * avatar, gender frame and name, plus a delete badge in manage mode. Any other entry shows the
 * delete bitmap in its avatar slot. setManageMode toggles the badges and redraws the list, and the
 * public muted set decides which names get the muted suffix. Row views are inflated afresh on
 * every getView call.
 */
package com.zenrelix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.R;
import com.zenrelix.db.Contact;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.HashSet;

public final class ChatManageAdapter extends ArrayAdapter<Contact> {
    private final ArrayList<Contact> contacts;
    private final LayoutInflater inflater;
    /**
     * Captured once at construction and compared in getView, so the current user's own row never
     * gets a delete badge.
     */
    private final long currentUid;
    /**
     * Decoded once here and reused for every uid-less entry, so rows do not decode it again.
     */
    private final Bitmap deleteBitmap;
    private boolean manageMode;
    /** Uids of the muted members; their names carry the mark. */
    public final HashSet<Long> muted = new HashSet<Long>();

    public ChatManageAdapter(Context context, ArrayList<Contact> contacts) {
        super(context, R.layout.activity_chat_manage_item, contacts);
        this.contacts = contacts;
        inflater = LayoutInflater.from(context);
        currentUid = BaseApplication.getCurrentUid();
        deleteBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_del);
    }

    /**
     * Calling notifyDataSetChanged makes every visible row rebuild with the new badge visibility.
     * Changes made to muted also show up on such a redraw.
     */
    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint({"InflateParams", "ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {
        final ManageItemViewHolder holder = new ManageItemViewHolder();
        // A new row is inflated each time, whatever convertView holds, so the holder built here
        // always belongs to this view.
        convertView = inflater.inflate(R.layout.activity_chat_manage_item, null);
        holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_avatar);
        holder.avatarFrameImage = (ImageView) convertView.findViewById(R.id.iv_avatar_frame);
        holder.deleteImage = (ImageView) convertView.findViewById(R.id.iv_delete);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
        convertView.setTag(holder);

        final Contact contact = contacts.get(position);
        // Only positive uids count as members; a zero or negative uid takes the else branch.
        if (contact.getUid() > 0) {
            BaseApplication.imageLoader.displayImage(contact.getAvatarUrl(), holder.avatarImage, BaseApplication.imageOptions, new AvatarImageListener(contact.getGender()));
            holder.avatarFrameImage.setImageResource(ImageUtils.getGenderIcon(contact.getGender().intValue()));

            // The current user cannot be removed
            if (manageMode && currentUid != contact.getUid()) {
                holder.deleteImage.setVisibility(View.VISIBLE);
            } else {
                holder.deleteImage.setVisibility(View.GONE);
            }
            holder.nameText.setVisibility(View.VISIBLE);
            // The uid is boxed and looked up in muted. For example, a muted uid 42 named N reads
            // N(禁言), and an unmuted one reads just N.
            holder.nameText.setText(muted.contains(contact.getUid()) ? contact.getName() + "(禁言)" : contact.getName());
        } else {
            // Entry without a uid shows the delete icon instead of an avatar
            holder.avatarImage.setImageBitmap(deleteBitmap);
            // A fixed -1 is passed because these entries have no gender to read.
            holder.avatarFrameImage.setImageResource(ImageUtils.getGenderIcon(-1));
            holder.deleteImage.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
        }
        return convertView;
    }

    final class ManageItemViewHolder {
        ImageView avatarImage;
        ImageView avatarFrameImage;
        ImageView deleteImage;
        TextView nameText;
    }
}
