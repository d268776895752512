// The default emoji set of the picker: the faces U+1F600..U+1F637.
package com.zenrelix.emojicon.emoji;

public final class DefaultEmojicons {
    /**
     * 0x38 gives 56 slots, filled in order from the first code point.
     */
    public static final Emojicon[] emojicons = new Emojicon[0x38];

    static {
        for (int i = 0; i < emojicons.length; i++) {
            // Built once when the class loads and shared by every picker.
            emojicons[i] = Emojicon.fromCodePoint(0x1F600 + i);
        }
    }
}
