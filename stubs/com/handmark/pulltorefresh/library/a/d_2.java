// Stand-in for Android-PullToRefresh's LoadingLayout (obfuscated d_2): a header holding the
// indicator image b; subclasses (e) animate it through the hooks that the public methods call.
package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class d_2 extends FrameLayout {

    protected static final Interpolator a = new LinearInterpolator();

    protected final ImageView b;

    public d_2(Context context, PullToRefreshBase.b_2 mode, int style, TypedArray attrs) {
        super(context);
        b = new ImageView(context);
        addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setLoadingDrawable(context.getDrawable(getDefaultDrawableResId()));
    }

    public final void setLoadingDrawable(Drawable drawable) {
        b.setImageDrawable(drawable);
        a(drawable);
    }

    /** Pulled by scale (1 = the full header height); ready tells whether a release refreshes. */
    public final void onPull(float scale, boolean ready) {
        a(scale);
        if (ready) {
            c();
        } else {
            a();
        }
    }

    public final void refreshing() {
        b();
    }

    public final void reset() {
        d();
    }

    /** onPullImpl */
    protected abstract void a(float scaleOfLayout);

    /** pullToRefreshImpl */
    protected abstract void a();

    /** refreshingImpl */
    protected abstract void b();

    /** releaseToRefreshImpl */
    protected abstract void c();

    /** resetImpl */
    protected abstract void d();

    /** onLoadingDrawableSet */
    protected abstract void a(Drawable imageDrawable);

    protected abstract int getDefaultDrawableResId();
}
