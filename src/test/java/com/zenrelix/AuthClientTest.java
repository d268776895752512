/*
 * Exercises the client's token handling against the test backend. A first start through the
 * launcher must leave a stored trial session. An expired access ticket must be refreshed and the
 * call retried, and a retry the server refuses must surface as an HTTP error. A session the server
 * has dropped must leave the client signed out.
 */
package com.zenrelix;

import static com.zenrelix.AccountFixture.*;
import static com.zenrelix.SessionFixture.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;

import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.api.CaptchaApi;
import com.zenrelix.client.api.ConfigApi;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.MySession;

import org.apache.http.client.HttpResponseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Issue 5: the HTTP/auth layer of the client against the backend replacement. The profile fetch is
 *  in AppSessionTest, the config fetch in ServerConfigTest; log-in and captcha in AccountScreensTest. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AuthClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartCreatesAndStoresTrialSession() {
        located();
        Activity launcher = Robolectric.buildActivity(YinDaoActivity.class).setup().get();
        click(launcher, R.id.btn_enter);
        next(launcher, "com.zenrelix.MainActivity");
        MySession stored = new MySession();
        // Read back from storage into a new object, so the check covers what was saved and not
        // only what is in memory.
        stored.loadSession(app);
        // A trial session has a user id and a refresh token but does not count as logged in.
        assertTrue(stored.getUid() > 0);
        assertFalse(stored.getRt().isEmpty());
        assertFalse(BaseApplication.isLoggedIn());
    }

    @Test
    public void expiredTicketIsRefreshedAndTheCallRetried() throws Exception {
        signUp("赵六");
        // A 1 ms lifetime applies only to the ticket issued by this refresh; finally restores 2 ×
        // 3,600,000 = 7,200,000 ms, two hours, even if the refresh throws.
        AppTestRunner.server.setTicketLifetimeMillis(1);
        try {
            TokenApi.refreshSession(app);
        } finally {
            AppTestRunner.server.setTicketLifetimeMillis(2 * 3600_000L);
        }
        String expired = BaseApplication.getUserSession().getAt();
        // 5 ms is longer than the 1 ms lifetime, so the ticket held now has expired before the
        // next call.
        Thread.sleep(5);
        // The call still succeeds and the ticket changes, which shows the client refreshed and
        // retried instead of failing.
        assertEquals(0, ConfigApi.fetchUserConfig(app).getStatus());
        assertNotEquals(expired, BaseApplication.getUserSession().getAt());
        assertTrue(BaseApplication.isLoggedIn());

        AppTestRunner.server.setTicketLifetimeMillis(1); // again, for a retry the server refuses
        try {
            TokenApi.refreshSession(app);
        } finally {
            AppTestRunner.server.setTicketLifetimeMillis(2 * 3600_000L);
        }
        Thread.sleep(5);
        try {
            // The request itself fails with 404 after the refresh, and the client must throw
            // rather than hand back a response.
            HttpHelper.doGetWithCache(app, ServerHosts.apiUrl + "/meetup/list/none");
            fail("a refused retry is no answer");
        } catch (HttpResponseException e) {
            assertEquals(404, e.getStatusCode());
        }
    }

    @Test
    public void sessionDroppedOnServerMarksUserSignedOut() {
        String phone = newPhone();
        signUp("钱七", phone);
        MySession mine = BaseApplication.getUserSession();
        String at = mine.getAt(), rt = mine.getRt();
        // another device resets the password: the server drops this device's session
        TokenApi.resetPassword(app, phone, "another1", smsCodeFor(phone));
        // The old tokens are put back, so the next call uses exactly the tokens the server dropped
        // with the password reset.
        mine.setAt(at);
        mine.setRt(rt);
        assertNotEquals(0, ConfigApi.fetchUserConfig(app).getStatus());
        assertFalse(BaseApplication.isLoggedIn());
        // The client replaces the access ticket with this marker when the server no longer knows
        // the session.
        assertEquals("zombie", mine.getAt());
    }

    private String smsCodeFor(String phone) {
        // The last code before the request is captured first and passed on with the phone, so the
        // reset code can be told apart from older SMS lines.
        String before = AppTestRunner.lastSmsCode(phone);
        CaptchaApi.generateCode(app, phone, 0, null, "reset");
        return smsCode(phone, before);
    }
}
