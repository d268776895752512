// Adds several education or job entries at once: a list of editable rows (the first cannot be
// deleted), a button for one more row, and one save of them all. Suggestions come back from
// GetSuggestActivity on request 101 with the row's index.
package com.zenrelix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenrelix.client.entity.Response;
import com.zenrelix.util.BottomDialogUtil;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;

/**
 * Subclasses supply the hooks for one item type. items and adapter are shared between the list,
 * the suggestion results and the save.
 */
abstract class AddItemsActivity<T> extends ProfileScreen {
    /**
     * The adapter holds this list by reference, so changes show after notifyDataSetChanged.
     */
    final ArrayList<T> items = new ArrayList<>();
    ArrayAdapter<T> adapter;

    /** Title and the notice for a row left empty. */
    abstract String[] texts();

    abstract T newItem();

    abstract boolean isEmpty(T item);

    abstract ArrayAdapter<T> createAdapter();

    abstract void apply(T item, int type, String text);

    abstract Response submit();

    abstract BottomDialogUtil.DialogCallback backCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_add_items, texts()[0]);
        // The first row is added before the adapter is created, so the list opens with one row to
        // fill in.
        items.add(newItem());
        adapter = createAdapter();
        ((ListView) findViewById(R.id.lv_items)).setAdapter(adapter);
        bind(R.id.tv_add);
        bind(R.id.tv_save);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add) {
            items.add(newItem());
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_save) {
            // Save is refused if any row is empty, even a blank one added by mistake, and then
            // nothing is sent.
            for (T item : items) {
                if (isEmpty(item)) {
                    ToastUtils.showShort(this, texts()[1]);
                    return;
                }
            }
            call(this::submit, "保存失败", r -> {
                ToastUtils.showShort(this, "已保存");
                // On success, RESULT_OK tells the opening screen that the entries were saved, and
                // this screen closes.
                setResult(RESULT_OK);
                finish();
            });
        }
    }

    /** Leaving with something typed asks first; cancel leaves, confirm stays. */
    @Override
    public void onBackPressed() {
        // One row with content is enough to show the dialog. Back closes directly only when every
        // row is empty.
        for (T item : items) {
            if (!isEmpty(item)) {
                BottomDialogUtil.showBottomDialog(this, "提示", "放弃已填写的内容？", "放弃", "继续填写", backCallback());
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent gives -1, which fails the range check below, so a cancelled or empty
        // result changes nothing.
        int index = data == null ? -1 : data.getIntExtra("index", -1);
        // The index must name an existing row; with three rows, 0 to 2 pass. The type, 0 if
        // absent, picks the field in apply.
        if (requestCode == 101 && resultCode == RESULT_OK && index >= 0 && index < items.size()) {
            apply(items.get(index), data.getIntExtra("type", 0), data.getStringExtra("suggest"));
            adapter.notifyDataSetChanged();
        }
    }
}
