/*
 * Drives the sign-in, registration, password reset, invite, third-party sign-in and logout screens
 * end to end, using AccountFixture and SessionFixture against the server AppTestRunner provides.
 * Each test builds its screens with Robolectric, types and clicks, then waits on server replies
 * and on the next started activity. Fixed clock steps are used only where countdown timers are
 * under test. Results are checked on screen and against the server, by logging in again with
 * TokenApi or by reading the server log.
 */
package com.zenrelix;

import static com.zenrelix.AccountFixture.*;
import static com.zenrelix.SessionFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.ApplyStatus;
import com.zenrelix.client.entity.MySession;
import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.db.SystemMessage;
import com.zenrelix.db.SystemMessageDao;
import com.zenrelix.util.ChatEventManager;
import com.zenrelix.util.ContactSyncUtils;
import com.zenrelix.util.DeepLinkRouter;
import com.zenrelix.wxapi.WXEntryActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: the account screens from the start against the backend replacement. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AccountScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static LoginPhoneActivity login() {
        return Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
    }

    /**
     * Moves the main looper's clock forward, firing the countdown ticks and delayed posts that
     * fall due in that span.
     */
    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    @Test
    public void trialUserIsSentToLogInFromMyselfTab() {
        located();
        // With only a trial session, tv_edit on the opened tab is expected to show the login
        // label, and clicking it must start LoginPhoneActivity.
        TokenApi.registerTrial(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment", 3)).setup().get();
        waitFor(() -> "登录".contentEquals(((TextView) main.findViewById(R.id.tv_edit)).getText()));
        click(main, R.id.tv_edit);
        next(main, LoginPhoneActivity.class.getName());
    }

    @Test
    public void logInWithPhoneAndPassword() {
        String phone = newPhone();
        long uid = signUp("周一", phone);
        // The account exists on the server, but the local session is gone, so the login screen
        // starts signed out.
        signOutHere();
        LoginPhoneActivity a = login();
        type(a, R.id.et_mobile, phone);
        type(a, R.id.et_password, PASSWORD);
        click(a, R.id.btn_submit);
        next(a, "com.zenrelix.MainActivity");
        assertTrue(BaseApplication.isLoggedIn());
        // A fresh MySession loaded from preferences shows that the login was stored and not only
        // held in memory.
        MySession stored = new MySession();
        stored.loadSession(app);
        assertEquals(uid, stored.getUid());
    }

    @Test
    public void wrongPasswordShowsServerMessageThenCaptchaIsAsked() {
        String phone = newPhone();
        signUp("吴二", phone);
        signOutHere();
        LoginPhoneActivity a = login();
        type(a, R.id.et_mobile, phone);
        // Three wrong passwords in a row, each answered with the server's message. The captcha row
        // is checked to be hidden before every attempt, so it may appear only after the third
        // failure.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, a.findViewById(R.id.ll_captcha).getVisibility());
            // Clearing the toast first lets the wait below see only this attempt's reply.
            ShadowToast.reset();
            type(a, R.id.et_password, "wrong-" + i);
            click(a, R.id.btn_submit);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("wrong mobile number or password", ShadowToast.getTextOfLatestToast());
        }
        waitFor(() -> a.captcha != null && a.findViewById(R.id.ll_captcha).getVisibility() == View.VISIBLE);
        String answer = null;
        // The answer is the text after the last space of the log line for this captcha's id; if
        // several lines match, the last one wins.
        for (String line : AppTestRunner.server.log()) {
            if (line.startsWith("Captcha " + a.captcha.getId() + ": ")) answer = line.substring(line.lastIndexOf(' ') + 1);
        }
        type(a, R.id.et_captcha, answer);
        type(a, R.id.et_password, PASSWORD);
        click(a, R.id.btn_submit);
        next(a, "com.zenrelix.MainActivity");
        assertTrue(BaseApplication.isLoggedIn());
    }

    @Test
    public void registerWithSmsCodeThenFillInProfile() throws Exception {
        String phone = newPhone();
        // Two members have this number in their uploaded address books before it registers; the
        // two related rows awaited below come from them.
        Members[] knowing = knownBy(phone, "旧识一", "旧识二");
        signOutHere();
        located();
        waitFor(ServerConfig::isOpenRegister);
        LoginPhoneActivity a = login();
        click(a, R.id.tv_register);
        type(a, R.id.et_mobile, phone);
        click(a, R.id.btn_send_code);
        String code = smsCode(phone, null);
        // Always a wrong code: "111111" when the real one is "000000", otherwise "000000".
        type(a, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.btn_submit);
        waitFor(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed check keeps the screen on the code step.
        assertFalse(a.passwordStep);
        type(a, R.id.et_code, code);
        click(a, R.id.btn_submit);
        waitFor(() -> a.passwordStep);
        type(a, R.id.et_password, PASSWORD);
        click(a, R.id.btn_submit);
        ApplyRegActivity reg = open(a, ApplyRegActivity.class);
        LinearLayout related = reg.findViewById(R.id.ll_related);
        waitFor(() -> related.getChildCount() == 2);
        type(reg, R.id.et_name, "郑三");
        reg.findViewById(R.id.rb_woman).performClick();
        click(reg, R.id.btn_submit);
        next(reg, "com.zenrelix.MainActivity");
        assertTrue(BaseApplication.isLoggedIn());
        // The password chosen during registration must work for a direct login afterwards.
        assertEquals(0, TokenApi.login(app, phone, PASSWORD, null, null).getStatus());
        knowing[1].use(); // the "friend joined" notice in their system messages names the new member
        // The sync runs as the second knowing member, pulling their system messages into the local
        // DAO, where the notice is looked up by its type.
        ChatEventManager.sync(app);
        SystemMessage joined = BaseApplication.getDaoSession().systemMessageDao.queryBuilder()
                .where(SystemMessageDao.Properties.type.eq(101)).unique();
        assertTrue(joined.extra.contains("\"name\":\"郑三\""));
    }

    @Test
    public void resetPasswordWithSmsCode() {
        String phone = newPhone();
        signUp("王四", phone);
        signOutHere();
        LoginPhoneActivity a = login();
        click(a, R.id.tv_forget);
        type(a, R.id.et_mobile, phone);
        // Any code already logged for this number is remembered, so smsCode waits for the one this
        // reset sends.
        String before = AppTestRunner.lastSmsCode(phone);
        click(a, R.id.btn_send_code);
        type(a, R.id.et_code, smsCode(phone, before));
        click(a, R.id.btn_submit);
        waitFor(() -> a.passwordStep);
        type(a, R.id.et_password, "newpass1");
        click(a, R.id.btn_submit);
        next(a, "com.zenrelix.MainActivity");
        // The old password must now be refused and the new one accepted.
        assertNotEquals(0, TokenApi.login(app, phone, PASSWORD, null, null).getStatus());
        assertEquals(0, TokenApi.login(app, phone, "newpass1", null, null).getStatus());
    }

    @Test
    public void inviteCodeDeepLinkLeadsThroughMobileCheckToRegistration() {
        signUp("冯五");
        // The invite code is created by the signed-in member before the session is dropped.
        String code = TokenApi.weixinInvite(app).getData().getAsJsonObject().get("code").getAsString();
        signOutHere();
        Activity launcher = Robolectric.buildActivity(YinDaoActivity.class).setup().get();
        Intent link = DeepLinkRouter.createIntentForUri(launcher, "content:///inviteCode/" + code);
        ApplyPassActivity pass = Robolectric.buildActivity(ApplyPassActivity.class, link).setup().get();
        assertEquals(code, ((TextView) pass.findViewById(R.id.et_invite_code)).getText().toString());
        // The first submit looks the code up and shows the inviter; the second, once that line has
        // appeared, moves on to mobile validation.
        click(pass, R.id.btn_submit);
        waitFor(() -> ((TextView) pass.findViewById(R.id.tv_invitor)).getText().toString().startsWith("冯五 邀请你加入"));
        click(pass, R.id.btn_submit);

        ValidMobileActivity valid = open(pass, ValidMobileActivity.class);
        String phone = newPhone();
        type(valid, R.id.et_mobile, phone);
        click(valid, R.id.btn_send_code);
        String first = smsCode(phone, null);
        // Resend stays disabled while the countdown runs.
        assertFalse(valid.resendButton.isEnabled());
        idle(Duration.ofSeconds(50)); // 10 s before the end the code is sent once more by itself
        String second = smsCode(phone, first);
        // At 61 s after the first send, the countdown is expected to be over, with the resend
        // label shown and the button enabled.
        idle(Duration.ofSeconds(11));
        assertEquals("重新发送", valid.resendButton.getText().toString());
        assertTrue(valid.resendButton.isEnabled());
        type(valid, R.id.et_code, second);
        click(valid, R.id.btn_submit);

        ApplyRegActivity reg = open(valid, ApplyRegActivity.class);
        type(reg, R.id.et_name, "陈六");
        reg.findViewById(R.id.rb_man).performClick();
        click(reg, R.id.btn_submit);
        next(reg, "com.zenrelix.MainActivity");
        // The profile name comes from the registration form, showing that the new member was
        // created with it.
        assertEquals("陈六", BaseApplication.getProfile().getName());
    }

    @Test
    public void weiboSignInThenBindPhone() {
        LoginPhoneActivity a = login();
        click(a, R.id.btn_weibo);
        BindPhoneActivity bind = open(a, BindPhoneActivity.class);
        long uid = BaseApplication.getCurrentUid();
        // The Weibo sign-in must have reached the server, which logged the oauth call returning 0,
        // and left a current uid before the binding screen opened.
        assertTrue(uid > 0 && AppTestRunner.server.log().contains("POST /passport/oauth/weibo -> 0"));
        String phone = newPhone();
        type(bind, R.id.et_mobile, phone);
        click(bind, R.id.btn_send_code);
        // Sending the code first asks for confirmation in a dialog, and its positive button lets
        // the request go.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_positive).performClick();
        String code = smsCode(phone, null);
        Button resend = bind.resendButton;
        assertFalse(resend.isEnabled());
        idle(Duration.ofSeconds(30));
        // After 30 s, the label shows the 29 seconds left; after 61 s in all, the button is
        // enabled again.
        assertEquals("(29) 重新发送", resend.getText().toString());
        idle(Duration.ofSeconds(31));
        assertTrue(resend.isEnabled());
        type(bind, R.id.et_code, code);
        type(bind, R.id.et_password, PASSWORD);
        click(bind, R.id.btn_submit);
        next(bind, ApplyRegActivity.class.getName());
        assertEquals(phone, ApplyStatus.getInstance(app).getMobile()); // for the related registrants
        signOutHere();
        assertEquals(0, TokenApi.login(app, phone, PASSWORD, null, null).getStatus());
        // Logging in with the bound phone and password gives back the Weibo account's uid, so the
        // binding attached the phone to that account instead of creating another user.
        assertEquals(uid, BaseApplication.getCurrentUid());
    }

    /** Weixin's answer to the stand-in's sign-in request, asked for from the login screen. */
    private static WXEntryActivity weixinAnswer(LoginPhoneActivity a) {
        click(a, R.id.btn_weixin);
        // The Weixin button must lead to WXEntryActivity being started, and that screen is built
        // from the same intent so it handles the answer.
        return open(a, WXEntryActivity.class);
    }

    @Test
    public void weixinAndLinkedinSignInReachServer() throws Exception {
        // The first Weixin sign-in is expected to go through phone binding and then registration.
        BindPhoneActivity bind = open(weixinAnswer(login()), BindPhoneActivity.class);
        long weixinUid = BaseApplication.getCurrentUid();
        String phone = newPhone();
        type(bind, R.id.et_mobile, phone);
        click(bind, R.id.btn_send_code);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_positive).performClick();
        type(bind, R.id.et_code, smsCode(phone, null));
        type(bind, R.id.et_password, PASSWORD);
        click(bind, R.id.btn_submit);
        ApplyRegActivity reg = open(bind, ApplyRegActivity.class);
        type(reg, R.id.et_name, "卫八");
        reg.findViewById(R.id.rb_man).performClick();
        click(reg, R.id.btn_submit);
        MainActivity main = open(reg, MainActivity.class);
        click(main, R.id.iv_action);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the logout item, as a tap on it would be.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_logout));
        // The second Weixin sign-in must skip binding and registration, open MainActivity and give
        // back the first uid.
        main = open(weixinAnswer(open(main, LoginPhoneActivity.class)), MainActivity.class); // Weixin again
        assertEquals(weixinUid, BaseApplication.getCurrentUid());
        click(main, R.id.tab_myself);
        View myself = main.getFragmentManager().findFragmentByTag("myself").getView();
        // The name entered at the first registration shows on the myself tab after the second
        // sign-in.
        waitFor(() -> "卫八".contentEquals(((TextView) myself.findViewById(R.id.tv_name)).getText()));

        signOutHere();
        LoginPhoneActivity b = login();
        click(b, R.id.btn_linkedin);
        Intent request = next(b, OAuthByLinkedinActivity.class.getName());
        OAuthByLinkedinActivity li = Robolectric.buildActivity(OAuthByLinkedinActivity.class, request).setup().get();
        // The state is read from the URL the WebView loaded; a second activity built from the same
        // request must produce a different one.
        String state = Uri.parse(shadowOf(li.webView).getLastLoadedUrl()).getQueryParameter("state");
        assertNotEquals(state, Uri.parse(Robolectric.buildActivity(OAuthByLinkedinActivity.class, request).setup().get()
                .getAuthorizationUrl()).getQueryParameter("state")); // each sign-in page its own state
        String page;
        // The page is fetched directly to find the allow link, since the shadow WebView only
        // records the URL it was given.
        try (InputStream in = new URL(shadowOf(li.webView).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher allow = Pattern.compile("id=\"allow\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(allow.find());
        // The allow link's &amp; escapes are undone, and the link is handed to the WebViewClient
        // as if the page had navigated to it; the screen should then finish with RESULT_OK.
        shadowOf(li.webView).getWebViewClient().shouldOverrideUrlLoading(li.webView, allow.group(1).replace("&amp;", "&"));
        waitFor(li::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(li).getResultCode());
        // The result is delivered to the login screen by hand, which then goes on to phone
        // binding.
        shadowOf(b).receiveResult(request, Activity.RESULT_OK, null);
        next(b, BindPhoneActivity.class.getName());
        assertTrue(AppTestRunner.server.log().contains("POST /passport/oauth/linkedin -> 0"));
        // LinkedIn signs in as a different user from the Weixin one.
        assertNotEquals(weixinUid, BaseApplication.getCurrentUid());
    }

    @Test
    public void logOutFromMainMenuAndSessionIsGoneAfterRestart() {
        signUp("褚七");
        String rt = BaseApplication.getUserSession().getRt();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.iv_action);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_logout));
        Intent loginScreen = next(main, LoginPhoneActivity.class.getName());
        // Logout must start the login screen with the task cleared, so back cannot return to
        // signed-in screens.
        assertTrue((loginScreen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        BaseApplication.getUserSession().clearSession(); // restart: memory goes, the stored preferences stay
        app.onCreate();
        assertFalse(BaseApplication.isLoggedIn());
        assertEquals(0, BaseApplication.getCurrentUid());
        // The refresh token from before logout is put back by hand, and the server must now refuse
        // it.
        BaseApplication.getUserSession().setRt(rt);
        assertNotEquals(0, TokenApi.refreshSession(app).getStatus());
    }

    @After
    public void forgetApplication() { // the app keeps ApplyStatus for the whole process
        ApplyStatus.getInstance(app).clear(app);
    }

    /** Members signed up who each have the number in their uploaded address book. */
    private Members[] knownBy(String phone, String... names) throws Exception {
        Members[] members = new Members[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each member signs up and is made current before uploading a one-entry address book
            // that holds this number, so every one of them knows it.
            members[i] = Members.signUp(names[i]).use();
            Members.Device.phoneBook(new Object[] { "新同事", phone, 1 });
            ContactSyncUtils.syncContacts(app);
        }
        return members;
    }

    /** The signed-in user's invite code, then the application by it from a fresh install for this number. */
    private ApplyRegActivity applyByInvite(String phone) {
        String code = TokenApi.weixinInvite(app).getData().getAsJsonObject().get("code").getAsString();
        signOutHere();
        ApplyPassActivity pass = Robolectric.buildActivity(ApplyPassActivity.class,
                DeepLinkRouter.createIntentForUri(app, "content:///inviteCode/" + code)).setup().get();
        click(pass, R.id.btn_submit);
        // Waits for the invite lookup to come back before the second submit moves on.
        waitFor(() -> pass.invite != null);
        click(pass, R.id.btn_submit);
        ValidMobileActivity valid = open(pass, ValidMobileActivity.class);
        type(valid, R.id.et_mobile, phone);
        click(valid, R.id.btn_send_code);
        type(valid, R.id.et_code, smsCode(phone, null));
        click(valid, R.id.btn_submit);
        return open(valid, ApplyRegActivity.class);
    }

    @Test
    public void applicationShowsMembersWhosePhoneBooksHoldTheNumberFiveAtATime() throws Exception {
        String phone = newPhone();
        // Six knowing members, one more than the first page holds.
        knownBy(phone, "熟人1", "熟人2", "熟人3", "熟人4", "熟人5", "熟人6");
        ApplyRegActivity reg = applyByInvite(phone);
        LinearLayout related = reg.findViewById(R.id.ll_related);
        // The first page shows five. tv_more then loads the sixth alone, and the set of names must
        // cover all six, so a repeat across pages would fail the check.
        waitFor(() -> related.getChildCount() == 5);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            names.add(((TextView) related.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        click(reg, R.id.tv_more);
        waitFor(() -> related.getChildCount() == 1);
        names.add(((TextView) related.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(Set.of("熟人1", "熟人2", "熟人3", "熟人4", "熟人5", "熟人6"), names);
        click(reg, R.id.tv_more);
        // A further tv_more finds nothing more, shows a toast and leaves the last page in place.
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, related.getChildCount());
        click(reg, R.id.btn_submit);
        // An empty name is refused at once with a toast, without any server call to wait for.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jobAddedInTheApplicationIsSavedToTheRegistry() {
        signUp("褚七");
        ApplyRegActivity reg = applyByInvite(newPhone());
        click(reg, R.id.tv_add_work);
        JobInfoActivity job = AppUsers.next(reg, JobInfoActivity.class);
        click(job, R.id.tv_save);
        // Saving a job with nothing filled in is refused until a company is given.
        assertEquals("请填写公司", ShadowToast.getTextOfLatestToast());
        ProfileEditTest.suggest(job, job.findViewById(R.id.layout_first), "远航", "远航资本");
        ProfileEditTest.saved(job);
        assertTrue(AppTestRunner.server.log().contains("PUT /registry/career/0 -> 0"));
        // A freshly built ApplyRegActivity reloads the jobs, showing that the saved job reached
        // the application and not only this screen.
        LinearLayout jobs = Robolectric.buildActivity(ApplyRegActivity.class).setup().get().findViewById(R.id.ll_work);
        waitFor(() -> jobs.getChildCount() == 1);
        assertEquals("远航资本", ((TextView) jobs.getChildAt(0)).getText().toString());
    }
}
