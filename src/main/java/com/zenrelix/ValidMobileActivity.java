// Verifies a mobile number by SMS code before the registration application (ApplyRegActivity). The send
// button counts down 60 s (ValidMobileCountdownTimer), which sends the code once more by itself 10 s
// before the end while resendCount allows. The number and code are kept in ApplyStatus.
package com.zenrelix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenrelix.client.api.CaptchaApi;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.entity.ApplyStatus;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.ResponseHelper;
import com.zenrelix.util.ToastUtils;

public class ValidMobileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Seconds left on the send button, starting at 60 and shown as "(60) 重新发送".
     */
    int countdown;
    /** sends left for the current countdown: the one asked for and one automatic */
    int resendCount;
    Button resendButton;
    CountDownTimer timer;
    EditText mobileView, codeView;
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_code);
        ActionBarHelper.setupActionBar(this, "验证手机号");
        mobileView = (EditText) findViewById(R.id.et_mobile);
        codeView = (EditText) findViewById(R.id.et_code);
        resendButton = (Button) findViewById(R.id.btn_send_code);
        findViewById(R.id.et_password).setVisibility(View.GONE);
        mobileView.setText(ApplyStatus.getInstance(this).getMobile());
        resendButton.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mobile = mobileView.getText().toString().trim();
        // An empty number blocks both buttons, sending and submitting alike.
        if (mobile.length() == 0) {
            ToastUtils.showShort(this, "请输入手机号");
        } else if (v == resendButton) {
            // Two sends: SendCodeTask's onPreExecute uses one at once, leaving 1 for the timer's
            // automatic resend.
            resendCount = 2;
            new SendCodeTask().execute();
            countdown = 60;
            // The button is disabled and relabelled before the timer starts, so it cannot be
            // tapped again during the countdown.
            resendButton.setEnabled(false);
            resendButton.setBackgroundResource(R.drawable.btn_disabled);
            resendButton.setText("(" + countdown + ") 重新发送");
            timer = new ValidMobileCountdownTimer(this).start();
        } else {
            new VerifyTask().execute(mobile, codeView.getText().toString().trim());
        }
    }

    final class SendCodeTask extends AsyncTask<Void, Void, Response> {
        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before the request, so the count drops even if the send
            // then fails.
            resendCount--;
        }

        @Override
        protected Response doInBackground(Void... params) {
            return CaptchaApi.generateCode(ValidMobileActivity.this, mobile, 0, null, null);
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response.getStatus() == 0) {
                ToastUtils.showShort(ValidMobileActivity.this, "验证码已发送");
            } else {
                ResponseHelper.showResponseToast(ValidMobileActivity.this, "验证码发送失败", response);
            }
        }
    }

    /** Checks the code (GET /registry/info), which also returns what is known of the number's owner. */
    final class VerifyTask extends AsyncTask<String, Void, Response> {
        @Override
        protected Response doInBackground(String... p) {
            // p[0] is the trimmed number and p[1] the trimmed code, as passed by onClick.
            return ProfileApi.verifyRegistration(ValidMobileActivity.this, p[0], p[1]);
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response.getStatus() != 0) {
                ResponseHelper.showResponseToast(ValidMobileActivity.this, "验证失败", response);
                return;
            }
            // Only a successful check stores the number and code in ApplyStatus and saves them.
            ApplyStatus status = ApplyStatus.getInstance(ValidMobileActivity.this);
            status.setMobile(mobile);
            status.setCode(codeView.getText().toString().trim());
            status.save(ValidMobileActivity.this);
            // The countdown is stopped before leaving, so no automatic resend happens for a
            // finished screen.
            if (timer != null) {
                timer.cancel();
            }
            startActivity(new Intent(ValidMobileActivity.this, ApplyRegActivity.class)
                    .putExtra("applyUserData", response.getResult().toString()));
            finish();
        }
    }
}
