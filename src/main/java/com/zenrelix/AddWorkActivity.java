// Adds job entries (CareerAdapter rows) and creates them all on the server.
package com.zenrelix;

import android.widget.ArrayAdapter;

import com.zenrelix.adapter.CareerAdapter;
import com.zenrelix.client.api.CareerApi;
import com.zenrelix.client.entity.Career;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.BottomDialogUtil;

/**
 * Fills in the AddItemsActivity hooks for Career rows.
 */
public class AddWorkActivity extends AddItemsActivity<Career> {
    @Override
    String[] texts() {
        return new String[] { "添加工作经历", "请填写公司" };
    }

    @Override
    Career newItem() {
        return new Career();
    }

    @Override
    boolean isEmpty(Career item) {
        return item.isEmptyCareer();
    }

    @Override
    ArrayAdapter<Career> createAdapter() {
        // The adapter shares the items list, so new rows and suggestions show after
        // notifyDataSetChanged.
        return new CareerAdapter(this, items);
    }

    @Override
    void apply(Career item, int type, String text) {
        // A suggestion of type 4 sets the company. Every other type sets the title.
        if (type == 4) {
            item.setCompany(text);
        } else {
            item.setTitle(text);
        }
    }

    @Override
    Response submit() {
        // Sends every row in a single request.
        return CareerApi.createCareers(this, items);
    }

    @Override
    BottomDialogUtil.DialogCallback backCallback() {
        // Used by the dialog that back shows when some row holds content.
        return new AddWorkBackCallback(this);
    }
}
