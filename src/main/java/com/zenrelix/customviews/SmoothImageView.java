// Full-screen image view that zooms in when shown (state 1 when done) and zooms out when closed
// (state 2 when done), and reports taps with their position.
package com.zenrelix.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class SmoothImageView extends ImageView {
    public static final int STATE_TRANSFORM_IN = 1, STATE_TRANSFORM_OUT = 2;

    public interface StateChangeListener {
        void onStateChanged(int state);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private StateChangeListener stateListener;
    /**
     * Position of the last ACTION_DOWN, reported to the tap listener because a click callback
     * carries no coordinates.
     */
    private float downX, downY;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateChangeListener(StateChangeListener listener) {
        stateListener = listener;
    }

    public void setOnViewTapListener(final OnViewTapListener listener) {
        // Wraps the tap listener in a click listener that passes the coordinates saved at the last
        // down. Passing null removes the click handling.
        setOnClickListener(listener == null ? null : v -> listener.onViewTap(v, downX, downY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        // Records the position first, then lets ImageView handle the event, so click detection
        // still works.
        return super.onTouchEvent(event);
    }

    public void transformIn() {
        transform(STATE_TRANSFORM_IN, 0.6f, 1f);
    }

    public void transformOut() {
        transform(STATE_TRANSFORM_OUT, 1f, 0.6f);
    }

    /**
     * Start values are set before animating, so each call restarts from them even if an earlier
     * animation was still running. Zooming in fades from 0 to 1 alpha and zooming out from 1 to 0,
     * over 250 ms.
     */
    private void transform(final int state, float from, float to) {
        setScaleX(from);
        setScaleY(from);
        setAlpha(state == STATE_TRANSFORM_IN ? 0f : 1f);
        animate().scaleX(to).scaleY(to).alpha(state == STATE_TRANSFORM_IN ? 1f : 0f).setDuration(250)
                .withEndAction(() -> {
                    if (stateListener != null) {
                        stateListener.onStateChanged(state);
                    }
                }).start();
    }
}
