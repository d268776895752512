// Base of the emoji picker fragment: the emoji set, the system-default flag and the click listener
// (the hosting activity when none was set), told about every tapped grid cell.
package com.zenrelix.emojicon;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.zenrelix.emojicon.emoji.Emojicon;

public class BaseEmojiconFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Left for subclasses to fill; this class itself never reads the emoji array or the defaults
     * flag.
     */
    protected Emojicon[] emojicons;
    protected boolean useSystemDefaults;
    private OnEmojiconClickListener listener;

    public void setOnEmojiconClickListener(OnEmojiconClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An explicitly set listener wins. The activity is used only when no listener was set
        // before attaching.
        if (listener == null && activity instanceof OnEmojiconClickListener) {
            listener = (OnEmojiconClickListener) activity;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // The item comes from the grid's adapter, so that adapter must hold Emojicon items or
            // the cast fails. With no listener, taps are ignored.
            listener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
        }
    }
}
