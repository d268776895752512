// Edits one dated profile entry (an education or a job): two suggested texts, start and end
// (or "till now") dates, save to the server or delete. EduInfoActivity and JobInfoActivity
// supply the entry and its calls.
package com.zenrelix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrelix.client.entity.Response;
import com.zenrelix.customviews.TillNowDatePickerDialog;
import com.zenrelix.util.BottomDialogUtil;
import com.zenrelix.util.ToastUtils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * onCreate calls texts() and isNew(), so a subclass must have its entry ready before calling
 * super.onCreate, and may call load() only after it, once the views exist.
 */
abstract class InfoEditActivity extends ProfileScreen {
    /** Stored dates are "yyyyMM". */
    static final DateTimeFormatter COMPACT = DateTimeFormat.forPattern("yyyyMM");
    /**
     * This is the display form of the same month: 201509 is stored and shown as 2015-09.
     */
    static final DateTimeFormatter DISPLAY = DateTimeFormat.forPattern("yyyy-MM");

    /**
     * A null startDate means no start was picked; a null endDate with endIsNow false means no end
     * was picked; endIsNow true shows the end as 至今.
     */
    DateTime startDate;
    DateTime endDate;
    boolean endIsNow;
    String first;
    String second;
    private TextView firstView, secondView, startView, endView;

    /** Title, the two field labels, the two picker titles and the notice for an empty first field. */
    abstract String[] texts();

    /** GetSuggestActivity types of the two fields. */
    abstract int[] suggestTypes();

    /** Extra of GetSuggestActivity for the given field type. */
    abstract String suggestExtra(int type);

    abstract boolean isNew();

    /** Writes the fields into the entry. */
    abstract void store(String startYear, String endYear);

    abstract Response submit();

    abstract Response remove();

    abstract TillNowDatePickerDialog.DateSelectListener startListener();

    abstract TillNowDatePickerDialog.DateSelectListener endListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The texts indices are 0 title, 1 and 2 labels, 3 and 4 picker titles, and 5 the
        // empty-first notice.
        String[] texts = texts();
        setup(R.layout.activity_info_edit, texts[0]);
        ((TextView) findViewById(R.id.tv_first_label)).setText(texts[1]);
        ((TextView) findViewById(R.id.tv_second_label)).setText(texts[2]);
        bind(R.id.layout_first);
        bind(R.id.layout_second);
        bind(R.id.layout_start);
        bind(R.id.layout_end);
        bind(R.id.tv_save);
        // Delete is shown only for an entry that already exists.
        bind(R.id.tv_delete).setVisibility(isNew() ? View.GONE : View.VISIBLE);
        firstView = (TextView) findViewById(R.id.tv_first);
        secondView = (TextView) findViewById(R.id.tv_second);
        startView = (TextView) findViewById(R.id.tv_start);
        endView = (TextView) findViewById(R.id.tv_end);
    }

    /** Reads an entry's stored years; an empty end means "till now" once a start exists. */
    final void load(String firstText, String secondText, String startYear, String endYear) {
        first = firstText;
        second = secondText;
        // COMPACT parses 201509 as the first of September 2015 at midnight; text not in yyyyMM
        // makes Joda throw IllegalArgumentException.
        startDate = TextUtils.isEmpty(startYear) ? null : COMPACT.parseDateTime(startYear);
        endDate = TextUtils.isEmpty(endYear) ? null : COMPACT.parseDateTime(endYear);
        // Both empty gives no start and a blank end; only a start with an empty end reads as till
        // now.
        endIsNow = startDate != null && endDate == null;
        refreshView();
    }

    void refreshView() {
        firstView.setText(first);
        secondView.setText(second);
        startView.setText(startDate == null ? "" : DISPLAY.print(startDate));
        // endIsNow wins over any stored endDate, so a leftover date is not shown once till now is
        // picked.
        endView.setText(endIsNow ? "至今" : endDate == null ? "" : DISPLAY.print(endDate));
    }

    void save() {
        // This only copies the fields into the entry through store(); nothing is sent. Till now
        // and an unpicked end both store null, so with a start they read back as till now.
        store(startDate == null ? null : COMPACT.print(startDate), endIsNow || endDate == null ? null : COMPACT.print(endDate));
    }

    @Override
    public void onClick(View v) {
        int[] types = suggestTypes();
        String[] texts = texts();
        switch (v.getId()) {
            case R.id.layout_first:
                suggest(types[0], first);
                break;
            case R.id.layout_second:
                suggest(types[1], second);
                break;
            case R.id.layout_start: {
                // With no start yet, the picker opens at January 2005.
                TillNowDatePickerDialog dialog = new TillNowDatePickerDialog(this, startListener(),
                        startDate == null ? new DateTime(2005, 1, 1, 0, 0) : startDate, false);
                dialog.setTitle(texts[3]);
                // Only year and month are kept, since COMPACT drops the day.
                dialog.hideDayPicker();
                break;
            }
            case R.id.layout_end: {
                TillNowDatePickerDialog dialog = new TillNowDatePickerDialog(this, endListener(),
                        endIsNow ? null : endDate, true);
                dialog.setTitle(texts[4]);
                dialog.hideDayPicker();
                if (startDate != null) {
                    // An end picker can't go before the chosen start.
                    dialog.setMinDate(startDate);
                }
                break;
            }
            case R.id.tv_save:
                // save() runs first so the entry holds the current fields when submit() sends it,
                // even if a date was picked without saving.
                save();
                if (TextUtils.isEmpty(first)) {
                    ToastUtils.showShort(this, texts[5]);
                    return;
                }
                // submit() runs through call() with 保存失败 as the failure text; on success done()
                // closes the screen.
                call(this::submit, "保存失败", r -> done("已保存"));
                break;
            case R.id.tv_delete:
                BottomDialogUtil.showBottomDialog(this, "确认删除", first + "？", "取消", "确认",
                        new BottomDialogUtil.DialogCallback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                call(InfoEditActivity.this::remove, "删除失败", r -> done("已删除"));
                            }
                        });
                break;
        }
    }

    private void done(String notice) {
        ToastUtils.showShort(this, notice);
        // RESULT_OK is set with no data, both after saving and after deleting.
        setResult(RESULT_OK);
        finish();
    }

    private void suggest(int type, String text) {
        Intent intent = new Intent(this, GetSuggestActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("suggest", text);
        // No index extra is passed, so GetSuggestActivity always answers with index 0 here; the
        // returned type tells the fields apart instead.
        intent.putExtra("extra", suggestExtra(type));
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            String text = data.getStringExtra("suggest");
            // The returned type picks the field: the first field's type fills first, and any other
            // type fills second.
            if (data.getIntExtra("type", 0) == suggestTypes()[0]) {
                first = text;
            } else {
                second = text;
            }
            // The choice is stored in the entry at once, then shown.
            save();
            refreshView();
        }
    }
}
