// Invite code screen (deep link inviteCode/..., the code kept in the pref invite_code): the code is
// checked (POST /passport/invite/validate) and its inviter shown; then the application goes on
// (ValidMobileActivity), or, once it was sent, the refreshed session lets the user in.
package com.zenrelix;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.ApplyStatus;
import com.zenrelix.client.entity.InviteRelatedData;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.PrefUtil;
import com.zenrelix.util.ResponseHelper;
import com.zenrelix.util.ToastUtils;

public class ApplyPassActivity extends BaseActivity implements View.OnClickListener {
    EditText codeView;
    TextView invitorView;
    Button submitButton;
    /**
     * Null until a code has been validated. Once it is set, the button moves on instead of
     * validating again.
     */
    InviteRelatedData invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_pass);
        ActionBarHelper.setupActionBar(this, "邀请码");
        codeView = (EditText) findViewById(R.id.et_invite_code);
        invitorView = (TextView) findViewById(R.id.tv_invitor);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // Prefills the last code saved after a successful check, or an empty field if none was
        // saved.
        codeView.setText(PrefUtil.getString(this, "invite_code", ""));
        // When an application has already been sent, the hint explains that a friend's code lets
        // the user through at once.
        if (ApplyStatus.getInstance(this).hasSubmitted()) {
            invitorView.setText("申请已提交，正在审核；填写好友的邀请码可直接通过");
        }
    }

    @Override
    public void onClick(View v) {
        String code = codeView.getText().toString().trim();
        if (code.length() == 0) {
            ToastUtils.showShort(this, "请输入邀请码");
        } else if (invite == null) {
            // The code is passed to execute, and the task reads it as code[0].
            new PassTask().execute(code);
        } else {
            startActivity(new Intent(this, ValidMobileActivity.class));
            finish();
        }
    }

    final class PassTask extends AsyncTask<String, Void, Response> {
        @Override
        protected Response doInBackground(String... code) {
            Context c = ApplyPassActivity.this;
            // The code is saved and, for an application already submitted, the session is
            // refreshed, both on the worker thread. That way isLoggedIn in onPostExecute already
            // sees the new session.
            Response response = TokenApi.validateInvite(c, code[0]);
            if (response.getStatus() == 0) {
                PrefUtil.putString(c, "invite_code", code[0]);
                if (ApplyStatus.getInstance(c).hasSubmitted()) {
                    TokenApi.refreshSession(c);
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response.getStatus() != 0) {
                ResponseHelper.showResponseToast(ApplyPassActivity.this, "邀请码无效", response);
            } else if (BaseApplication.isLoggedIn()) {
                ApplyStatus.getInstance(ApplyPassActivity.this).clear(ApplyPassActivity.this);
                LoginPhoneActivity.openMain(ApplyPassActivity.this);
            } else {
                // Without an inviter profile or name, the text says 好友 instead.
                invite = new Gson().fromJson(response.getData(), InviteRelatedData.class);
                String name = invite.getInvitorProfile() == null || TextUtils.isEmpty(invite.getInvitorProfile().getName()) ? "好友" : invite.getInvitorProfile().getName();
                invitorView.setText(name + " 邀请你加入，验证手机号后填写资料即可通过");
                // With invite now set, the next tap goes on to ValidMobileActivity.
                submitButton.setText("下一步");
            }
        }
    }
}
