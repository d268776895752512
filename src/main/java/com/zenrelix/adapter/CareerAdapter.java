/*
 * Backs an editable list of work history entries, one row per Career in a list shared with the
 * caller. getView fills each row from its Career and tags the clickable parts with the row index.
 * onClick reads that index back to act on the row: it opens the suggestion screen for the company
 * or the title, a month picker for the dates, or deletes the entry. Suggestions return through the
 * activity's result with request code 101 and the row index as an extra. Deletions go through
 * removeCareer, which refreshes the list.
 */
package com.zenrelix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.GetSuggestActivity;
import com.zenrelix.R;
import com.zenrelix.client.entity.Career;
import com.zenrelix.customviews.TillNowDatePickerDialog;
import com.zenrelix.util.BottomDialogUtil;
import com.zenrelix.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class CareerAdapter extends ArrayAdapter<Career> implements
        View.OnClickListener {

    /**
     * This is the same list passed to super, so removing from it here changes what ArrayAdapter
     * counts and shows.
     */
    private final ArrayList<Career> careers;
    final Activity activity;
    private final LayoutInflater inflater;
    final DateTimeFormatter parseFormatter;
    private final DateTimeFormatter displayFormatter;

    public CareerAdapter(Activity activity, ArrayList<Career> careers) {
        super(activity, R.layout.add_work_item, careers);
        this.careers = careers;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // Stored dates are six-digit year-month strings such as "201503"; displayFormatter prints
        // the parsed value as "2015-03".
        this.parseFormatter = DateTimeFormat.forPattern("yyyyMM");
        this.displayFormatter = DateTimeFormat.forPattern("yyyy-MM");
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CareerViewHolder holder;
        // A row is inflated only when there is no recycled view; the holder kept in the view's tag
        // saves repeating findViewById on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_work_item, null);
            holder = new CareerViewHolder();
            holder.companyLayout = convertView
                    .findViewById(R.id.layout_company);
            holder.companyView = (TextView) convertView
                    .findViewById(R.id.tv_company);
            holder.titleLayout = convertView.findViewById(R.id.layout_title);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.yearLayout = convertView.findViewById(R.id.layout_year);
            holder.yearView = (TextView) convertView.findViewById(R.id.tv_year);
            holder.deleteView = (TextView) convertView
                    .findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (CareerViewHolder) convertView.getTag();
        }
        Career career = careers.get(position);
        holder.companyView.setText(career.getCompany());
        holder.titleView.setText(career.getTitle());

        // A null or empty start or end stays null, while any other text not in yyyyMM form makes
        // parseDateTime throw IllegalArgumentException.
        DateTime startDate = null;
        String start = career.getStartYear();
        if (start != null && !"".equals(start)) {
            startDate = parseFormatter.parseDateTime(start);
        }
        DateTime endDate = null;
        String end = career.getEndYear();
        if (end != null && !"".equals(end)) {
            endDate = parseFormatter.parseDateTime(end);
        }
        // Example: start "201503" with end "201712" shows "2015-03 至 2017-12", and with no end it
        // shows "2015-03 至 今". Without a start the line is blank even when an end is set.
        if (startDate != null) {
            StringBuilder datesBuilder = new StringBuilder(displayFormatter.print(startDate));
            datesBuilder.append(" 至 ").append(endDate == null ? "今" : displayFormatter.print(endDate));
            holder.yearView.setText(datesBuilder.toString());
        } else {
            holder.yearView.setText("");
        }


        // Each clickable part carries its row index as a tag. It is rewritten on every bind
        // because a recycled view still holds the tag of the row it showed before.
        holder.titleLayout.setTag(Integer.valueOf(position));
        holder.titleLayout.setOnClickListener(this);

        holder.companyLayout.setTag(Integer.valueOf(position));
        holder.companyLayout.setOnClickListener(this);

        holder.yearLayout.setTag(Integer.valueOf(position));
        holder.yearLayout.setOnClickListener(this);

        holder.deleteView.setTag(Integer.valueOf(position));
        // INVISIBLE keeps the button's space in the layout. Clearing the listener matters because
        // a recycled view may still carry the listener set for a later row.
        if (position == 0) {// 第一条职业经历不能删除
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.deleteView.setOnClickListener(null);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The tag set in getView gives the row index, and the view id picks the action.
        int position = ((Integer) v.getTag()).intValue();
        final Career career = careers.get(position);
        switch (v.getId()) {
            case R.id.layout_company:
                EventTracker.onEvent(activity, "公司");
                // The user's profile industry is sent as the extra for company suggestions, while
                // title suggestions send null.
                String industry = BaseApplication.getProfile().getIndustry();
                startSuggestActivity(4, career.getCompany(), industry, position);
                break;
            case R.id.layout_title:
                EventTracker.onEvent(activity, "职位");
                startSuggestActivity(3, career.getTitle(), null, position);
                break;
            case R.id.layout_year:
                EventTracker.onEvent(activity, "时间");
                final DateTime defDate;
                String year = career.getStartYear();
                if (TextUtils.isEmpty(year)) {
                    defDate = null;
                } else {
                    defDate = parseFormatter.parseDateTime(year);
                }
                // With no saved start year, the picker opens on January 2005.
                DateTime date = defDate == null ? new DateTime(2005, 1, 1, 0, 0) : defDate;
                // Two steps. The value picked here goes to CareerStartYearPickCallback, which opens
                // the second picker. Nothing is saved until that second pick.
                TillNowDatePickerDialog startDateDialog = new TillNowDatePickerDialog(activity, new CareerStartYearPickCallback(this, career), date, false);
                startDateDialog.setTitle("入职时间");
                startDateDialog.hideDayPicker();
                break;
            case R.id.tv_delete:
                EventTracker.onEvent(activity, "删除");
                if (career.isEmptyCareer()) {// 空的职业经历直接移除
                    removeCareer(position);
                } else {
                    CareerDeleteConfirmCallback deleteConfirmCallback = new CareerDeleteConfirmCallback(this, position);
                    // The confirmation text is the company, then a space and the title when there
                    // is one, then "？". The callback receives the adapter and the row index.
                    StringBuilder builder = new StringBuilder(career.getCompany());
                    if (!TextUtils.isEmpty(career.getTitle())) {
                        builder.append(" ").append(career.getTitle());
                    }
                    builder.append("？");
                    BottomDialogUtil.showBottomDialog(activity, "确认删除",
                            builder.toString(), "取消", "确认", deleteConfirmCallback);
                }
                break;
        }
    }

    /**
     * Package-visible for CareerDeleteConfirmCallback. Removing by index shifts every later row
     * down by one.
     */
    final void removeCareer(int position) {
        careers.remove(position);
        // Re-binding through getView retags the remaining rows with their new, shifted indices.
        notifyDataSetChanged();
    }

    private void startSuggestActivity(int type, String suggest, String extra,
            int position) {
        Intent intent = new Intent(activity, GetSuggestActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("suggest", suggest);
        intent.putExtra("extra", extra);
        intent.putExtra("index", position);
        // Android delivers the result to the activity's onActivityResult with request code 101,
        // and the "index" extra carries the row position.
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Holds the cached child views of one row and is stored as the row view's tag.
     */
    private final static class CareerViewHolder {
        TextView companyView;
        TextView titleView;
        TextView yearView;
        TextView deleteView;
        View companyLayout;
        View titleLayout;
        View yearLayout;
    }

}
