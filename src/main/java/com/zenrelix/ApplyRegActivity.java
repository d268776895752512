// The registration application: name, gender, industry and city (ProfileApi.registerUser, PUT
// /registry/info) with the number and SMS code kept in ApplyStatus; a swipe hides the keyboard
// (ApplyRegTouchListener). The refreshed session then tells whether the account is through.
// Educations and jobs of the application are edited in EduInfoActivity/JobInfoActivity (saved to
// the registry); members whose phone books hold the number are shown five at a time.
package com.zenrelix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrelix.adapter.RelatedUserAdapter;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.ApplyStatus;
import com.zenrelix.client.entity.ApplyUserData;
import com.zenrelix.client.entity.BasicProfile;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.User;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.KeyboardUtils;
import com.zenrelix.util.ResponseHelper;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;

public class ApplyRegActivity extends ProfileScreen {
    EditText nameView, industryView, cityView;
    RadioGroup genderGroup;
    ProgressDialog progressDialog;
    private LinearLayout eduList, workList, relatedList;
    /**
     * The page now shown in the related list. It changes only when a page comes back with people.
     */
    private int step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_reg);
        ActionBarHelper.setupActionBar(this, "完善资料");
        nameView = (EditText) findViewById(R.id.et_name);
        industryView = (EditText) findViewById(R.id.et_industry);
        cityView = (EditText) findViewById(R.id.et_city);
        genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
        findViewById(R.id.sv_apply).setOnTouchListener(new ApplyRegTouchListener(this));
        findViewById(R.id.btn_submit).setOnClickListener(this);
        bind(R.id.tv_add_edu);
        bind(R.id.tv_add_work);
        bind(R.id.tv_more);
        eduList = (LinearLayout) findViewById(R.id.ll_edu);
        workList = (LinearLayout) findViewById(R.id.ll_work);
        relatedList = (LinearLayout) findViewById(R.id.ll_related);
        // The city defaults to the application's city. The application loaded below does not
        // replace it.
        cityView.setText(BaseApplication.getCity());
        String known = getIntent().getStringExtra("applyUserData");
        // applyUserData is ApplyUserData as JSON. Without it, the form starts empty apart from the
        // city.
        User user = known == null ? null : new Gson().fromJson(known, ApplyUserData.class).getApplyInfo();
        if (user != null) {
            nameView.setText(user.getName());
            industryView.setText(user.getIndustry());
            // Gender 1 checks man and 0 checks woman. Any other value leaves both unchecked.
            if (user.getGender() == 0 || user.getGender() == 1) {
                genderGroup.check(user.getGender() == 1 ? R.id.rb_man : R.id.rb_woman);
            }
            entries(user);
        }
        // Related members are looked up only when a number is known, starting at page 0.
        if (!TextUtils.isEmpty(ApplyStatus.getInstance(this).getMobile())) {
            related(0);
        }
    }

    /** The application's educations and jobs as the registry keeps them, again after each edit. */
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onCreate, so the rows are
        // rebuilt after returning from EduInfoActivity or JobInfoActivity. The registration is
        // identified by the code kept in ApplyStatus.
        call(() -> ProfileApi.fetchRegistrationInfo(this, ApplyStatus.getInstance(this).getCode()), "获取资料失败",
                r -> entries(new Gson().fromJson(r.getResult(), ApplyUserData.class).getApplyInfo()));
    }

    /**
     * user must not be null. Each list shows its entries with the editor activity that a row
     * opens.
     */
    private void entries(User user) {
        ProfileEditActivity.rows(this, eduList, user.getEducations(), EduInfoActivity.class, "education", true);
        ProfileEditActivity.rows(this, workList, user.getCareers(), JobInfoActivity.class, "career", true);
    }

    /** One page (step) of the members related to the number; an empty later page keeps the shown one. */
    private void related(final int page) {
        call(() -> ProfileApi.loadRelatedRegistrants(this, ApplyStatus.getInstance(this).getMobile(), page), "获取失败", r -> {
            ArrayList<BasicProfile> people = parse(r.getData(), new TypeToken<ArrayList<BasicProfile>>() {});
            // An empty page 0 leaves the section hidden. An empty later page keeps step: with
            // pages 0 and 1 already shown and page 2 empty, step stays 1, so the next tap asks for
            // page 2 again.
            if (people == null || people.isEmpty()) {
                if (page > 0) {
                    ToastUtils.showShort(this, "没有更多了");
                }
                return;
            }
            step = page;
            RelatedUserAdapter adapter = new RelatedUserAdapter(this, people);
            // The adapter only builds the views. They replace the previous page in a plain
            // LinearLayout, so the whole page is inflated at once.
            relatedList.removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                relatedList.addView(adapter.getView(i, null, relatedList));
            }
            // The section becomes visible only once some page has returned people.
            findViewById(R.id.layout_related).setVisibility(View.VISIBLE);
        });
    }

    void onTouchMoved() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onClick(View v) {
        // Every button other than submit is handled here and returns. The add buttons open the
        // editor with registry=true.
        if (v.getId() != R.id.btn_submit) {
            if (v.getId() == R.id.tv_more) {
                related(step + 1);
            } else {
                startActivity(new Intent(this, v.getId() == R.id.tv_add_edu ? EduInfoActivity.class : JobInfoActivity.class)
                        .putExtra("registry", true));
            }
            return;
        }
        String name = nameView.getText().toString().trim();
        int checked = genderGroup.getCheckedRadioButtonId();
        if (name.length() == 0) {
            ToastUtils.showShort(this, "请填写姓名");
        } else if (checked == -1) {
            ToastUtils.showShort(this, "请选择性别");
        } else {
            // The dialog cannot be cancelled, so the user waits for the task. onPostExecute
            // dismisses it on every outcome.
            progressDialog = ProgressDialog.show(this, null, "正在提交…", true, false);
            // Task arguments in order: name, city, industry, and gender as "1" or "0", which the
            // task parses back to an int.
            new SubmitTask().execute(name, cityView.getText().toString().trim(),
                    industryView.getText().toString().trim(), checked == R.id.rb_man ? "1" : "0");
        }
    }

    final class SubmitTask extends AsyncTask<String, Void, Response> {
        @Override
        protected Response doInBackground(String... p) {
            Context c = ApplyRegActivity.this;
            ApplyStatus status = ApplyStatus.getInstance(c);
            // A missing number or code is sent as "" instead of null.
            Response response = ProfileApi.registerUser(c, p[0], p[1], p[2], orEmpty(status.getMobile()),
                    Integer.parseInt(p[3]), orEmpty(status.getCode()));
            // The submitted flag is saved before the session refresh, so ApplyPassActivity shows
            // the pending notice even when the account is not through yet.
            if (response.getStatus() == 0) {
                status.setHasSubmitted(true);
                status.save(c);
                TokenApi.refreshSession(c);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            progressDialog.dismiss();
            if (response.getStatus() != 0) {
                ResponseHelper.showResponseToast(ApplyRegActivity.this, "提交失败", response);
            } else if (BaseApplication.isLoggedIn()) {
                ApplyStatus.getInstance(ApplyRegActivity.this).clear(ApplyRegActivity.this);
                LoginPhoneActivity.openMain(ApplyRegActivity.this);
            } else {
                startActivity(new Intent(ApplyRegActivity.this, ApplyPassActivity.class));
                finish();
            }
        }
    }

    /**
     * Null becomes "". Any other string, including an empty one, is returned as it is.
     */
    static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
