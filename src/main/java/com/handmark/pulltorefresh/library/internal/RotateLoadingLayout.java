/*
 * Drives the pull-to-refresh indicator image: while the user pulls, it turns the image through an
 * image Matrix, and while refreshing, it spins the whole view with a repeating RotateAnimation.
 * These methods are overrides of LoadingLayout hooks. onPullImpl writes the shared matrix,
 * refreshingImpl starts the animation, and resetImpl clears both. The rotation pivot is the centre
 * of the drawable's intrinsic size, which onLoadingDrawableSet stores for all later pulls. The
 * pull-to-refresh and release-to-refresh states change nothing here, so those two hooks are empty.
 */
package com.handmark.pulltorefresh.library.internal;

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
public final class RotateLoadingLayout extends LoadingLayout {

    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, int style, TypedArray attrs) {
        super(context, mode, style, attrs);

        // Defaults to true when the attribute is absent; it chooses between turning with the whole
        // pull and a clamped half-turn that starts halfway.
        mRotateDrawableWhilePulling = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

        // setImageMatrix only takes effect with the MATRIX scale type; other scale types ignore
        // the matrix.
        mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
        mHeaderImageMatrix = new Matrix();
        mHeaderImage.setImageMatrix(mHeaderImageMatrix);

        // Two full turns per 1200 ms about the view's own centre, restarting forever until cleared
        // in resetImpl().
        mRotateAnimation = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }

    /**
     * The Drawable is being pulled by the user: rotate it accordingly.
     * 
     * @param scaleOfLayout how much the Drawable has been pulled
     */
    @Override
    protected void onPullImpl(float scaleOfLayout) {
        float angle;

        if (mRotateDrawableWhilePulling) {
            // The angle grows with the pull, e.g. scale 1.0 gives 90 degrees and 2.0 gives 180.
            angle = scaleOfLayout * 90f;
        } else {
            // No turn below scale 0.5, then 0.75 gives 90 degrees, and the angle holds at 180 from
            // 1.0 on.
            angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
        }

        // The pivot stays 0,0 until a drawable has been passed to onLoadingDrawableSet.
        mHeaderImageMatrix.setRotate(angle, mRotationPivotX, mRotationPivotY);
        // Passing the matrix to the view again after setRotate is what applies the new angle to
        // the image.
        mHeaderImage.setImageMatrix(mHeaderImageMatrix);
    }

    @Override
    protected void pullToRefreshImpl() {
    }

    /**
     * Start the rotation animation
     */
    @Override
    protected void refreshingImpl() {
        // The animation turns the whole view, on top of whatever angle the last pull left in the
        // image matrix.
        mHeaderImage.startAnimation(mRotateAnimation);
    }

    /**
     * Return the id value of the default drawable
     * 
     * @return int id value of the default drawable
     */
    @Override
    protected int getDefaultDrawableResId() {
        // Used when no drawable attribute picks another image.
        return R.drawable.default_ptr_rotate;
    }

    /**
     * Reset the Drawable back to it's original state
     */
    @Override
    protected void resetImpl() {
        // clearAnimation stops the endless spin started in refreshingImpl.
        mHeaderImage.clearAnimation();
        // The field is final but is still null if this runs during the superclass constructor,
        // before it has been assigned.
        if (mHeaderImageMatrix != null) {
            mHeaderImageMatrix.reset();
            // A reset matrix brings the image back to 0 degrees.
            mHeaderImage.setImageMatrix(mHeaderImageMatrix);
        }
    }

    /**
     * A new Drawable has been set on the ImageView: recalculate the rotation pivot.
     * 
     * @param imageDrawable - New Drawable
     */
    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            // The pivot is rounded to whole pixels, e.g. a width of 41 gives 21. A null drawable
            // keeps the old pivot.
            mRotationPivotX = Math.round((float) imageDrawable.getIntrinsicWidth() / 2f);
            mRotationPivotY = Math.round((float) imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    protected void releaseToRefreshImpl() {
    }

    /**
     * Built once in the constructor and reused for every refresh.
     */
    private final Animation mRotateAnimation;
    private final Matrix mHeaderImageMatrix;

    /**
     * Read once from the attributes. It cannot change for the life of the view.
     */
    private final boolean mRotateDrawableWhilePulling;

    /**
     * The pivot is in image pixels. It stays 0 until a non-null drawable has been set.
     */
    private float mRotationPivotX;
    private float mRotationPivotY;

}
