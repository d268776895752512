/*
 * Holds guide pages as a Meetup subtype, so that the whole set can sit as one row in MeetupData's
 * normal display list. Both update overloads replace the pages wholesale, and getGuidePage returns
 * the first page, or null when the set is empty.
 */
package com.zenrelix.client.entity;

import java.util.ArrayList;

public class MeetupGuides extends Meetup {

    private final ArrayList<GuidePage> guidePages;

    /**
     * Fixed at 0, so getGuidePage always returns the first page.
     */
    private final int index = 0; //show first

    public MeetupGuides() {
        guidePages = new ArrayList<GuidePage> ();
    }


    public MeetupGuides(ArrayList<GuidePage> guidePages) {
        this();
        // The given pages are copied into this object's own list; later changes to the caller's
        // list do not reach it.
        this.guidePages.addAll(guidePages);
    }

    public ArrayList<GuidePage> getGuidePages() {
        return this.guidePages;
    }

    public void update(MeetupGuides other) {
        this.guidePages.clear();
        this.guidePages.addAll(other.guidePages);
    }

    public void clear() {
        this.guidePages.clear();
    }

    public int size() {
        return guidePages.size();
    }

    public GuidePage getGuidePage() {
        GuidePage guidePage = null;
        if (size() != 0) {
            guidePage = this.guidePages.get(index);
        }
        return guidePage;
    }

    public void update(ArrayList<GuidePage> pages) {
        this.guidePages.clear();
        this.guidePages.addAll(pages);
    }

    @Override
    public String toString() {
        return "MeetupGuides [guidePages=" + guidePages + "]";
    }

}
