/*
 * Holds the display settings of one guide entry: guide type, icon, text, arrow and close-button
 * flags, target uri and an arbitrary tag. By default only the right arrow shows. As a Meetup
 * subtype it can be passed wherever a Meetup is expected.
 */
package com.zenrelix.client.entity;

public class UserGuide extends Meetup {
	
	private static final long serialVersionUID = 4216345960425486087L;

	/**
	 * Reached through getGuideType and setGuideType rather than getType and setType.
	 */
	private int type = 0;
	private int iconId = 0;
	private String text = null;
	private boolean showRightArrow = true;
	private boolean showUpArrow = false;
	private boolean showCloseButton = false;
	private String uri = null;
	/**
	 * Holds any caller-supplied object; toString does not include it.
	 */
	private Object tag;

	/**
	 * Setting the tag to null here matches the field's default value.
	 */
	public UserGuide() {
		setTag(null);
	}
	
	public int getGuideType() {
		return type;
	}

	public void setGuideType(int type) {
		this.type = type;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isShowRightArrow() {
		return showRightArrow;
	}

	public void setShowRightArrow(boolean showRightArrow) {
		this.showRightArrow = showRightArrow;
	}
	
	public boolean isShowUpArrow() {
		return showUpArrow;
	}

	public void setShowUpArrow(boolean showUpArrow) {
		this.showUpArrow = showUpArrow;
	}

	public boolean isShowCloseButton() {
		return showCloseButton;
	}

	public void setShowCloseButton(boolean showCloseButton) {
		this.showCloseButton = showCloseButton;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	/**
	 * Lists only the guide settings, leaving out the tag and every field inherited from Meetup.
	 */
	@Override
	public String toString() {
		return "UserGuide [type=" + type + ", iconId=" + iconId + ", text="
				+ text + ", showRightArrow=" + showRightArrow + ", showUpArrow="
				+ showUpArrow + ", showCloseButton=" + showCloseButton
				+ ", uri=" + uri + "]";
	}
}
