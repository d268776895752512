// Binds a mobile number and a password to the signed-in account (a third-party sign-in has neither):
// the SMS code is sent after a confirm dialog (BindPhoneResendListener / BindPhoneDismissListener),
// with a 60 s countdown (ResendCountDownTimer); POST /passport/register/mobile attaches both.
package com.zenrelix;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenrelix.client.api.CaptchaApi;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.ResponseHelper;
import com.zenrelix.util.ToastUtils;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Reset to 60 each time resendCode runs.
     */
    int countdownSeconds;
    CountDownTimer countDownTimer;
    Button resendButton;
    EditText mobileView, codeView, passwordView;
    /**
     * Taken from the field on every click; resendCode and a successful BindTask use the value of
     * the last click.
     */
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_code);
        ActionBarHelper.setupActionBar(this, "绑定手机号");
        mobileView = (EditText) findViewById(R.id.et_mobile);
        codeView = (EditText) findViewById(R.id.et_code);
        passwordView = (EditText) findViewById(R.id.et_password);
        resendButton = (Button) findViewById(R.id.btn_send_code);
        resendButton.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read before branching, so an empty number blocks both sending the code and submitting.
        mobile = mobileView.getText().toString().trim();
        if (mobile.length() == 0) {
            ToastUtils.showShort(this, "请输入手机号");
        } else if (v == resendButton) {
            // Custom buttons in the dialog; both listeners receive this screen and the dialog.
            View buttons = getLayoutInflater().inflate(R.layout.dialog_buttons, null);
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("确认手机号码")
                    .setMessage("我们将发送验证码短信到这个号码：\n" + mobile).setView(buttons).create();
            Button cancel = (Button) buttons.findViewById(R.id.btn_cancel);
            cancel.setText("取消");
            cancel.setOnClickListener(new BindPhoneDismissListener(this, dialog));
            Button send = (Button) buttons.findViewById(R.id.btn_positive);
            send.setText("发送");
            send.setOnClickListener(new BindPhoneResendListener(this, dialog));
            dialog.show();
        } else {
            // Argument order is mobile, password, code, matching p[0], p[1], p[2] in BindTask. The
            // password is not trimmed, the code is.
            new BindTask().execute(mobile, passwordView.getText().toString(), codeView.getText().toString().trim());
        }
    }

    /**
     * The countdown starts right away, without waiting for the send result, so a failed send still
     * disables the button for 60 s.
     */
    void resendCode() {
        new AsyncTask<String, Void, Response>() {
            @Override
            protected Response doInBackground(String... p) {
                return CaptchaApi.generateCode(BindPhoneActivity.this, p[0], 0, null, "register");
            }

            @Override
            protected void onPostExecute(Response response) {
                if (response.getStatus() == 0) {
                    ToastUtils.showShort(BindPhoneActivity.this, "验证码已发送");
                } else {
                    ResponseHelper.showResponseToast(BindPhoneActivity.this, "验证码发送失败", response);
                }
            }
        }.execute(mobile);
        countdownSeconds = 60;
        resendButton.setEnabled(false);
        resendButton.setBackgroundResource(R.drawable.btn_disabled);
        resendButton.setText("(" + countdownSeconds + ") 重新发送");
        countDownTimer = new ResendCountDownTimer(this).start();
    }

    final class BindTask extends AsyncTask<String, Void, Response> {
        @Override
        protected Response doInBackground(String... p) {
            return TokenApi.registerMobile(BindPhoneActivity.this, p[0], p[1], p[2]);
        }

        @Override
        protected void onPostExecute(Response response) {
            // On failure the screen stays open and any running countdown continues.
            if (response.getStatus() != 0) {
                ResponseHelper.showResponseToast(BindPhoneActivity.this, "绑定失败", response);
                return;
            }
            ToastUtils.showShort(BindPhoneActivity.this, "绑定成功");
            // Null when no code was ever requested on this screen.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Logged in: the caller gets RESULT_OK. Otherwise the number is kept for the login
            // screen and the registration application opens.
            if (BaseApplication.isLoggedIn()) {
                setResult(RESULT_OK);
            } else {
                LoginPhoneActivity.keepMobile(BindPhoneActivity.this, mobile);
                startActivity(new Intent(BindPhoneActivity.this, ApplyRegActivity.class));
            }
            finish();
        }
    }
}
