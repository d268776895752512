/*
 * Handles phone verification results for LoginPhoneActivity, and both outcomes end by dismissing
 * the progress indicator. A failure shows a short toast saying verification failed. On success the
 * user goes to the main activity when already logged in; otherwise to the register screen if
 * registration is open or the user is not new; otherwise two Umeng events are logged and
 * ValidMobileActivity opens.
 */
package com.zenrelix;

import android.content.Intent;

import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.util.ToastUtils;
import com.zenrelix.util.VerifyHelper;
import com.umeng.analytics.MobclickAgent;

final class LoginCallback implements VerifyHelper.Callback {

    final LoginPhoneActivity activity;

    LoginCallback(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed() {
        ToastUtils.showShort(activity, "验证失败");
        activity.dismissProgress();
    }

    @Override
    public void onVerified(boolean newUser) {
        if (BaseApplication.isLoggedIn()) {
            activity.startMainActivity();
        } else if (ServerConfig.isOpenRegister() || !newUser) {
            activity.showRegisterActivity();
        } else {
            MobclickAgent.onEvent(activity, "OAuth2ApplyReg");
            MobclickAgent.onEvent(activity, "ApplyRegister_0");
            activity.startActivity(new Intent(activity,
                            ValidMobileActivity.class));
        }
        activity.dismissProgress();
    }
}
