/*
 * Checks that the session and the cached user survive a simulated restart. restart clears the
 * in-memory session and runs Application.onCreate again, so state is rebuilt from stored
 * preferences. One test signs up and checks tokens, device id, profile and that the server still
 * accepts the restored ticket. The other stores hand-built sessions to see which ones a reload
 * keeps. session builds a MySession from JSON, with an optional profile name.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.entity.MySession;
import com.zenrelix.client.entity.User;
import com.zenrelix.util.JsonEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AppSessionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The process ends: what is held in memory goes, the stored preferences stay; the app starts again. */
    private void restart() {
        BaseApplication.getUserSession().clearSession();
        // Calling onCreate again on the same Application rebuilds state from what was stored.
        app.onCreate();
    }

    @Test
    public void sessionAndUserAreRestoredAfterARestartAndTheTicketStillWorks() {
        long uid = SessionFixture.signUp("李四");
        assertEquals(0, ProfileApi.fetchSelfProfile(app).getStatus());
        MySession s = BaseApplication.getUserSession();
        String at = s.getAt(), rt = s.getRt(), device = s.getDeviceId();

        restart();

        assertTrue(BaseApplication.isLoggedIn());
        assertEquals(uid, BaseApplication.getCurrentUid());
        assertEquals(at, s.getAt());
        assertEquals(rt, s.getRt());
        assertEquals(device, s.getDeviceId());
        assertEquals("李四", BaseApplication.getProfile().getName());
        assertEquals("李四", BaseApplication.getCurrentUser().getName());
        // the server takes the restored ticket
        assertEquals(0, ProfileApi.fetchSelfProfile(app).getStatus());
        // The access token is unchanged after the call, so the restored token was used as it was
        // and not replaced.
        assertEquals(at, s.getAt());
    }

    @Test
    public void aSessionWithoutUidIsIgnoredAndAnotherAccountDropsTheCachedUser() {
        BaseApplication.setSession(session(7, "at7", "甲"));
        BaseApplication.setCurrentUser((User) JsonEngine.parseJson("{\"uid\":7,\"name\":\"甲\"}", User.class));

        // A uid 0 session is stored and the app restarted; the uid 7 session, its token and its
        // cached user are expected back, so the zero-uid session was not kept.
        BaseApplication.setSession(session(0, "broken", null));
        restart();
        assertEquals(7, BaseApplication.getCurrentUid());
        assertEquals("at7", BaseApplication.getUserSession().getAt());
        assertEquals("甲", BaseApplication.getCurrentUser().getName());

        // A session for a different uid (8) drops the cached user of uid 7; this session also
        // carries no profile.
        BaseApplication.setSession(session(8, "at8", null));
        restart();
        assertEquals(8, BaseApplication.getCurrentUid());
        assertNull(BaseApplication.getCurrentUser());
        // signed up but the registration form not sent yet: not logged in
        assertFalse(BaseApplication.isLoggedIn());
    }

    private static MySession session(long uid, String at, String name) {
        // Without a name the JSON has no profile key at all; for example, uid 8 with "at8" gives
        // {"id":8,"at":"at8","rt":"r"}.
        String profile = name == null ? "" : ",\"profile\":{\"name\":\"" + name + "\"}";
        return (MySession) JsonEngine.parseJson("{\"id\":" + uid + ",\"at\":\"" + at + "\",\"rt\":\"r\"" + profile + "}",
                MySession.class);
    }
}
