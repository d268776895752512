// Edits the basic profile: name and industry (saved to the server), the intro (个人签名, saved on its
// own) and the city the user is in (kept by BaseApplication). Leaving with unsaved changes asks first.
package com.zenrelix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenrelix.client.api.IndustryApi;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.entity.Industry;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.User;
import com.zenrelix.util.BottomDialogUtil;
import com.zenrelix.util.CityUtils;
import com.zenrelix.util.IndustryIcons;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;

public class BaseInfoActivity extends ProfileScreen {
    /**
     * Placeholder entry, shown only when no city is chosen; it is never stored as a city.
     */
    private static final String NO_CITY = "请选择";

    private User user;
    private EditText nameView, introView;
    private Spinner industrySpinner, citySpinner;
    private final ArrayList<String> cities = new ArrayList<>();
    /**
     * industryIndex stays -1 until the industry list loads, or when the profile's industry is not
     * in the list. cityIndex is the starting selection that changed() compares against.
     */
    private int industryIndex = -1, cityIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = BaseApplication.getCurrentUser();
        // Without a cached profile the screen closes before any view is bound. The return is
        // needed because every later line dereferences user.
        if (user == null) {
            ToastUtils.showLong(this, "获取个人信息失败");
            finish();
            return;
        }
        setup(R.layout.activity_base_info, "基本信息");
        nameView = (EditText) findViewById(R.id.et_name);
        nameView.setText(user.getName());
        introView = (EditText) findViewById(R.id.et_intro);
        introView.setText(user.getIntro());
        industrySpinner = (Spinner) findViewById(R.id.sp_industry);
        citySpinner = (Spinner) findViewById(R.id.sp_city);
        String city = BaseApplication.getCity();
        if (city == null) {
            cities.add(NO_CITY);
        }
        cities.addAll(CityUtils.getCityNames(this));
        // A missing or unknown city gives indexOf -1, so selection 0 is used. With no city chosen,
        // that entry is the NO_CITY placeholder.
        cityIndex = Math.max(0, cities.indexOf(city));
        citySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cities));
        citySpinner.setSelection(cityIndex);
        bind(R.id.tv_save);
        new IndustryLoadTask().execute();
    }

    /**
     * Industry counts as changed only once the spinner has items. A start index of -1 is compared
     * as 0, because that is the position selected after loading.
     */
    private boolean changed() {
        return !TextUtils.equals(nameView.getText().toString().trim(), user.getName())
                || !TextUtils.equals(introView.getText().toString().trim(), user.getIntro())
                || citySpinner.getSelectedItemPosition() != cityIndex
                || industrySpinner.getCount() > 0 && industrySpinner.getSelectedItemPosition() != Math.max(0, industryIndex);
    }

    @Override
    public void onBackPressed() {
        if (changed()) {
            BottomDialogUtil.showBottomDialog(this, "提示", "放弃修改？", "放弃", "继续编辑", new ActivityFinishCallback(this));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the save button is bound, so every click is a save. An empty name stops it before
        // any field is touched.
        final String name = nameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "请填写姓名");
            return;
        }
        // Null while the industry list has not loaded or failed to load; the profile's industry is
        // then left as it was.
        final Industry industry = (Industry) industrySpinner.getSelectedItem();
        final String city = (String) citySpinner.getSelectedItem();
        final String intro = introView.getText().toString().trim();
        user.setName(name);
        // With no industry yet, the first entry counts only once picked.
        if (industry != null && (industryIndex >= 0 || industrySpinner.getSelectedItemPosition() > 0)) {
            user.setIndustry(industry.getName());
        }
        // The intro is sent only after the profile update returns negative status 0; otherwise the
        // profile response is handed on as the result.
        call(() -> {
            Response response = ProfileApi.updateProfile(this, user);
            return response.getNegativeStatus() == 0 ? ProfileApi.updateIntro(this, intro) : response;
        }, "保存失败", r -> {
            user.setIntro(intro);
            // The placeholder entry is never saved as a city, so the lists keep following the
            // location.
            if (!NO_CITY.equals(city)) {
                BaseApplication.setCity(city);
            }
            // Saves the edited user into BaseApplication and prefs only after the server calls
            // succeeded.
            BaseApplication.setCurrentUser(user);
            ToastUtils.showShort(this, "已保存");
            finish();
        });
    }

    /** Fills the industry choice and selects the profile's industry. */
    final class IndustryLoadTask extends AsyncTask<Void, Void, ArrayList<Industry>> {
        @Override
        protected ArrayList<Industry> doInBackground(Void... params) {
            Response response = IndustryApi.getIndustries(BaseInfoActivity.this);
            // On failure the spinner stays empty, so changed() and onClick ignore industry.
            if (response.getNegativeStatus() != 0) {
                return null;
            }
            return parse(response.getData(), new BaseInfoIndustryListTypeToken(this));
        }

        @Override
        protected void onPostExecute(ArrayList<Industry> industries) {
            if (industries == null) {
                ToastUtils.showShort(BaseInfoActivity.this, "获取行业列表失败");
                return;
            }
            industrySpinner.setAdapter(new ArrayAdapter<>(BaseInfoActivity.this, android.R.layout.simple_spinner_item, industries));
            // A result below 0 still selects the first entry, but industryIndex stays negative, so
            // onClick saves that entry only if the user picks another position.
            industryIndex = IndustryIcons.indexOfIndustry(industries, user.getIndustry());
            industrySpinner.setSelection(Math.max(0, industryIndex));
        }
    }
}
