/*
 * Fills a grid with emojicon cells, one EmojiconTextView per item from the emojicon_item layout.
 * Rows are recycled through a ViewHolder stored as the view's tag. The system-default flag is
 * applied only when a new row is inflated, while every getView call sets the item's emoji text.
 */
package com.zenrelix.emojicon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenrelix.R;
import com.zenrelix.emojicon.emoji.Emojicon;

import java.util.List;

final class EmojiconAdapter extends ArrayAdapter<Emojicon> {
    private boolean useSystemDefaults = false;

    public EmojiconAdapter(final Context context, final List<Emojicon> data) {
        super(context, R.layout.emojicon_item, data);
        useSystemDefaults = false;
    }

    public EmojiconAdapter(final Context context, final List<Emojicon> data, final boolean useSystemDefaults) {
        super(context, R.layout.emojicon_item, data);
        this.useSystemDefaults = useSystemDefaults;
    }

    public EmojiconAdapter(final Context context, final Emojicon[] data, final boolean useSystemDefaults) {
        super(context, R.layout.emojicon_item, data);
        this.useSystemDefaults = useSystemDefaults;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        // Recycled views already carry a holder with the flag set, so only a freshly inflated view
        // needs this setup.
        if (convertView == null) {
            v = View.inflate(getContext(), R.layout.emojicon_item, null);

            holder = new ViewHolder();
            holder.icon = (EmojiconTextView) v.findViewById(R.id.emojicon_icon);
            holder.icon.setUseSystemDefault(useSystemDefaults);
            v.setTag(holder);
        }

        final Emojicon emoji = getItem(position);
        // The holder is read from the tag for both new and recycled views, so both paths share the
        // code below.
        holder = (ViewHolder) v.getTag();
        holder.icon.setText(emoji.emoji);

        return v;
    }

    final class ViewHolder {
        EmojiconTextView icon;
    }
}
