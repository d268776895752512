/*
 * Gives entities a string sort key and a natural order by it. sortContactList assigns keys by type
 * and then sorts, putting Contacts (prefix H) before PhoneContacts (P) before all others (U).
 */
package com.zenrelix.db;

import com.zenrelix.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;

public abstract class SortableEntity implements Comparable<SortableEntity> {
	
	protected long rid;
	protected String sortKey;
	
	public long getRid() {
		return rid;
	}
	
	public void setRid(long rid) {
		this.rid = rid;
	}

	public String getSortKey() {
		return sortKey;
	}
	
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	@Override
	public int compareTo(SortableEntity o) {
		// Throws NullPointerException if either key is null, so keys must be set first, as
		// sortContactList does for every element.
		return this.sortKey.compareTo(o.getSortKey());
	}
	
	
	public static void sortContactList(ArrayList<SortableEntity> list) {
		for (SortableEntity e : list) {
			if (e instanceof Contact) {
				// Example: if toPinyin gives zhang, the key is Hzhang, which sorts before a
				// PhoneContact keyed Pan because H precedes P.
				e.setSortKey("H" + PinyinUtils.toPinyin(((Contact) e).getName()));
			} else if (e instanceof PhoneContact) {
				e.setSortKey("P" + PinyinUtils.toPinyin(((PhoneContact) e).name));
			} else {
				e.setSortKey("U");
			}
		}
		Collections.sort(list);
	}
	
}
