/*
 * Turns an incoming push into one immutable set of fields for notification display, built from
 * either a NotificationMessage or a Smack XMPP message. Both constructors fill the same fields:
 * title, body, link, sender uid, a JSON copy of all attributes and the "sk" statistics key. Only
 * the foreground and background flags change later, and they control getForegroundMsg and
 * shouldNotify.
 */
package com.zenrelix.client.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrelix.util.DeepLinkRouter;

public class PushMessage {
	private final String title;
	private final String msgText;
	private final long fromUid;
	private final String uri;
	private final String attr;
	private final String statsKey;
	private final String foregroundMsg;
	private boolean foreground = true;
	private boolean background = true;
	
	public PushMessage(NotificationMessage msg) {
		String link = msg.getAttr("uri");
		// A link keeps its value only when the scheme is exactly "http". "https", other schemes
		// and case variants such as "HTTP" are replaced by DeepLinkRouter.entryUri(), and a
		// missing link leaves uri null.
		if (!TextUtils.isEmpty(link)) {
			Uri linkUri = Uri.parse(link);
			String scheme = linkUri.getScheme();
			if (TextUtils.equals(scheme, "http")) {
				uri = link;
			} else {
				uri = DeepLinkRouter.entryUri();
			}
		} else {
			uri = null;
		}
		
		title = msg.getAttr("title");
		// This source carries no sender, so -1 marks it, as a missing id does in the other
		// constructor. foregroundMsg stays null here.
		fromUid = -1;
		msgText = msg.getBody();
		foregroundMsg = null;
		attr = new Gson().toJson(msg.getAttr());
		statsKey = msg.getAttr("sk");
	}
	
	public PushMessage(org.jivesoftware.smack.packet.Message msg, String foregroundMsg) {
		// This path keeps the link as sent, with no scheme check.
		uri = msg.getAttribute("uri");
		title = msg.getAttribute("title");
		String id = msg.getAttribute("id");
		if (!TextUtils.isEmpty(id)) {
			// A non-numeric id makes Long.parseLong throw NumberFormatException out of the
			// constructor.
			fromUid = Long.parseLong(id);
		} else {
			fromUid = -1;
		}
		msgText = msg.getBody(null);
		// A blank argument is replaced by a fixed default text, so foregroundMsg is never empty on
		// this path.
		if (!TextUtils.isEmpty(foregroundMsg)) {
			this.foregroundMsg = foregroundMsg;
		} else {
			this.foregroundMsg = "你收到了一条新消息";
		}
		attr = new Gson().toJson(msg.attributes);
		statsKey = msg.getAttribute("sk");
	}
	
	public String getForegroundMsg() {
		// Returns null after setForeground(false), even when a text is stored.
		return foreground ? foregroundMsg : null;
	}

	public String getTitle() {
		return title;
	}

	public long getFromUid() {
		return fromUid;
	}

	public String getMsgText() {
		return msgText;
	}
	
	public String getUri() {
		return uri;
	}
	
	public String getAttr() {
		return attr;
	}

	public String getStatsKey() {
		return statsKey;
	}

	public boolean isNotificationMsg() {
		// Both a body and a link are needed, so a message with text but no uri is not treated as a
		// notification.
		return !TextUtils.isEmpty(msgText) && !TextUtils.isEmpty(uri);
	}
	
	@Override
	public String toString() {
		return "PushMessage [foregroundMsg=" + foregroundMsg + ", title="
				+ title + ", fromUid=" + fromUid + ", msgText=" + msgText
				+ ", uri=" + uri + ", attr=" + attr + ", statsKey=" + statsKey
				+ ", foreground=" + foreground +", background=" + background + "]";
	}

	public void setForeground(boolean foreground) {
		this.foreground = foreground;
	}

	public void setBackground(boolean background) {
		this.background = background;
	}

	public boolean showForeground() {
		return foreground;
	}
	
	public boolean showBackground() {
		return background;
	}
	
	public boolean shouldNotify() {
		// Both flags start true, and this returns false only when both have been switched off.
		return foreground || background;
	}
}
