// Adds education entries (EducationAdapter rows) and creates them all on the server.
package com.zenrelix;

import android.widget.ArrayAdapter;

import com.zenrelix.adapter.EducationAdapter;
import com.zenrelix.client.api.EducationApi;
import com.zenrelix.client.entity.Education;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.BottomDialogUtil;

/**
 * Fills in the AddItemsActivity hooks for Education rows.
 */
public class AddEduActivity extends AddItemsActivity<Education> {
    @Override
    String[] texts() {
        return new String[] { "添加教育经历", "请填写学校" };
    }

    @Override
    Education newItem() {
        return new Education();
    }

    @Override
    boolean isEmpty(Education item) {
        return item.isEmptyEducation();
    }

    @Override
    ArrayAdapter<Education> createAdapter() {
        // The adapter receives the same items list, so added rows and applied suggestions appear
        // after notifyDataSetChanged.
        return new EducationAdapter(this, items);
    }

    @Override
    void apply(Education item, int type, String text) {
        // A suggestion of type 1 sets the school. Every other type, not just the major's, sets the
        // major.
        if (type == 1) {
            item.setSchool(text);
        } else {
            item.setMajor(text);
        }
    }

    @Override
    Response submit() {
        // Sends every row in a single request.
        return EducationApi.createEducations(this, items);
    }

    @Override
    BottomDialogUtil.DialogCallback backCallback() {
        // Used by the dialog that back shows when some row holds content.
        return new AddEduCloseCallback(this);
    }
}
