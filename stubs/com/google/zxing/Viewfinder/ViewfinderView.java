// Stand-in for the scanner's viewfinder overlay: dims the screen around a centred square frame,
// shows the last frame bitmap resultBitmap (if any) and the label under the frame.
package com.google.zxing.Viewfinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {
    /** Listener for a tap on the label (opens the user's own code). */
    public interface OnLabelClickListener {
        void onLabelClick();
    }

    public Bitmap resultBitmap;
    /** Possible result points of the real view; never filled here. */
    public Object possibleResultPoints;
    public String label;
    public OnLabelClickListener onLabelClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    Rect frame() {
        int side = Math.min(getWidth(), getHeight()) * 3 / 5, l = (getWidth() - side) / 2, t = (getHeight() - side) / 2;
        return new Rect(l, t, l + side, t + side);
    }

    float labelBaseline() { return frame().bottom + paint.getTextSize() * 2; }

    /** True when (x, y) lies on the label text. */
    boolean onLabel(float x, float y) {
        if (label == null) return false;
        float half = paint.measureText(label) / 2, base = labelBaseline(), size = paint.getTextSize();
        return Math.abs(x - getWidth() / 2f) <= half && y >= base - size * 1.5f && y <= base + size * 0.5f;
    }

    /**
     * Draws no scanning laser and no result points, which the ZXing sample's viewfinder does. It
     * draws only the dimmed border, the last bitmap and the label.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = frame();
        int w = getWidth(), h = getHeight();
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, f.top, paint);
        canvas.drawRect(0, f.bottom, w, h, paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, w, f.bottom, paint);
        if (resultBitmap != null) canvas.drawBitmap(resultBitmap, null, f, null);
        paint.setColor(0xFFFFFFFF);
        if (label != null) canvas.drawText(label, w / 2f, labelBaseline(), paint);
    }
}
