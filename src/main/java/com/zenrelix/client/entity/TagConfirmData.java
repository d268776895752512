package com.zenrelix.client.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags suggested for one contact (uid) to confirm.
 */
public class TagConfirmData {
    private long uid;
    private List<Tag> tags = new ArrayList<Tag>();

    public long getUid() {
        return uid;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
