// Edits one of my contact entries (extra "contact"; none adds a new one): title, value and type.
// A new entry goes through ContactApi.createContacts, a change through saveContact.
package com.zenrelix;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenrelix.client.api.ContactApi;
import com.zenrelix.client.entity.ContactInfo;
import com.zenrelix.util.BottomDialogUtil;
import com.zenrelix.util.ToastUtils;

import java.util.Collections;

public class ContactInfoActivity extends ProfileScreen {
    /**
     * A type is stored as an index into this array; the label also serves as the title when none
     * is typed.
     */
    static final String[] TYPES = { "手机", "电话", "邮箱", "微信", "QQ", "其他" };
    private ContactInfo info;
    private EditText titleView, valueView;
    private Spinner typeSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = (ContactInfo) getIntent().getSerializableExtra("contact");
        // Without the extra a blank entry is edited; its id is not above 0, so saving creates it
        // and delete stays hidden.
        if (info == null) {
            info = new ContactInfo();
        }
        setup(R.layout.activity_contact_edit, "联系方式");
        titleView = (EditText) findViewById(R.id.et_title);
        valueView = (EditText) findViewById(R.id.et_value);
        typeSpinner = (Spinner) findViewById(R.id.sp_type);
        titleView.setText(info.getTitle());
        valueView.setText(info.getValue());
        typeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, TYPES));
        // Clamps the stored type into 0..5: 9 selects the last label, -1 the first.
        typeSpinner.setSelection(Math.max(0, Math.min(info.getType(), TYPES.length - 1)));
        bind(R.id.tv_save);
        bind(R.id.tv_delete).setVisibility(info.getId() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete) {
            BottomDialogUtil.showBottomDialog(this, "确认删除", info.getTitle() + "？", "取消", "确认",
                    new BottomDialogUtil.DialogCallback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            // Deletes by id; on success a toast shows and the screen closes, on
                            // failure the delete-failed text is used.
                            call(() -> ContactApi.deleteContact(ContactInfoActivity.this, info.getId()), "删除失败", r -> done("已删除"));
                        }
                    });
            return;
        }
        String title = titleView.getText().toString().trim(), value = valueView.getText().toString().trim();
        int type = typeSpinner.getSelectedItemPosition();
        // The value is required; the title is not.
        if (TextUtils.isEmpty(value)) {
            ToastUtils.showShort(this, "请填写联系方式");
            return;
        }
        // A blank title falls back to the type's label, so type 2 with no title is saved under the
        // third label.
        info.set(TextUtils.isEmpty(title) ? TYPES[type] : title, value, type);
        // An id above 0 updates the entry; otherwise the entry is sent as a one-element list to be
        // created.
        call(() -> info.getId() > 0 ? ContactApi.saveContact(this, info) : ContactApi.createContacts(this, Collections.singletonList(info)),
                "保存失败", r -> done("已保存"));
    }

    private void done(String notice) {
        ToastUtils.showShort(this, notice);
        finish();
    }
}
