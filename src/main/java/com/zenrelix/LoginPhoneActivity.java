// Sign-in screen: mobile number and password (a captcha once the server asks for one); registration
// and password reset by SMS code (VerifyHelper with LoginCallback, then a password step); sign-in
// through the Weibo, Weixin (answered in WXEntryActivity) and LinkedIn stand-ins (OAuthHelper).
// Also ends a session (logout).
package com.zenrelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.api.CaptchaApi;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.ApplyStatus;
import com.zenrelix.client.entity.Captcha;
import com.zenrelix.client.entity.MySession;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.LogUtils;
import com.zenrelix.util.OAuthHelper;
import com.zenrelix.util.ResponseHelper;
import com.zenrelix.util.ToastUtils;
import com.zenrelix.util.VerifyHelper;
import com.zenrelix.util.WeiboAuthUtil;
import com.zenrelix.wxapi.WXEntryActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, OAuthHelper.Callback {
    /**
     * The modes also index TITLES.
     */
    static final int MODE_LOGIN = 0, MODE_REGISTER = 1, MODE_RESET = 2;
    static final int REQUEST_LINKEDIN = 1;
    private static final String[] TITLES = { "登录", "注册", "重置密码" };

    int mode;
    /** the SMS code is verified: the password is set next */
    boolean passwordStep;
    EditText mobileView, passwordView, codeView, captchaView;
    View codeLayout, captchaLayout, forgetView;
    ImageView captchaImage;
    Button submitButton;
    TextView registerView;
    /**
     * The captcha now shown, null when none is asked for; its id goes with login and SMS requests,
     * 0 without one.
     */
    Captcha captcha;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        ActionBarHelper.setupActionBar(this, TITLES[0]);
        mobileView = (EditText) findViewById(R.id.et_mobile);
        passwordView = (EditText) findViewById(R.id.et_password);
        codeView = (EditText) findViewById(R.id.et_code);
        captchaView = (EditText) findViewById(R.id.et_captcha);
        codeLayout = findViewById(R.id.ll_code);
        captchaLayout = findViewById(R.id.ll_captcha);
        captchaImage = (ImageView) findViewById(R.id.iv_captcha);
        submitButton = (Button) findViewById(R.id.btn_submit);
        registerView = (TextView) findViewById(R.id.tv_register);
        forgetView = findViewById(R.id.tv_forget);
        for (int id : new int[] { R.id.btn_submit, R.id.btn_send_code, R.id.tv_register, R.id.tv_forget,
                R.id.iv_captcha, R.id.btn_weibo, R.id.btn_weixin, R.id.btn_linkedin }) {
            findViewById(id).setOnClickListener(this);
        }
        // The screen always starts in login mode.
        setMode(MODE_LOGIN);
    }

    void setMode(int newMode) {
        mode = newMode;
        // Switching modes starts over at code entry, and 414–415 turn back on the fields that
        // showRegisterActivity turned off.
        passwordStep = false;
        boolean login = mode == MODE_LOGIN;
        mobileView.setEnabled(true);
        codeView.setEnabled(true);
        // Login asks for a password only; register and reset ask for the SMS code and show the
        // password field after the code is verified.
        codeLayout.setVisibility(login ? View.GONE : View.VISIBLE);
        passwordView.setVisibility(login ? View.VISIBLE : View.GONE);
        passwordView.setText("");
        passwordView.setHint(login ? "密码" : "设置密码（至少6位）");
        forgetView.setVisibility(login ? View.VISIBLE : View.GONE);
        registerView.setText(login ? "注册新账号" : "返回登录");
        submitButton.setText(login ? "登录" : "下一步");
        ActionBarHelper.setTitle(this, TITLES[mode]);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String mobile = mobileView.getText().toString().trim();
        String answer = captchaView.getText().toString().trim();
        if (id == R.id.tv_register) {
            setMode(mode == MODE_LOGIN ? MODE_REGISTER : MODE_LOGIN);
        } else if (id == R.id.tv_forget) {
            setMode(MODE_RESET);
        } else if (id == R.id.iv_captcha) {
            // Refreshes the current captcha, or asks for one with id 0 when none is shown.
            new CaptchaTask().execute(captcha == null ? 0 : captcha.getId());
        } else if (id == R.id.btn_weibo) {
            // The progress dialog is closed by signedIn or by onFailure.
            showProgress();
            WeiboAuthUtil.authorize(this, new WeiboAuthUtil.AuthListener(this, false, this));
        } else if (id == R.id.btn_weixin) {
            // Weixin answers by starting WXEntryActivity, which signs in with the code.
            WXEntryActivity.authorize(this, String.valueOf(System.currentTimeMillis()));
        } else if (id == R.id.btn_linkedin) {
            // The result arrives in onActivityResult under REQUEST_LINKEDIN.
            startActivityForResult(new Intent(this, OAuthByLinkedinActivity.class), REQUEST_LINKEDIN);
        } else if (mobile.length() == 0) {
            ToastUtils.showShort(this, "请输入手机号");
        } else if (id == R.id.btn_send_code) {
            new SendCodeTask().execute(mobile, answer);
        } else if (mode != MODE_LOGIN && !passwordStep) {
            showProgress();
            VerifyHelper.verify(this, mobile, codeView.getText().toString().trim(), new LoginCallback(this));
        } else {
            showProgress();
            // The third value is the captcha answer when logging in and the SMS code otherwise,
            // e.g. registering gives {mobile, password, code}; the password is not trimmed.
            new AuthTask().execute(mobile, passwordView.getText().toString(),
                    mode == MODE_LOGIN ? answer : codeView.getText().toString().trim());
        }
    }

    /** Login, or after the verified code: register (new number) or reset (known number) with the password. */
    final class AuthTask extends AsyncTask<String, Void, Response> {
        @Override
        protected Response doInBackground(String... p) {
            Context c = LoginPhoneActivity.this;
            // mode is read when the task runs, choosing login, register or reset.
            return mode == MODE_LOGIN ? TokenApi.login(c, p[0], p[1], captcha, p[2])
                    : mode == MODE_REGISTER ? TokenApi.registerMobile(c, p[0], p[1], p[2])
                    : TokenApi.resetPassword(c, p[0], p[1], p[2]);
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response.getStatus() == 0) {
                keepMobile(LoginPhoneActivity.this, mobileView.getText().toString().trim());
                // signedIn closes the progress dialog and picks the next screen.
                signedIn(false);
                return;
            }
            dismissProgress();
            ResponseHelper.showResponseToast(LoginPhoneActivity.this, "登录失败，请检查网络", response);
            captchaIfAsked(response);
        }
    }

    final class SendCodeTask extends AsyncTask<String, Void, Response> {
        @Override
        protected Response doInBackground(String... p) {
            // Any mode other than register requests the code with "reset".
            return CaptchaApi.generateCode(LoginPhoneActivity.this, p[0], captcha == null ? 0 : captcha.getId(), p[1],
                    mode == MODE_REGISTER ? "register" : "reset");
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response.getStatus() == 0) {
                ToastUtils.showShort(LoginPhoneActivity.this, "验证码已发送");
                // A captcha is used up by a successful send, so it is dropped and its field
                // hidden.
                captcha = null;
                captchaLayout.setVisibility(View.GONE);
            } else {
                ResponseHelper.showResponseToast(LoginPhoneActivity.this, "验证码发送失败", response);
                captchaIfAsked(response);
            }
        }
    }

    /** The server asks for a captcha with status 202 or "captchaRequired"; a used captcha is spent either way. */
    void captchaIfAsked(Response response) {
        // The captcha id named by the server, 0 when it names none.
        JsonElement id = response.getExtraElement("captchaId");
        if (response.getStatus() == 202 || response.getExtraElement("captchaRequired") != null || captcha != null) {
            // Example: a failed login with status 202 and captchaId 7 loads captcha 7; any failure
            // while a captcha is shown loads a fresh one.
            new CaptchaTask().execute(id == null ? 0 : id.getAsInt());
        }
    }

    final class CaptchaTask extends AsyncTask<Integer, Void, Captcha> {
        @Override
        protected Captcha doInBackground(Integer... id) {
            return CaptchaApi.refreshCaptcha(LoginPhoneActivity.this, id[0]);
        }

        @Override
        protected void onPostExecute(Captcha result) {
            // On failure the old captcha and its image stay.
            if (result == null) {
                ToastUtils.showShort(LoginPhoneActivity.this, "图形验证码加载失败");
                return;
            }
            captcha = result;
            captchaImage.setImageBitmap(result.getImage());
            // The old answer does not fit the new image.
            captchaView.setText("");
            captchaLayout.setVisibility(View.VISIBLE);
        }
    }

    void showProgress() {
        // Any dialog still open is closed first, so only one is ever shown; the new one cannot be
        // cancelled by the user.
        dismissProgress();
        progressDialog = ProgressDialog.show(this, null, "请稍候…", true, false);
    }

    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The code is verified: the number and code stay, the password is asked for. */
    void showRegisterActivity() {
        // Number and code are locked so the password goes with the pair just verified; with
        // passwordStep set, the next submit runs AuthTask.
        passwordStep = true;
        mobileView.setEnabled(false);
        codeView.setEnabled(false);
        passwordView.setVisibility(View.VISIBLE);
        passwordView.requestFocus();
        submitButton.setText("完成");
    }

    void startMainActivity() {
        openMain(this);
    }

    static void openMain(Activity activity) {
        // CLEAR_TOP reuses an existing main screen and drops the activities above it.
        activity.startActivity(new Intent().setClassName(activity, "com.zenrelix.MainActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }

    /** The number just used, kept for the application (ApplyRegActivity), as ValidMobileActivity keeps it. */
    static void keepMobile(Context context, String mobile) {
        // Stored through the shared ApplyStatus and saved at once.
        ApplyStatus status = ApplyStatus.getInstance(context);
        status.setMobile(mobile);
        status.save(context);
    }

    /**
     * Closes the progress dialog before leaving the screen.
     */
    void signedIn(boolean thirdParty) {
        dismissProgress();
        signedIn(this, thirdParty);
    }

    /** Signed in: a full account goes to the main screen; a new one first fills in its profile
     *  (ApplyRegActivity), after a third-party sign-in binding a phone first (BindPhoneActivity). */
    public static void signedIn(Activity activity, boolean thirdParty) {
        // A full login goes to the main screen.
        if (BaseApplication.isLoggedIn()) {
            openMain(activity);
            return;
        }
        // The current screen is finished on either path.
        activity.startActivity(new Intent(activity, thirdParty ? BindPhoneActivity.class : ApplyRegActivity.class));
        activity.finish();
    }

    /**
     * The OAuthHelper callback and a LinkedIn OK result both count as a third-party sign-in.
     */
    @Override
    public void onSuccess() {
        signedIn(true);
    }

    @Override
    public void onFailure() {
        // Only the progress dialog closes; the screen stays as it was.
        dismissProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to WeiboAuthUtil first, whichever request it answers.
        WeiboAuthUtil.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LINKEDIN && resultCode == RESULT_OK) {
            onSuccess();
        }
    }

    /** Ends the session: the server drops the ticket, the stored session, user and application go,
     *  the chat service stops, and the sign-in screen opens on a fresh task. */
    public static void logout(final Activity activity) {
        // The application context is used for the work that runs after the activity is finished.
        final Context app = activity.getApplicationContext();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                // The session's rt value is sent as "rt".
                params.add(new BasicNameValuePair("rt", BaseApplication.getUserSession().getRt()));
                // A failed server call is only logged; the local sign-out below still runs.
                try {
                    HttpHelper.doPostForm(app, ServerHosts.apiUrl + "/passport/auth/logout", params);
                } catch (Exception e) {
                    LogUtils.logError("logout", "server logout failed", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                // The session is cleared, its at and rt are blanked, and it is saved so a restart
                // does not sign in again.
                MySession session = BaseApplication.getUserSession();
                session.clearSession();
                session.setAt("");
                session.setRt("");
                session.saveSession(app);
                BaseApplication.setCurrentUser(null);
                ApplyStatus.getInstance(app).clear(app);
                app.stopService(new Intent().setClassName(app, "com.zenrelix.service.XMPPBackgroundService"));
                // NEW_TASK with CLEAR_TASK drops the whole back stack, so Back cannot return to a
                // signed-in screen.
                activity.startActivity(new Intent(activity, LoginPhoneActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                activity.finish();
            }
        }.execute();
    }
}
