// The background service that keeps the push connection: signs in with the session (uid, ticket)
// on a LoginThread, checks the link on timers (PeriodicCheckTask, StatusTimerTask), reconnects
// after a drop or a redirect, signs out on "logout" (LogoutThread, then cleanupAfterLogout), and
// shows chat and push notifications. Activities bind it through LocalBinder.
package com.zenrelix.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zenrelix.BaseApplication;
import com.zenrelix.client.entity.PushMessage;
import com.zenrelix.connection.XmppConnection;
import com.zenrelix.util.ChatEventManager;
import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.LogUtils;

import java.util.Timer;

public class XMPPBackgroundService extends BaseService {
    public static final String ACTION_LOGOUT = "logout";
    public static final String ACTION_PING_TIMEOUT = "com.zenrelix.action.PING_TIMEOUT";
    /** Milliseconds between two ticks of the connection check. */
    static long tickPeriod = 60000;

    /**
     * Bound to the main looper: runnables posted from the timer, AsyncTasks or sign-in threads all
     * run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable monitorRunnable = new MonitorStatusRunnable(this);
    private final IBinder binder = new LocalBinder();
    /**
     * volatile because timer, AsyncTask and sign-in threads read and replace these two fields.
     */
    volatile XmppConnection xmppConnection;
    volatile LoginThread loginThread;
    private LogoutThread logoutThread;
    String currentAccount = "";
    int tickCount;
    int checkInterval = 10;
    private volatile String status = "offline";
    private Timer timer;

    public class LocalBinder extends Binder {
        public XMPPBackgroundService getService() {
            return XMPPBackgroundService.this;
        }
    }

    /** Off the main thread: is the app on screen? Signed out and hidden, the service stops itself. */
    final class ForegroundCheckTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // The check runs on the AsyncTask's worker thread rather than the main thread.
            return DeviceUtil.isAppInForeground(XMPPBackgroundService.this);
        }

        @Override
        protected void onPostExecute(Boolean foreground) {
            // When signed in, foreground does not matter: reconnect returns early if the link is
            // up or a sign-in runs.
            if (BaseApplication.isLoggedIn()) {
                reconnect(XMPPBackgroundService.this);
            } else if (!foreground) {
                stopSelf();
            }
        }
    }

    /** Pings the server; a connection that cannot even send it is replaced. */
    final class OnlineCheckTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // Reads the field once, so a concurrent change to it cannot affect this ping.
            XmppConnection connection = xmppConnection;
            return connection != null && connection.ping();
        }

        @Override
        protected void onPostExecute(Boolean pinged) {
            // false also covers having no connection at all.
            if (!pinged && BaseApplication.isLoggedIn()) {
                reconnect(XMPPBackgroundService.this);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A daemon timer thread does not keep the process's JVM alive.
        timer = new Timer("xmpp-check", true);
        // With the default 60000 ms, PeriodicCheckTask runs every minute after a one-minute wait
        // and StatusTimerTask every ten minutes.
        timer.schedule(new PeriodicCheckTask(this), tickPeriod, tickPeriod);
        timer.schedule(new StatusTimerTask(this), 10 * tickPeriod, 10 * tickPeriod);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A restart after the process was killed arrives with a null intent and is treated as
        // "start". The action itself is handled on the main thread.
        String action = intent == null ? null : intent.getAction();
        handler.post(new ServiceActionRunnable(this, action == null ? "start" : action));
        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // the null intent is handled above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        // Drops pending notifications, reconnects and the like, so none of them runs after
        // teardown.
        handler.removeCallbacksAndMessages(null);
        if (xmppConnection != null) {
            xmppConnection.logout();
            xmppConnection = null;
        }
        super.onDestroy();
    }

    /** "logout" signs out; a ping timeout drops the silent link; anything else makes sure of the link. */
    public void performAction(String action) {
        LogUtils.logInfo(XMPPBackgroundService.class, "action " + action);
        if (ACTION_LOGOUT.equals(action)) {
            // First call: sign out on a LogoutThread; its own closing call posts the cleanup.
            if (logoutThread == null && xmppConnection != null) {
                logoutThread = new LogoutThread(this);
                logoutThread.start();
            } else {
                handler.post(new ServiceHandlerRunnable(logoutThread != null ? logoutThread : new LogoutThread(this)));
                logoutThread = null;
            }
        } else if (ACTION_PING_TIMEOUT.equals(action)) {
            XmppConnection connection = xmppConnection;
            // The link counts as silent when the last good ping is more than 20000 ms old. For
            // example, with now at 100000, a ping at 75000 drops it and schedules a retry after
            // 3000 ms, while one at 85000 leaves it alone.
            if (connection != null && connection.getLastSuccessfulPing() < System.currentTimeMillis() - 20000) {
                connection.logout();
                onDisconnected("ping timeout");
            }
        } else if (BaseApplication.isLoggedIn() && !isOnline()) {
            reconnect(this);
        }
    }

    public boolean isOnline() {
        XmppConnection connection = xmppConnection;
        // Online means authenticated on the link, not merely connected; isConnected gives the same
        // answer.
        return connection != null && connection.isAuthenticated();
    }

    public boolean isConnected() {
        return isOnline();
    }

    public String getStatus() {
        return status;
    }

    void updateStatus(String text) {
        status = text;
        LogUtils.logInfo(XMPPBackgroundService.class, "status: " + text);
    }

    /** The link broke (error, redirect or silent ping): sign in again shortly. */
    public void onDisconnected(String message) {
        updateStatus("disconnected: " + message);
        // A redirect retries after 100 ms, and any other cause after 3000 ms.
        handler.postDelayed(new ServiceReconnectRunnable(this), "redirect".equals(message) ? 100 : 3000);
    }

    /** A chat notification (see NotificationRunnable for the meaning of uid and chatId). */
    public void notifyChat(String senderNick, long uid, long chatId, String title, String text) {
        handler.post(new NotificationRunnable(this, senderNick, uid, chatId, title, text));
    }

    /** A push notice, as the message decides: on screen only if showForeground, behind it only if showBackground. */
    public void notifyPush(PushMessage message) {
        // For example, with showBackground false and the app hidden, nothing is posted. The
        // foreground check runs on the calling thread.
        if (message.shouldNotify() && (message.showBackground() || DeviceUtil.isAppInForeground(this))) {
            handler.post(new PushMessageRunnable(this, message.showForeground(), message));
        }
    }

    static void onLoginStart(XMPPBackgroundService service) {
        service.updateStatus("connecting");
    }

    /** Signed in: pull whatever arrived while offline, and refresh the foreground state. */
    static void onLoginSuccess(XMPPBackgroundService service) {
        service.updateStatus("online");
        // The pull runs on the caller's thread and blocks it for the request.
        ChatEventManager.sync(service);
        service.handler.post(new ServiceRefreshRunnable(service));
    }

    static void onRedirect(XMPPBackgroundService service) {
        service.handler.postDelayed(new ServiceReconnectRunnable(service), 100);
    }

    static void onLoginFinished(XMPPBackgroundService service) {
        // Clearing the field lets the next reconnect start another sign-in.
        service.loginThread = null;
    }

    /** Starts a sign-in unless one runs, the link is up, or there is no session or network. */
    public static synchronized void reconnect(XMPPBackgroundService service) {
        if (service.loginThread != null || service.isOnline() || !BaseApplication.isLoggedIn()
                || BaseApplication.getNetworkType() == 0) {
            return;
        }
        // Signs in with the current uid as a string and the session's getAt() value.
        service.loginThread = new LoginThread(service, String.valueOf(BaseApplication.getCurrentUid()),
                BaseApplication.getUserSession().getAt());
        service.loginThread.start();
    }

    static void refreshStatus(XMPPBackgroundService service) {
        service.updateStatus(service.isOnline() ? "online" : "offline");
        // Records the state first, then has monitorRunnable run on the main thread.
        service.handler.post(service.monitorRunnable);
    }

    static void cleanupAfterLogout(XMPPBackgroundService service) {
        service.updateStatus("logged out");
        XmppConnection.redirectHost = null;
        // stopForeground(true) also removes the ongoing notification; stopSelf then leads to
        // onDestroy, which closes any remaining connection.
        service.stopForeground(true);
        service.stopSelf();
    }
}
