// Handles one pushed <message> off the listener thread: a private message or a notice pulls the
// inbox (/msg/list) into the store (a "group updated" notice also re-reads that group), a group
// message is stored from its attributes; then the service is told what to show (a chat
// notification unless that chat is open or the group is on do-not-disturb, or the push notice).
package com.zenrelix.connection;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrelix.BaseApplication;
import com.zenrelix.ChatActivity;
import com.zenrelix.ChatManageActivity;
import com.zenrelix.client.entity.GroupInfo;
import com.zenrelix.client.entity.GroupMessage;
import com.zenrelix.client.entity.PushMessage;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.db.Contact;
import com.zenrelix.service.XMPPBackgroundService;
import com.zenrelix.util.AddressUtil;
import com.zenrelix.util.ChatEventManager;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class MessageTask extends AsyncTask<Void, Void, Void> {
    final MessageListener listener;
    final Message message;

    MessageTask(MessageListener listener, Packet packet) {
        this.listener = listener;
        // The packet must be a Smack Message; any other Packet type fails this cast in the
        // constructor.
        this.message = (Message) packet;
    }

    @Override
    protected Void doInBackground(Void... params) {
        XMPPBackgroundService service = listener.connection.service;
        // A bad or missing attribute (NumberFormatException from the parses, JsonSyntaxException
        // from a malformed attr) drops only this message; the exception is printed and the task
        // ends normally.
        try {
            String kind = message.getAttribute("kind");
            String nick = message.getAttribute("nick");
            if ("group".equals(kind)) {
                // The group id is the sender address with its domain stripped and must parse as a
                // long; uid, seq and ts must likewise be present and numeric.
                long gid = Long.parseLong(AddressUtil.stripDomain(message.getFrom()));
                long uid = Long.parseLong(message.getAttribute("uid"));
                ChatActivity.ensureContact(uid, nick, message.getAttribute("avatar"));
                // Builds the JSON shape GroupMessage reads, so Gson fills it the same way as a
                // server reply; ts goes in as createTime.
                JsonObject json = new JsonObject();
                json.addProperty("ownerId", gid);
                json.addProperty("sourceId", uid);
                json.addProperty("seq", Integer.parseInt(message.getAttribute("seq")));
                json.addProperty("createTime", Integer.parseInt(message.getAttribute("ts")));
                json.addProperty("packetId", message.getPacketID());
                json.addProperty("body", message.getBody(null));
                // attr travels as text and is parsed into a JSON tree; an empty or missing attr
                // leaves the member out.
                if (!TextUtils.isEmpty(message.getAttribute("attr"))) {
                    json.add("attr", JsonParser.parseString(message.getAttribute("attr")));
                }
                // onGroupMessage may return null, which notifyFor ignores.
                notifyFor(service, ChatEventManager.onGroupMessage(service, new Gson().fromJson(json, GroupMessage.class)));
            } else if ("chat".equals(kind)) {
                // For a chat push the packet itself is not stored; sync pulls the inbox and each
                // ChatMessage it returns goes through notifyFor.
                for (ChatMessage chatMessage : ChatEventManager.sync(service)) {
                    notifyFor(service, chatMessage);
                }
            } else {
                String uri = message.getAttribute("uri");
                if ("301".equals(message.getAttribute("ntype")) && uri != null && uri.startsWith("content:///group/")) {
                    ChatManageActivity.loadGroup(service, Long.parseLong(uri.substring(17)));
                }
                // The synced messages are not notified one by one here; the push itself becomes
                // the notice.
                ChatEventManager.sync(service);
                PushMessage push = new PushMessage(message, null);
                // a notice with a text and a link is shown behind the app; on screen its lists show it
                push.setForeground(false);
                push.setBackground(push.isNotificationMsg());
                service.notifyPush(push);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** A chat notification for a new incoming message, unless its chat is on screen or its group is on do-not-disturb. */
    static void notifyFor(XMPPBackgroundService service, ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        // fk1 holds the group id, null or 0 meaning a private chat. Example: fk1 7 checks
        // isShowing(0, 7); a private message from contact 5 checks isShowing(5, 0).
        long gid = chatMessage.fk1 == null ? 0 : chatMessage.fk1;
        if (ChatActivity.isShowing(gid > 0 ? 0 : chatMessage.contactIdRef, gid)) {
            return;
        }
        Contact contact = BaseApplication.getDaoSession().contactDao.load(chatMessage.contactIdRef);
        // A contact missing from the database gives an empty nick, not a skipped notification.
        String nick = contact != null ? contact.getName() : "";
        GroupInfo group = gid > 0 ? GroupInfo.getGroupInfo(gid) : null;
        // notify 0 silences the group; when gid is set but no GroupInfo is found, the message
        // falls to the private branch below.
        if (group != null && group.getNotify() == 0) {
            return;
        }
        if (group != null) {
            // For a group the sender's nick comes first and the group name is the title; a private
            // chat passes its contact id and uses the nick as title.
            service.notifyChat(nick, gid, 0, group.getName(), ChatActivity.preview(chatMessage));
        } else {
            service.notifyChat(null, 0, chatMessage.contactIdRef, nick, ChatActivity.preview(chatMessage));
        }
    }
}
