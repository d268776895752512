/*
 * Covers the settings screen: two notification switches turned off from the main menu and read
 * back on a new screen, Weibo and Weixin accounts unbound and bound again, and feedback sent to
 * the server. The switch test runs the background service and uses use() to move the API session
 * between two users, so that one sends the other a request, then inspects the posted notification.
 * The account tests sign in with a social button on the login screen and compare the screen's
 * labels with what TokenApi.bindAll reports from the server.
 */
package com.zenrelix;

import static com.zenrelix.AccountFixture.click;
import static com.zenrelix.AccountFixture.open;
import static com.zenrelix.AccountFixture.type;
import static com.zenrelix.AppUsers.app;
import static com.zenrelix.AppUsers.signUp;
import static com.zenrelix.AppUsers.use;
import static com.zenrelix.AppUsers.text;
import static com.zenrelix.SessionFixture.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.os.Vibrator;
import android.widget.CompoundButton;
import android.widget.PopupMenu;

import com.zenrelix.client.api.RelationApi;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.MySession;
import com.zenrelix.client.entity.SocialAccounts;
import com.zenrelix.service.XMPPBackgroundService;
import com.zenrelix.util.JsonEngine;
import com.zenrelix.util.WeixinShare;
import com.zenrelix.wxapi.WXEntryActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Issue 20: the settings screen: notification switches, bound accounts, a message to the service. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    static SettingsActivity settings() {
        // Builds a new settings activity through the full create, start and resume setup, so it
        // reads the saved state afresh.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void switchesFromMainMenuSilenceAlertAndPreviewAndAreReadBack() {
        MySession friend = signUp("秦一");
        MySession me = signUp("秦二");
        // The background service has to run for the request to be notified, and it is destroyed
        // before the switches are read back.
        ServiceController<XMPPBackgroundService> service = BackgroundTest.heartbeat();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.iv_action);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the settings item, as a tap on it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_settings));
        SettingsActivity s = open(main, SettingsActivity.class);
        // Turning off these two switches is what the later checks see: no vibration, and a ticker
        // without the message.
        click(s, R.id.sw_system_msg);
        click(s, R.id.sw_preview);
        use(friend);
        // The request is sent in the friend's session, then the session goes back to this user.
        RelationApi.applyRelation(app(), me.getUid(), "认识一下");
        use(me);
        waitFor(() -> BackgroundTest.posted().size() == 1);
        Notification n = BackgroundTest.posted().get(0);
        // With preview off, the ticker shows the same text as the title.
        assertEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString(), n.tickerText.toString());
        // With the system-message switch off, the notification does not vibrate.
        assertFalse(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        service.destroy();
        SettingsActivity again = settings();
        assertFalse(((CompoundButton) again.findViewById(R.id.sw_system_msg)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.sw_preview)).isChecked());
        // The chat switch, left alone, is still on.
        assertTrue(((CompoundButton) again.findViewById(R.id.sw_chat_msg)).isChecked());
    }

    /** The Weibo stand-in is one account per device: signed in with it, it is unbound, then bound again. */
    @Test
    public void weiboUnboundAfterConfirmThenBoundAgain() {
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        click(login, R.id.btn_weibo);
        // The login screen starts its next screen once the Weibo sign-in is done, and that is what
        // the wait looks for.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        SettingsActivity s = settings();
        // The label reads bound once the screen has loaded the accounts from the server.
        waitFor(() -> text(s, R.id.tv_bind_weibo).equals("新浪微博：已绑定"));
        click(s, R.id.tv_bind_weibo);
        // Unbinding goes through the confirm button of a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> text(s, R.id.tv_bind_weibo).equals("新浪微博：未绑定"));
        // The server has dropped the account too, so weibo() returns null.
        assertNull(weibo());
        // Tapping while unbound binds the account again without a dialog.
        click(s, R.id.tv_bind_weibo);
        waitFor(() -> text(s, R.id.tv_bind_weibo).equals("新浪微博：已绑定"));
        assertEquals("weibo-YOUR_WEIBO_APP_KEY", weibo());
    }

    /** The Weixin stand-in is one user per device too: signed in with it, it is unbound, then bound
     *  again through WXEntryActivity. */
    @Test
    public void weixinUnboundThenBoundAgainThroughWeixinEntry() {
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        click(login, R.id.btn_weixin);
        // The Weixin button opens WXEntryActivity, which completes the sign-in.
        WXEntryActivity signIn = open(login, WXEntryActivity.class);
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        // The controller is kept so the screen can be paused and resumed below.
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity s = c.get();
        waitFor(() -> text(s, R.id.tv_bind_weixin).equals("微信：已绑定"));
        click(s, R.id.tv_bind_weixin);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> text(s, R.id.tv_bind_weixin).equals("微信：未绑定"));
        click(s, R.id.tv_bind_weixin);
        WXEntryActivity wx = open(s, WXEntryActivity.class); // Weixin's answer to the bind request
        waitFor(wx::isFinishing);
        // The server now holds the Weixin account as "wx-" followed by the app id.
        assertEquals("wx-" + WeixinShare.getAppId(), TokenApi.bindAll(app()).getData().getAsJsonObject().get("weixin").getAsString());
        c.pause().resume(); // back on the settings screen
        // The label refreshes only after the resume.
        waitFor(() -> text(s, R.id.tv_bind_weixin).equals("微信：已绑定"));
    }

    /**
     * Reads the bound accounts from the server and returns the Weibo entry, which is null once
     * unbound.
     */
    static String weibo() {
        return ((SocialAccounts) JsonEngine.parseJson(TokenApi.bindAll(app()).getData(), SocialAccounts.class)).getWeibo();
    }

    @Test
    public void messageToServiceReachesServerAndEmptyIsRefused() {
        MySession me = signUp("秦三");
        SettingsActivity s = settings();
        click(s, R.id.btn_send);
        // Sending with an empty box is refused with a toast.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(s, R.id.et_message, "希望增加夜间模式");
        click(s, R.id.btn_send);
        // The server's reports list gains an entry with the sender's uid and the text.
        waitFor(() -> ((List<?>) Members.backend("reports")).contains("feedback from " + me.getUid() + ": 希望增加夜间模式"));
    }
}
