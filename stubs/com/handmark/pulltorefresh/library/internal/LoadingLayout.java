// Stand-in for Android-PullToRefresh's LoadingLayout: a header holding the indicator image
// mHeaderImage; subclasses (RotateLoadingLayout) animate it through the hooks that the public
// methods call.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Holds only the image and ignores mode, style and the TypedArray, whereas the library's
 * LoadingLayout also shows pull, release and refreshing text labels and reads its drawables from
 * those attributes.
 */
public abstract class LoadingLayout extends FrameLayout {

    protected static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    protected final ImageView mHeaderImage;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, int style, TypedArray attrs) {
        super(context);
        mHeaderImage = new ImageView(context);
        addView(mHeaderImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setLoadingDrawable(context.getDrawable(getDefaultDrawableResId()));
    }

    public final void setLoadingDrawable(Drawable drawable) {
        mHeaderImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
    }

    /** Pulled by scale (1 = the full header height); ready tells whether a release refreshes. */
    public final void onPull(float scale, boolean ready) {
        onPullImpl(scale);
        if (ready) {
            releaseToRefreshImpl();
        } else {
            pullToRefreshImpl();
        }
    }

    public final void refreshing() {
        refreshingImpl();
    }

    public final void reset() {
        resetImpl();
    }

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract int getDefaultDrawableResId();
}
