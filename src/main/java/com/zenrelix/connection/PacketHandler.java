/*
 * Handles incoming packets for an XmppConnection in one of two ways. A RedirectPacket stores its
 * host in the static XmppConnection.redirectHost, disconnects the Smack connection and reports a
 * "redirect" disconnect to the service. Any other packet whose ID matches the pending ping ID is
 * the ping reply: it logs the latency, records a successful ping and cancels the ping alarm.
 */
package com.zenrelix.connection;

import android.app.AlarmManager;
import android.content.Context;

import com.zenrelix.util.LogUtils;

import java.util.Locale;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.RedirectPacket;

final class PacketHandler implements PacketListener {
    final XmppConnection connection;

    PacketHandler(final XmppConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void processPacket(final Packet packet) {
        if (packet == null) return;
        if (packet instanceof RedirectPacket) {
            RedirectPacket redirect = (RedirectPacket) packet;
            // The field is static, so one host value is shared by every XmppConnection rather than
            // held by this one.
            XmppConnection.redirectHost = redirect.host;
            try {
                connection.smackConnection.disconnect();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
            // This is reported even when disconnect() threw NotConnectedException, because that
            // exception is only printed.
            connection.service.onDisconnected("redirect");
        } else {
            // A packet whose getPacketID() equals pingId counts as the ping reply.
            if (packet.getPacketID().equals(connection.pingId)) {
                // Milliseconds since the ping was sent are divided by 1000 to give seconds; for
                // example, 1250 ms is logged as 1.250s.
                final double cost = ((double) (System.currentTimeMillis() - connection.pingSentTime)) / 1000;
                LogUtils.logInfo(String.format(Locale.US, "Ping: server latency %1.3fs", cost));

                connection.setLastSuccessfulPing();
                AlarmManager alarmManager = (AlarmManager)  connection.service.getSystemService(Context.ALARM_SERVICE);
                // The reply has arrived, so the alarm registered under pingAlarmIntent is
                // cancelled.
                alarmManager.cancel(connection.pingAlarmIntent);
            }
        }
    }
}
