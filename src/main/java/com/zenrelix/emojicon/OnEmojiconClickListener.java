// Told which emoji (or the delete key, Emojicon.isDelete()) was tapped in the picker.
package com.zenrelix.emojicon;

import com.zenrelix.emojicon.emoji.Emojicon;

public interface OnEmojiconClickListener {
    /**
     * Called from the picker's item click, on the main thread. Check isDelete before inserting the
     * emoji text.
     */
    void onEmojiconClicked(Emojicon emojicon);
}
