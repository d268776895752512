/*
 * Image view with a shape mask whose size comes from the last bitmap it received rather than from
 * its parent. setImageBitmap computes and stores a size, and onMeasure reports that size whenever
 * a drawable is present; with no drawable it measures like the base view.
 */
package com.zenrelix.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

/**
 * PorterShapeImageView that measures itself to the bitmap scaled to fit within
 * the maximum width and height, but not below the suggested minimum size.
 */
public class ThumbnailImageView extends PorterShapeImageView {

    /**
     * Only setImageBitmap updates these, so a drawable set any other way is measured with the last
     * stored size, or 0 by 0 if none was stored.
     */
    private int scaledWidth;
    private int scaledHeight;

    public ThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbnailImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        int rawWidth = bm.getWidth();
        int rawHeight = bm.getHeight();
        int maxWidth = getMaxWidth();
        int maxHeight = getMaxHeight();
        int minWidth = getSuggestedMinimumWidth();
        int minHeight = getSuggestedMinimumHeight();
        float widthRatio = (float) maxWidth / (float) rawWidth;
        float heightRatio = (float) maxHeight / (float) rawHeight;
        // The smaller ratio is used so that both sides fit, and small bitmaps are scaled up as
        // well. With limits of 200 by 200, a 400 by 100 bitmap gives ratios 0.5 and 2 and so 200
        // by 50, while a 50 by 50 bitmap becomes 200 by 200.
        float scale = widthRatio < heightRatio ? widthRatio : heightRatio;
        // Raising one side to the suggested minimum does not adjust the other side, so with a
        // minimum height of 80 the 400 by 100 example measures 200 by 80.
        scaledWidth = Math.max((int) (rawWidth * scale), minWidth);
        scaledHeight = Math.max((int) (rawHeight * scale), minHeight);
        super.setImageBitmap(bm);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(scaledWidth, scaledHeight);
    }

}
