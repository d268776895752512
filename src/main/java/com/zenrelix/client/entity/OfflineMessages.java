/*
 * Carries offline messages fetched in one batch as Gson reads them. These are direct messages
 * under the "data" key, sender contacts keyed by uid, the latest group messages and a ts value.
 * The setters store the given references directly, not copies.
 */
package com.zenrelix.client.entity;

import com.google.gson.annotations.SerializedName;
import com.zenrelix.db.Contact;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineMessages {
	/**
	 * Unlike the other collections this has no initializer, so it stays null when the JSON has no
	 * "data"; isEmpty allows for that.
	 */
	@SerializedName("data")
	private ArrayList<Message> messages;
	private HashMap<Long, Contact> senders = new HashMap<>();
	private ArrayList<GroupMessage> groupLast = new ArrayList<>();
	private int ts;

	public boolean isEmpty() {
		// Senders are not considered here. groupLast must stay non-null because it is dereferenced
		// without a check.
		return (messages == null || messages.isEmpty()) &&
		       groupLast.isEmpty();
	}
	
	public ArrayList<Message> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<Message> messages) {
		this.messages = messages;
	}

	public HashMap<Long, Contact> getSenders() {
		return senders;
	}

	public void setSenders(HashMap<Long, Contact> senders) {
		this.senders = senders;
	}

	public ArrayList<GroupMessage> getGroupLast() {
		return groupLast;
	}

	public void setGroupLast(ArrayList<GroupMessage> groupLast) {
		this.groupLast = groupLast;
	}

	public int getTs() {
		return ts;
	}

	public void setTs(int ts) {
		this.ts = ts;
	}

	@Override
	public String toString() {
		return "OfflineMessages [messages=" + messages + ", senders=" + senders
				+ ", groupLast=" + groupLast + ", ts=" + ts + "]";
	}
}
