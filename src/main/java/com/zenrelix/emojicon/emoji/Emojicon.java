// One emoji of the picker: its text (one code point, or the delete key's symbol).
package com.zenrelix.emojicon.emoji;

import java.io.Serializable;

public class Emojicon implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The picker's delete key: removes the character before the cursor. */
    public static final Emojicon DELETE = new Emojicon("\u232B");

    /**
     * Public and final, so the text can be read directly but never changed.
     */
    public final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        // toChars returns two chars for a code point above U+FFFF, so emoji may be two chars long
        // even though it holds one code point.
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public boolean isDelete() {
        // The check compares by text, so any Emojicon with the same string, including a
        // deserialized copy, counts as delete.
        return DELETE.emoji.equals(emoji);
    }
}
