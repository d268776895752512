// The push connection of the background service: connects the Smack-style client to
// ServerHosts.getXmppHost():xmppPort (or the host of the last RedirectPacket), signs in, wires the
// connection listener, the packet handler (redirect, ping reply) and the message listener, and
// keeps the link checked with pings whose missing reply is caught by an alarm.
package com.zenrelix.connection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zenrelix.client.ServerHosts;
import com.zenrelix.service.XMPPBackgroundService;

import org.jivesoftware.smack.XMPPConnection;

import java.io.IOException;

public class XmppConnection {
    /** Reply time allowed for a ping before the connection counts as lost. */
    static final long PING_TIMEOUT = 30000;
    /**
     * Static, so it outlives this object: once non-empty, every later login connects there instead
     * of ServerHosts.getXmppHost().
     */
    public static String redirectHost;

    public static final class Settings {
        /** The socket was opened (a refused login then is not a network error). */
        public volatile boolean connected;
    }

    public final Settings settings = new Settings();
    public final XMPPBackgroundService service;
    /** The login failed because the server sent the client to another host. */
    public boolean redirect;
    /**
     * Replaced by each login; isAuthenticated and ping read it.
     */
    XMPPConnection smackConnection;
    volatile String pingId;
    volatile long pingSentTime;
    volatile long lastSuccessfulPing;
    PendingIntent pingAlarmIntent;

    public XmppConnection(XMPPBackgroundService service) {
        this.service = service;
    }

    /** Blocking: connects and signs in as account (the uid) with password (the session ticket). */
    public boolean login(String account, String password) throws IOException {
        // Captured before connecting so a redirect recorded while login runs can be told apart
        // from the host actually used.
        String before = redirectHost;
        String host = TextUtils.isEmpty(before) ? ServerHosts.getXmppHost() : before;
        smackConnection = new XMPPConnection();
        // Listeners are added before connect so no packet arriving during sign-in, a redirect
        // included, is missed.
        smackConnection.addConnectionListener(new ConnectionListener(this));
        smackConnection.addPacketListener(new PacketHandler(this));
        smackConnection.addPacketListener(new MessageListener(this));
        smackConnection.connect(host, ServerHosts.xmppPort, 10000);
        // Only reached when connect returned; if connect throws, the IOException propagates,
        // connected is not set and nothing is shut down.
        settings.connected = true;
        try {
            // A successful login counts as a fresh ping, so the liveness clock starts now.
            if (smackConnection.login(account, password)) {
                lastSuccessfulPing = System.currentTimeMillis();
                return true;
            }
        } catch (IOException e) {
            // The socket is closed on a background thread before the error reaches the caller.
            new ShutdownThread(this).start();
            throw e;
        }
        // A refused login reports redirect when redirectHost changed meanwhile. Example: before is
        // null and a redirect sets another host during login, so redirect is true and the next
        // login goes to that host.
        redirect = !TextUtils.equals(before, redirectHost);
        new ShutdownThread(this).start();
        return false;
    }

    public boolean isAuthenticated() {
        return smackConnection != null && smackConnection.isAuthenticated();
    }

    /** Sends a ping; without a reply within PING_TIMEOUT the alarm asks the service to reconnect. */
    public boolean ping() {
        if (!isAuthenticated()) {
            return false;
        }
        try {
            // Stamped before sending, so a reply that arrives at once is never measured against an
            // older time.
            pingSentTime = System.currentTimeMillis();
            pingId = smackConnection.sendPing();
        } catch (Exception e) {
            return false;
        }
        AlarmManager alarm = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        // Same request code and FLAG_UPDATE_CURRENT every time, so each ping reuses one
        // PendingIntent and AlarmManager.set replaces the earlier alarm: only the latest ping's
        // timeout is pending.
        pingAlarmIntent = PendingIntent.getService(service, 1,
                new Intent(service, XMPPBackgroundService.class).setAction(XMPPBackgroundService.ACTION_PING_TIMEOUT),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, ignores wall-clock changes and wakes the
        // device when it fires.
        alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + PING_TIMEOUT, pingAlarmIntent);
        return true;
    }

    public void setLastSuccessfulPing() {
        lastSuccessfulPing = System.currentTimeMillis();
    }

    public long getLastSuccessfulPing() {
        return lastSuccessfulPing;
    }

    /** Says logout and closes the socket, off the calling thread. */
    public void logout() {
        // Does nothing when login was never called.
        if (smackConnection != null) {
            new ShutdownThread(this).start();
        }
    }
}
