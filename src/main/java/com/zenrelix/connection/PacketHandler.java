package com.zenrelix.connection;

import android.app.AlarmManager;
import android.content.Context;

import com.zenrelix.util.LogUtils;

import java.util.Locale;

import org.jivesoftware.smack.h;
import org.jivesoftware.smack.l;
import org.jivesoftware.smack.packet.RedirectPacket;
import org.jivesoftware.smack.packet.b_2;

final class PacketHandler implements h {
    final XmppConnection connection;

    PacketHandler(final XmppConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void a(final b_2 packet) {
        if (packet == null) return;
        if (packet instanceof RedirectPacket) {
            RedirectPacket redirect = (RedirectPacket) packet;
            // The host is stored statically before shutting down, so it outlives this connection
            // object.
            XmppConnection.redirectHost = redirect.a;
            // A failure here is only printed, and the service is still told about the disconnect.
            try {
                connection.smackConnection.o();
            } catch (l.d_2 e) {
                e.printStackTrace();
            }
            connection.service.onDisconnected("redirect");
        } else {
            // A packet whose c() equals pingId counts as the ping reply.
            if (packet.c().equals(connection.pingId)) {
                // Converts milliseconds to seconds, e.g. 1250 ms logs as 1.250s.
                final double cost = ((double) (System.currentTimeMillis() - connection.pingSentTime)) / 1000;
                LogUtils.logInfo(String.format(Locale.US, "Ping: server latency %1.3fs", cost));

                connection.setLastSuccessfulPing();
                AlarmManager alarmManager = (AlarmManager)  connection.service.getSystemService(Context.ALARM_SERVICE);
                // The reply arrived, so the pending pingAlarmIntent is cancelled.
                alarmManager.cancel(connection.pingAlarmIntent);
            }
        }
    }
}
