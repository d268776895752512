/*
 * Draws a column of labels spaced evenly over the view's height and maps a touch position to one
 * of them. setLetters swaps in the label list and redraws. onDraw paints each label centred in its
 * equal-height slot, in a highlight colour when it is the chosen one. onTouchEvent turns the
 * finger's y into an index, keeps it in the shared chosen field, and tells the listener only when
 * the finger moves onto a different label.
 */
package com.zenrelix.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrelix.util.KeyboardUtils;

import java.util.ArrayList;

/**
 * Index bar of section letters down the side of a list; touching or dragging over it reports the
 * index of the letter under the finger.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        /** section: index into the letters set with setLetters */
        void onTouchingLetterChanged(int section);
    }

    private ArrayList<String> letters = new ArrayList<String>();
    private OnTouchingLetterChangedListener listener;
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(KeyboardUtils.dpToPx(context, 12));
    }

    public void setLetters(ArrayList<String> letters) {
        // The caller's list is kept by reference, so later changes to that list show up on the
        // next draw.
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = letters.size();
        for (int i = 0; i < n; i++) {
            paint.setColor(i == chosen ? Color.rgb(0x2a, 0x7f, 0xd4) : Color.DKGRAY);
            // Each label is centred in its slot, and subtracting half of (ascent + descent) moves
            // the baseline so the glyphs sit in the middle, because ascent is negative. For
            // example, with height 260 and 26 labels, label 0 is centred at y = 5.
            float y = getHeight() * (i + 0.5f) / n - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = letters.size();
        // For example, y = 130 on a 260-high bar with 26 labels gives index 13. A drag above or
        // below the bar is clamped to the first or last label, and an empty list gives -1.
        int index = n == 0 ? -1 : Math.min(n - 1, Math.max(0, (int) (event.getY() / getHeight() * n)));
        // Lifting or cancelling only clears the highlight; the listener is not called.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
        } else if (index != chosen && index >= 0) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(index);
            }
        }
        invalidate();
        // Returning true claims the gesture, so the view keeps getting the move and up events
        // after the down.
        return true;
    }
}
