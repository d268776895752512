/*
 * Adapter for an editable list of education entries. Each row shows the school, the major, a year
 * range and a degree spinner. Tapping school or major opens GetSuggestActivity for a result, with
 * request code 101 and the row index. Tapping the year opens a month picker whose callbacks
 * complete the entry. Delete either drops an empty entry at once or asks for confirmation first.
 * The adapter and its caller share one ArrayList, so removeItem and the spinner listener write
 * straight into the caller's data. Each clickable view carries its row position as an Integer tag,
 * which the listeners read back.
 */
package com.zenrelix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrelix.GetSuggestActivity;
import com.zenrelix.R;
import com.zenrelix.client.entity.Education;
import com.zenrelix.customviews.TillNowDatePickerDialog;
import com.zenrelix.util.BottomDialogUtil;
import com.zenrelix.util.DegreeUtil;
import com.zenrelix.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class EducationAdapter extends ArrayAdapter<Education> implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    final Activity activity;
    /**
     * Parses stored year values, which use the compact year-month form, e.g. 201509.
     */
    final DateTimeFormatter compactDateFormatter;
    private final ArrayList<Education> educations;
    private final LayoutInflater inflater;
    private final String[] degreeNames = DegreeUtil.degreeNames;
    /**
     * Formats dates for display, e.g. 2015-09.
     */
    private final DateTimeFormatter displayDateFormatter;

    public EducationAdapter(Activity activity, ArrayList<Education> educations) {
        super(activity, R.layout.add_edu_item, educations);
        // The same list also reaches the superclass, so removals made here change what the
        // ArrayAdapter counts.
        this.educations = educations;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        compactDateFormatter = DateTimeFormat.forPattern("yyyyMM");
        displayDateFormatter = DateTimeFormat.forPattern("yyyy-MM");
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: the holder is built once per inflated view and fetched from the tag
        // after that.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_edu_item, null);
            holder = new ViewHolder();
            holder.schoolLayout = convertView.findViewById(R.id.layout_school);
            holder.schoolText = (TextView) convertView.findViewById(R.id.tv_school);
            holder.majorLayout = convertView.findViewById(R.id.layout_major);
            holder.majorText = (TextView) convertView.findViewById(R.id.tv_major);
            holder.yearLayout = convertView.findViewById(R.id.layout_year);
            holder.yearText = (TextView) convertView.findViewById(R.id.tv_year);
            holder.degreeSpinner = (Spinner) convertView.findViewById(R.id.sp_degree);
            holder.deleteText = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Education education = educations.get(position);
        holder.schoolText.setText(education.getSchool());
        holder.majorText.setText(education.getMajor());

        final String startYear = education.getStartYear();
        DateTime startDate = null;
        // Null and empty strings both mean no date. Any other value must match yyyyMM, or
        // parseDateTime throws.
        if (startYear != null && !"".equals(startYear)) {
            startDate = compactDateFormatter.parseDateTime(startYear);
        }
        final String endYear = education.getEndYear();
        DateTime endDate = null;
        if (endYear != null && !"".equals(endYear)) {
            endDate = compactDateFormatter.parseDateTime(endYear);
        }
        // A start of 201509 with no end shows 2015-09 至 今. With an end of 201907 it shows 2015-09
        // 至 2019-07. Without a start the text is blank, even when an end exists.
        if (startDate != null) {
            StringBuilder builder = new StringBuilder(displayDateFormatter.print(startDate));
            builder.append(" 至 ").append(endDate == null ? "今" : displayDateFormatter.print(endDate));
            holder.yearText.setText(builder.toString());
        } else {
            holder.yearText.setText("");
        }

        // A new degree adapter is built on each bind. The stored degree is mapped to a spinner
        // index with DegreeUtil.fromStoredIndex, and onItemSelected maps it back with
        // toStoredIndex.
        ArrayAdapter<String> degreeAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item_right, degreeNames);
        degreeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        holder.degreeSpinner.setAdapter(degreeAdapter);
        holder.degreeSpinner.setSelection(DegreeUtil.fromStoredIndex(education.getDegree()));
        // onItemSelected uses this position tag to find the entry, so the tag must be refreshed on
        // every bind of a recycled spinner.
        holder.degreeSpinner.setTag(Integer.valueOf(position));
        holder.degreeSpinner.setOnItemSelectedListener(this);

        holder.schoolLayout.setTag(Integer.valueOf(position));
        holder.schoolLayout.setOnClickListener(this);
        holder.majorLayout.setTag(Integer.valueOf(position));
        holder.majorLayout.setOnClickListener(this);
        holder.yearLayout.setTag(Integer.valueOf(position));
        holder.yearLayout.setOnClickListener(this);
        holder.deleteText.setTag(Integer.valueOf(position));
        // The first education entry cannot be deleted
        if (position == 0) {
            holder.deleteText.setVisibility(View.INVISIBLE);
            holder.deleteText.setOnClickListener(null);
        } else {
            holder.deleteText.setVisibility(View.VISIBLE);
            holder.deleteText.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Every view routed here got an Integer position tag in getView.
        final int position = (Integer) view.getTag();
        final Education education = educations.get(position);
        switch (view.getId()) {
            case R.id.layout_school:
                EventTracker.onEvent(activity, "学校");
                // Type 1 asks for a school suggestion, starting from the current school. Type 2
                // below asks for a major and passes the school as the extra.
                startSuggestActivity(1, education.getSchool(), null, position);
                break;
            case R.id.layout_major:
                EventTracker.onEvent(activity, "专业");
                startSuggestActivity(2, education.getMajor(), education.getSchool(), position);
                break;
            case R.id.layout_year:
                EventTracker.onEvent(activity, "时间");
                final String startYear = education.getStartYear();
                DateTime startDate = TextUtils.isEmpty(startYear) ? null : compactDateFormatter.parseDateTime(startYear);
                // An empty stored start opens the picker at September 2000.
                if (startDate == null) {
                    startDate = new DateTime(2000, 9, 1, 0, 0);
                }
                // The start is not saved yet. It is written only after the end date is picked in
                // EducationYearRangePickCallback.
                final TillNowDatePickerDialog startDialog = new TillNowDatePickerDialog(activity, new EducationStartYearPickCallback(this, education), startDate, false);
                startDialog.setTitle("入学时间");
                // Only the year and month are picked, which matches the yyyyMM storage.
                startDialog.hideDayPicker();
                break;
            case R.id.tv_delete:
                EventTracker.onEvent(activity, "删除");
                // An entry with nothing filled in is removed at once. Otherwise the confirmation
                // callback holds the position to remove.
                if (education.isEmptyEducation()) {
                    removeItem(position);
                } else {
                    EducationDeleteConfirmCallback callback = new EducationDeleteConfirmCallback(this, position);
                    // The message is the school, then a space and the major when one is present,
                    // then a full-width question mark.
                    StringBuilder msg = new StringBuilder(education.getSchool());
                    if (!TextUtils.isEmpty(education.getMajor())) {
                        msg.append(" ").append(education.getMajor());
                    }
                    msg.append("？");
                    BottomDialogUtil.showBottomDialog(activity, "确认删除", msg.toString(), "取消", "确认", callback);
                }
                break;
        }
    }

    /**
     * Removes the entry by index from the shared list and redraws. Later rows shift down by one
     * position, and getView retags them on the redraw.
     */
    final void removeItem(int index) {
        educations.remove(index);
        notifyDataSetChanged();
    }

    private void startSuggestActivity(int type, String suggest, String extra, int index) {
        final Intent intent = new Intent(activity, GetSuggestActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("suggest", suggest);
        intent.putExtra("extra", extra);
        intent.putExtra("index", index);
        // The index extra carries the row position along with request code 101.
        activity.startActivityForResult(intent, 101);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's own position tag selects the entry. The spinner index is converted to the
        // stored degree value before it is saved.
        final Education education = educations.get((Integer) parent.getTag());
        education.setDegree(DegreeUtil.toStoredIndex(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private static final class ViewHolder {
        View schoolLayout;
        TextView schoolText;
        View majorLayout;
        TextView majorText;
        View yearLayout;
        TextView yearText;
        Spinner degreeSpinner;
        TextView deleteText;
    }
}
