// The registration application: name, gender, industry and city (ProfileApi.registerUser, PUT
// /registry/info) with the number and SMS code kept in ApplyStatus; a swipe hides the keyboard
// (ApplyRegTouchListener). The refreshed session then tells whether the account is through.
package com.zenrelix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.ApplyStatus;
import com.zenrelix.client.entity.ApplyUserData;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.User;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.KeyboardUtils;
import com.zenrelix.util.ResponseHelper;
import com.zenrelix.util.ToastUtils;

public class ApplyRegActivity extends BaseActivity implements View.OnClickListener {
    EditText nameView, industryView, cityView;
    RadioGroup genderGroup;
    ProgressDialog progressDialog;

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
        cityView.setText(BaseApplication.getCity());
        String known = getIntent().getStringExtra("applyUserData");
        User user = known == null ? null : new Gson().fromJson(known, ApplyUserData.class).getApplyInfo();
        if (user != null) {
            nameView.setText(user.getName());
            industryView.setText(user.getIndustry());
            if (user.getGender() == 0 || user.getGender() == 1) {
                genderGroup.check(user.getGender() == 1 ? R.id.rb_man : R.id.rb_woman);
            }
        }
    }

    void onTouchMoved() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onClick(View v) {
        String name = nameView.getText().toString().trim();
        int checked = genderGroup.getCheckedRadioButtonId();
        if (name.length() == 0) {
            ToastUtils.showShort(this, "请填写姓名");
        } else if (checked == -1) {
            ToastUtils.showShort(this, "请选择性别");
        } else {
            progressDialog = ProgressDialog.show(this, null, "正在提交…", true, false);
            new SubmitTask().execute(name, cityView.getText().toString().trim(),
                    industryView.getText().toString().trim(), checked == R.id.rb_man ? "1" : "0");
        }
    }

    final class SubmitTask extends AsyncTask<String, Void, Response> {
        @Override
        protected Response doInBackground(String... p) {
            Context c = ApplyRegActivity.this;
            ApplyStatus status = ApplyStatus.getInstance(c);
            Response response = ProfileApi.registerUser(c, p[0], p[1], p[2], nz(status.getMobile()),
                    Integer.parseInt(p[3]), nz(status.getCode()));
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

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
