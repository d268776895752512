/*
 * Dropdown adapter over plain strings: each row shows its string, and only the first row also
 * shows a hint view. Rows are recycled through a holder kept in the view tag. Items are read back
 * through getItem from the list given to the superclass.
 */
package com.zenrelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrelix.R;

import java.util.ArrayList;

public final class SubjectDropdownAdapter extends ArrayAdapter<String> {

    public SubjectDropdownAdapter(Context context, ArrayList<String> items) {
        super(context, R.layout.subject_dropdown_right_item, items);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        SubjectDropdownHolder holder;
        if (convertView == null) {
            holder = new SubjectDropdownHolder();
            convertView = inflater.inflate(R.layout.subject_dropdown_right_item, null);
            holder.hintView = (TextView) convertView.findViewById(R.id.tv_hint);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (SubjectDropdownHolder) convertView.getTag();
        }

        final String content = getItem(position);
        holder.contentView.setText(content);

        // 仅第一项显示提示
        boolean firstLine = position == 0;
        // Visibility is set both ways because a view inflated for the first row may be recycled at
        // another position. With three items, only position 0 shows the hint.
        holder.hintView.setVisibility(firstLine ? View.VISIBLE : View.GONE);

        return convertView;
    }

    final class SubjectDropdownHolder {
        TextView hintView;
        TextView contentView;
    }

    private final LayoutInflater inflater;
}
