package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

/**
 * 箭头旋转
 */
public final class e extends d_2 {

    public e(Context context, PullToRefreshBase.b_2 mode, int style, TypedArray attrs) {
        super(context, mode, style, attrs);

        // Defaults to true when the attribute is absent; it chooses between turning with the whole
        // pull and a clamped half-turn that starts halfway.
        j = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

        // setImageMatrix only takes effect with the MATRIX scale type; other scale types ignore
        // the matrix.
        b.setScaleType(ImageView.ScaleType.MATRIX);
        g_4 = new Matrix();
        b.setImageMatrix(g_4);

        // Two full turns per 1200 ms about the view's own centre, restarting forever until cleared
        // in d().
        f = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        f.setInterpolator(a);
        f.setDuration(1200);
        f.setRepeatCount(Animation.INFINITE);
        f.setRepeatMode(Animation.RESTART);
    }

    /**
     * The Drawable is being pulled by the user: rotate it accordingly.
     * 
     * @param scaleOfLayout how much the Drawable has been pulled
     */
    @Override
    protected void a(float scaleOfLayout) {
        float angle;

        if (j) {
            // The angle grows with the pull, e.g. scale 1.0 gives 90 degrees and 2.0 gives 180.
            angle = scaleOfLayout * 90f;
        } else {
            // No turn below scale 0.5, then 0.75 gives 90 degrees, and the angle holds at 180 from
            // 1.0 on.
            angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
        }

        // The pivot stays 0,0 until a drawable has been passed to a(Drawable).
        g_4.setRotate(angle, h_4, i);
        b.setImageMatrix(g_4);
    }

    @Override
    protected void a() {
    }

    /**
     * Start the rotation animation
     */
    @Override
    protected void b() {
        b.startAnimation(f);
    }

    /**
     * Return the id value of the default drawable
     * 
     * @return int id value of the default drawable
     */
    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    /**
     * Reset the Drawable back to it's original state
     */
    @Override
    protected void d() {
        b.clearAnimation();
        if (g_4 != null) {
            g_4.reset();
            b.setImageMatrix(g_4);
        }
    }

    /**
     * A new Drawable has been set on the ImageView: recalculate the rotation pivot.
     * 
     * @param imageDrawable - New Drawable
     */
    @Override
    public void a(Drawable imageDrawable) {
        if (null != imageDrawable) {
            // The pivot is rounded to whole pixels, e.g. a width of 41 gives 21. A null drawable
            // keeps the old pivot.
            h_4 = Math.round((float) imageDrawable.getIntrinsicWidth() / 2f);
            i = Math.round((float) imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    protected void c() {
    }

    private final Animation f;
    private final Matrix g_4;

    private final boolean j;

    private float h_4;
    private float i;

}
