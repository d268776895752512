// One tag chip of a TagListView: a TagView (checked/unchecked toggle) showing a Tag's name; the
// impression style adds how many people gave it.
package com.zenrelix.customviews.tagview;

import android.content.Context;

import com.zenrelix.client.entity.Tag;

public class CustomTagView extends TagView {

    public static final class TagType {
        public static final int DEFAULT = 0;
    }

    public static final class TagStyle {
        public static final int IMPRESSION = 1;
    }

    /**
     * The owner sets these public fields directly; none of them shows until refresh is called.
     */
    public Tag tag;
    public int type;
    public boolean checked;

    public CustomTagView(Context context) {
        super(context, null);
    }

    /** Shows the fields set by the owner. */
    public void refresh() {
        // With a null tag the chip shows an empty text.
        String name = tag == null ? "" : tag.getName();
        // For example, an IMPRESSION chip with name "A" and count 3 shows "A 3". With count 0 or
        // any other type it shows just "A".
        setText(type == TagStyle.IMPRESSION && tag != null && tag.getCount() > 0 ? name + " " + tag.getCount() : name);
        setChecked(checked);
    }
}
