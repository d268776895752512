/*
 * Holds a guide card's title, text and link. MeetupPagerAdapter shows the first two and puts the
 * link in the card's tag.
 */
package com.zenrelix.client.entity;

/**
 * One guide/tip page of a meetup list, shown as a card of the guides pager (MeetupPagerAdapter);
 * a tap opens its deep link.
 */
public class GuidePage {
    private String title;
    private String text;
    private String uri;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUri() {
        return uri;
    }
}
