// Completes the professional profile: the industry (a list with the industries' icons), company
// and title, saved to the server. Industry and company are required.
package com.zenrelix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.client.api.IndustryApi;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.entity.Industry;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.User;
import com.zenrelix.util.IndustryIcons;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;

/**
 * Edits the current user in place and saves it through ProfileApi.
 */
public class AddPersonInfoActivity extends ProfileScreen {
    private User user;
    private ListView industryList;
    private EditText companyView, titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = BaseApplication.getCurrentUser();
        // Without a current user the screen closes before its views are set up, so neither onClick
        // nor the loader ever runs.
        if (user == null) {
            ToastUtils.showLong(this, "获取个人信息失败");
            finish();
            return;
        }
        setup(R.layout.activity_add_person_info, "职业信息");
        industryList = (ListView) findViewById(R.id.lv_industry);
        companyView = (EditText) findViewById(R.id.et_company);
        titleView = (EditText) findViewById(R.id.et_title);
        // Company and title are filled in from the profile at once. The industry is checked only
        // after the list has loaded.
        companyView.setText(user.getCompany());
        titleView.setText(user.getTitle());
        bind(R.id.tv_save);
        // Until the load finishes, the list has no rows, so save reports that no industry is
        // chosen.
        new IndustryListLoader().execute();
    }

    @Override
    public void onClick(View v) {
        // A negative position means nothing is checked, for example before the industries have
        // loaded.
        int checked = industryList.getCheckedItemPosition();
        String company = companyView.getText().toString().trim();
        if (checked < 0) {
            ToastUtils.showShort(this, "请选择行业");
        } else if (TextUtils.isEmpty(company)) {
            ToastUtils.showShort(this, "请填写公司");
        } else {
            // Only the industry's name is stored on the user, not its id.
            user.setIndustry(((Industry) industryList.getItemAtPosition(checked)).getName());
            user.setCompany(company);
            user.setTitle(titleView.getText().toString().trim());
            // The user object is changed before the call. Only on success does it become the
            // application's current user.
            call(() -> ProfileApi.updateProfile(this, user), "保存失败", r -> {
                BaseApplication.setCurrentUser(user);
                ToastUtils.showShort(this, "已保存");
                finish();
            });
        }
    }

    /** Loads the industries into the list, each with its icon, and checks the profile's one. */
    final class IndustryListLoader extends AsyncTask<Void, Void, ArrayList<Industry>> {
        @Override
        protected ArrayList<Industry> doInBackground(Void... params) {
            Response response = IndustryApi.getIndustries(AddPersonInfoActivity.this);
            // Any non-zero negative status counts as a failure and yields null, which
            // onPostExecute reports with a toast.
            if (response.getNegativeStatus() != 0) {
                return null;
            }
            return parse(response.getData(), new IndustryListTypeToken(this));
        }

        @Override
        protected void onPostExecute(ArrayList<Industry> industries) {
            if (industries == null) {
                ToastUtils.showShort(AddPersonInfoActivity.this, "获取行业列表失败");
                return;
            }
            industryList.setAdapter(new ArrayAdapter<Industry>(AddPersonInfoActivity.this,
                    android.R.layout.simple_list_item_single_choice, industries) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // super.getView returns the single-choice row as a TextView. The icon is set
                    // on every call because a recycled row still carries the icon of the row it
                    // showed before.
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setCompoundDrawablesWithIntrinsicBounds(
                            IndustryIcons.getIndustryIconRes(getContext(), getItem(position).getId()), 0, 0, 0);
                    // The padding value is in pixels, not dp.
                    view.setCompoundDrawablePadding(16);
                    return view;
                }
            });
            // A negative index means the profile's industry is not in the list, and then no row is
            // checked.
            int index = IndustryIcons.indexOfIndustry(industries, user.getIndustry());
            if (index >= 0) {
                industryList.setItemChecked(index, true);
            }
        }
    }
}
