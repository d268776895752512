/*
 * Groups tag suggestions under the contact uid they were made for.
 */
package com.zenrelix.client.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags suggested for one contact (uid) to confirm.
 */
public class TagConfirmData {
    private long uid;
    private List<Tag> tags = new ArrayList<Tag>();

    public TagConfirmData(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public List<Tag> getTags() {
        // Returns the live list, which starts empty; callers add tags to it directly.
        return tags;
    }
}
