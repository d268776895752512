// Settings, opened from the main screen's menu: switches for the message notifications (NotifySetting,
// and the preview_new_msg / led_notify preferences BaseService reads), the bound accounts
// (TokenApi.bindAll; an unbound one binds through its sign-in flow in bind mode, a bound one unbinds
// after a confirm) and a message to the service (MessageApi.sendText).
package com.zenrelix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelix.client.api.MessageApi;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.NotifySetting;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.SocialAccounts;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.BottomDialogUtil;
import com.zenrelix.util.JsonEngine;
import com.zenrelix.util.OAuthHelper;
import com.zenrelix.util.PrefUtil;
import com.zenrelix.util.ToastUtils;
import com.zenrelix.util.WeiboAuthUtil;
import com.zenrelix.wxapi.WXEntryActivity;

/**
 * Until loadAccounts answers, accounts is null, and taps on the bind rows only show a loading
 * toast. The send button works either way.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, OAuthHelper.Callback {
    /**
     * onActivityResult hands every result to WeiboAuthUtil and does nothing else with these codes.
     * The rows update through the reload in onResume when the screen returns.
     */
    static final int REQUEST_PHONE = 1, REQUEST_LINKEDIN = 2;
    /**
     * Switch i takes values[i] in onCreate, so this order must match that array.
     */
    static final int[] SWITCHES = { R.id.sw_system_msg, R.id.sw_chat_msg, R.id.sw_sound, R.id.sw_vibration,
            R.id.sw_sleep_mode, R.id.sw_preview, R.id.sw_led };
    /** the rows of SocialAccounts.Type in its order: weibo, weixin, linkedin */
    static final int[] ROWS = { R.id.tv_bind_weibo, R.id.tv_bind_weixin, R.id.tv_bind_linkedin };

    SocialAccounts accounts;
    EditText messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ActionBarHelper.setupActionBar(this, "设置");
        // When never stored, message preview defaults to on and the LED defaults to off.
        boolean[] values = { NotifySetting.isSystemMsgNotify(), NotifySetting.isChatMsgNotify(),
                NotifySetting.isSoundNotify(), NotifySetting.isViberationNotify(), NotifySetting.isSleepMode(),
                PrefUtil.getBoolean(this, "preview_new_msg", true), PrefUtil.getBoolean(this, "led_notify", false) };
        for (int i = 0; i < SWITCHES.length; i++) {
            CompoundButton s = (CompoundButton) findViewById(SWITCHES[i]);
            s.setChecked(values[i]);
            // The listener is attached after setChecked, so loading the stored values does not
            // write them straight back.
            s.setOnCheckedChangeListener(this);
        }
        messageView = (EditText) findViewById(R.id.et_message);
        for (int id : new int[] { R.id.tv_bind_mobile, R.id.tv_bind_weibo, R.id.tv_bind_weixin,
                R.id.tv_bind_linkedin, R.id.btn_send }) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume shows what any bind flow that just returned has changed.
        loadAccounts();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean on) {
        int id = button.getId();
        if (id == R.id.sw_system_msg) {
            NotifySetting.setSystemMsgNotify(on);
        } else if (id == R.id.sw_chat_msg) {
            NotifySetting.setChatMsgNotify(on);
        } else if (id == R.id.sw_sound) {
            NotifySetting.setSoundNotify(on);
        } else if (id == R.id.sw_vibration) {
            NotifySetting.setViberationNotify(on);
        } else if (id == R.id.sw_sleep_mode) {
            NotifySetting.setSleepMode(on);
        } else {
            // Only sw_preview and sw_led reach this branch; every other switch is handled above.
            PrefUtil.putBoolean(this, id == R.id.sw_preview ? "preview_new_msg" : "led_notify", on);
        }
    }

    void loadAccounts() {
        new ApiTask(this, "绑定账号加载失败") {
            @Override
            protected Response run() {
                return TokenApi.bindAll(context);
            }

            @Override
            protected void ok(Response response) {
                // The reply's data is parsed into SocialAccounts and kept for the clicks and
                // showAccounts.
                accounts = (SocialAccounts) JsonEngine.parseJson(response.getData(), SocialAccounts.class);
                showAccounts();
            }
        }.execute();
    }

    void showAccounts() {
        // Requires accounts to be set; it runs only after a successful load or a local unbind.
        String mobile = accounts.getMobile();
        ((TextView) findViewById(R.id.tv_bind_mobile)).setText("手机号：" + (TextUtils.isEmpty(mobile) ? "未绑定" : mobile));
        for (SocialAccounts.Type type : SocialAccounts.Type.values()) {
            boolean bound = accounts.getSocialAccount(type) != null;
            TextView row = (TextView) findViewById(ROWS[type.ordinal()]);
            row.setText(SocialAccounts.getSocialAccountName(type) + "：" + (bound ? "已绑定" : "未绑定"));
            // A resource id of 0 removes the bound icon from an unbound row.
            row.setCompoundDrawablesWithIntrinsicBounds(bound ? SocialAccounts.getBindedImageRes(type) : 0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            send();
        } else if (accounts == null) {
            ToastUtils.showShort(this, "正在加载绑定账号");
        } else if (id == R.id.tv_bind_mobile) {
            // A number, once bound, is the account's sign-in and stays.
            if (TextUtils.isEmpty(accounts.getMobile())) {
                startActivityForResult(new Intent(this, BindPhoneActivity.class), REQUEST_PHONE);
            }
        } else {
            // Any other clicked id maps to a type by its row: the Weibo row gives 0, the Weixin
            // row 1, and anything else 2. The mobile row and the send button are taken by earlier
            // branches.
            SocialAccounts.Type type = SocialAccounts.Type.values()[id == ROWS[0] ? 0 : id == ROWS[1] ? 1 : 2];
            if (accounts.getSocialAccount(type) != null) {
                confirmUnbind(type);
            } else if (type == SocialAccounts.Type.weibo) {
                // The Weibo answer passes through onActivityResult to WeiboAuthUtil, and ends in
                // onSuccess or onFailure here.
                WeiboAuthUtil.authorize(this, new WeiboAuthUtil.AuthListener(this, true, this));
            } else if (type == SocialAccounts.Type.linkedin) {
                startActivityForResult(new Intent(this, OAuthByLinkedinActivity.class).putExtra("bind", true), REQUEST_LINKEDIN);
            } else {
                bindWeixin();
            }
        }
    }

    /** Weixin answers in WXEntryActivity, which binds the code (state "bind..."); back here, onResume reloads the rows. */
    void bindWeixin() {
        // The current time is appended to "bind", so each request carries its own state.
        WXEntryActivity.authorize(this, "bind" + System.currentTimeMillis());
    }

    void confirmUnbind(final SocialAccounts.Type type) {
        final String name = SocialAccounts.getSocialAccountName(type);
        BottomDialogUtil.showBottomDialog(this, "解除绑定", "确定解除与" + name + "的绑定吗？", "取消", "解除绑定",
                new BottomDialogUtil.DialogCallback() {
                    @Override
                    public void onCancel() {
                        // the dialog closes itself; the account stays bound
                    }

                    @Override
                    public void onConfirm() {
                        new ApiTask(SettingsActivity.this, "解除绑定失败") {
                            @Override
                            protected Response run() {
                                return TokenApi.unbindAccount(context, type.name());
                            }

                            @Override
                            protected void ok(Response response) {
                                // After a successful unbind the row is changed locally through
                                // clearAccount, without reloading from the server.
                                accounts.clearAccount(type);
                                showAccounts();
                                ToastUtils.showShort(context, "已解除与" + name + "的绑定");
                            }
                        }.execute();
                    }
                });
    }

    void send() {
        final String text = messageView.getText().toString().trim();
        // Trimming first means text made only of whitespace is refused like empty text.
        if (text.length() == 0) {
            ToastUtils.showShort(this, "请输入内容");
            return;
        }
        new ApiTask(this, "发送失败") {
            @Override
            protected Response run() {
                return MessageApi.sendText(context, text);
            }

            @Override
            protected void ok(Response response) {
                // The field is cleared only after a successful send, so text that failed to go out
                // can be sent again.
                messageView.setText("");
                ToastUtils.showShort(context, "已发送，谢谢");
            }
        }.execute();
    }

    /** A bind (Weibo through OAuthHelper.BindTask) has ended: the rows show what the server now holds. */
    @Override
    public void onSuccess() {
        // A bind that succeeds and one that fails both reload the rows, so the screen always shows
        // the server's state.
        loadAccounts();
    }

    @Override
    public void onFailure() {
        loadAccounts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to WeiboAuthUtil.
        WeiboAuthUtil.onActivityResult(requestCode, resultCode, data);
    }
}
