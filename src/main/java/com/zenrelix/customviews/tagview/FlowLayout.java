/*
 * Lays child views out in lines that wrap when the next child would overflow the available space,
 * or when a child asks for a new line. With orientation 0, lines run left to right and stack
 * downward; any other value makes lines run top to bottom and stack rightward. onMeasure does all
 * of the placement work: it measures each visible child, decides the line breaks and stores each
 * child's top-left corner in its LayoutParams. onLayout then only copies those stored corners, so
 * it depends on onMeasure having run for the current children. Spacing comes from layout-wide
 * attributes that each child can override, and a debug mode draws that spacing over the children.
 */
package com.zenrelix.customviews.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelix.Attrs;
import com.zenrelix.R;

/**
 * 流式布局
 */
public class FlowLayout extends ViewGroup {

    /* 属性区 {*/
    /**
     * 子元素之间的水平距离
     */
    private int horizontalSpacing = 0;
    /**
     * 子元素之间的垂直距离
     */
    private int verticalSpacing = 0;
    /**
     * 流式布局的排列方式，0为横向，其他为纵向
     */
    private int orientation = 0;
    /**
     * 调试模式
     */
    private boolean debugMode = false;
    /* } 属性区 */

    /**
     * Per-child layout information associated with FlowLayout.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Indicates that the corresponding attribute is not set
         */
        static int NOT_SET = -1;

        /**
         * The additional horizontal margin.
         */
        int horizontalMargin = NOT_SET;
        /**
         * The additional vertical margin.
         */
        int verticalMargin = NOT_SET;

        /**
         * The x coordinate of an element to be laid out. 临时变量，用于布局时记录点的位置
         */
        int left;
        /**
         * The y coordinate of an element to be laid out. 临时变量，用于布局时记录点的位置
         */
        int top;

        /**
         * 如果为true，则在显示时强制换行
         */
        private boolean newLine = false;

        /**
         * Reads the per-child attributes from XML: newLine, the horizontal margin and the vertical
         * margin. A margin left unset stays NOT_SET, so the layout-wide spacing applies. An
         * explicit 0 still overrides it.
         */
        public LayoutParams(Context context, AttributeSet attributeSet) {
            // The base constructor reads layout_width and layout_height; the flow-specific
            // attributes are read separately below.
            super(context, attributeSet);
            // The R.styleable indices used below are positions in the array passed here, so they
            // must match that array's order.
            TypedArray a = context.obtainStyledAttributes(attributeSet, Attrs.Styleable.FlowLayout_LayoutParams);
            try {
                horizontalMargin = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_flowHorizontalSpacing, NOT_SET);
                verticalMargin = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_flowVerticalSpacing, NOT_SET);
                newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_flowNewLine, false);
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                a.recycle();
            }
        }

        /**
         * Default params wrap content both ways, leave both margins NOT_SET and force no break, so
         * the layout-wide spacing applies.
         */
        public LayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

        /**
         * Only width and height are copied from source; the margins stay NOT_SET and newLine stays
         * false.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * With no AttributeSet, readAttributes finds no XML values, so the settings keep their
     * defaults.
     */
    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * defStyle reaches only the ViewGroup constructor; readAttributes does not pass it on, so a
     * style given here does not supply the flow attributes.
     */
    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Makes one pass over the children, working in primary (along a line) and secondary (across
     * lines) terms so both orientations share the same code. The measured size is the longest line
     * by the far edge of the last line, plus padding, resolved against the specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The primary dimension, i.e. the max width for horizontal, max height for vertical
        int maxPrimary;
        int modePrimary;

        // This is the content size inside the padding. In UNSPECIFIED mode the size is still
        // computed, but the break test below ignores it.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if(orientation == 0) {
            maxPrimary = widthSize;
            modePrimary = widthMode;
        } else {
            maxPrimary = heightSize;
            modePrimary = heightMode;
        }

        // Length of the current line, including the spacing after the last child
        int primary = 0;
        // Thickness of the current line, including the spacing
        int secondary = 0;
        // Thickness of the current line, without the spacing
        int lineThickness = 0;
        // These are the longest line and the far edge of the last line, both without trailing
        // spacing; they become the content size.
        int primaryMax = 0;
        int secondaryMax = 0;
        //每一行的偏移
        int offset = 0;

        int childCount = this.getChildCount();
        // Example with horizontal orientation, width 100, spacing 10 and child widths 40, 40, 30:
        // the children end at 40 and 90 and fit. The third would end at 130, which exceeds 100, so
        // it starts a new line at 0 and primary becomes 40.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // The cast holds because checkLayoutParams rejects other types, and ViewGroup then
            // converts them through generateLayoutParams.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // Measure the child
            int widthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int heightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            // Each child is measured against the parent's full content size, so a single child may
            // be as long as a whole line.
            child.measure(widthSpec, heightSpec);

            // Get the spacing
            int horizontalSpacingTemp = lp.horizontalMargin != LayoutParams.NOT_SET ? lp.horizontalMargin : horizontalSpacing;
            int verticalSpacingTemp = lp.verticalMargin != LayoutParams.NOT_SET ? lp.verticalMargin : verticalSpacing;

            //The body begins
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int nextPrimaryMax;
            int nextSecondaryMax;

            int childPrimary = childWidth;
            int childSecondary = childHeight;

            int horizontalSpacingD = horizontalSpacingTemp;
            int verticalSpacingD = verticalSpacingTemp;

            //纵向排列时交换主次方向
            if(orientation != 0) {
                // In vertical mode, vertical spacing separates the children within a line and
                // horizontal spacing separates the lines.
                childPrimary = childHeight;
                childSecondary = childWidth;
                horizontalSpacingD = verticalSpacingTemp;
                verticalSpacingD = horizontalSpacingTemp;
            }

            // primaryAll is where this child would end without the spacing after it, so a child
            // may end exactly at the edge. The trailing spacing is added only to primary, where
            // the next child starts.
            int primaryAll = primary + childPrimary;
            //加入了距离
            primary = primaryAll + horizontalSpacingD;

            //break line or not
            if(lp.newLine || (modePrimary != MeasureSpec.UNSPECIFIED && primaryAll > maxPrimary)) {
                offset = offset + secondary;
                secondary = childSecondary + verticalSpacingD;
                lineThickness = childSecondary;
                primary = childPrimary + horizontalSpacingD;
                primaryAll = childPrimary;
            }
            // secondary keeps the thickest child plus spacing, which is the step to the next line.
            // lineThickness leaves out the spacing, so the last line adds no trailing gap.
            secondary = Math.max(secondary, childSecondary + verticalSpacingD);
            lineThickness = Math.max(lineThickness, childSecondary);

            nextPrimaryMax = Math.max(primaryMax, primaryAll);
            // This is assigned rather than maxed because offset only grows; it ends as the far
            // edge of the last line.
            nextSecondaryMax = offset + lineThickness;

            if(orientation == 0) {
                // primaryAll - childPrimary is the child's start position on its line.
                lp.left = getPaddingLeft() + primaryAll - childPrimary;
                lp.top = getPaddingTop() + offset;
            } else {
                lp.left = getPaddingLeft() + offset;
                // childHeight equals childPrimary here because of the swap above.
                lp.top = getPaddingTop() + primaryAll - childHeight;
            }

            primaryMax = nextPrimaryMax;
            secondaryMax = nextSecondaryMax;
        }

        int width;
        int height;

        // This maps primary and secondary back to width and height, then adds the padding.
        if(orientation == 0) {
            width = primaryMax + getPaddingLeft() + getPaddingRight();
            height = secondaryMax + getPaddingTop() + getPaddingBottom();
        } else {
            width = secondaryMax + getPaddingLeft() + getPaddingRight();
            height = primaryMax + getPaddingTop() + getPaddingBottom();
        }

        if(orientation == 0) {
            // resolveSize keeps the computed size for UNSPECIFIED, caps it at the spec size for
            // AT_MOST and takes the spec size for EXACTLY.
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }
    }

    /**
     * Ignores the given bounds and places each child at the corner stored by onMeasure. Those
     * corners are relative to this view, which is what child.layout expects.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Position children
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int childLeft = lp.left;
            int childTop = lp.top;

            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    /**
     * Used when children are inflated from XML, so that their flow attributes are read.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Converts params of another type, keeping only width and height.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Draws the child normally. In debug mode it then draws one arrow across the spacing to the
     * child's right and another below it, using one paint for a per-child margin and another for
     * the layout spacing. A child that forces a new line also gets a short tick across its
     * starting edge.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);

        if (debugMode) {
            // Paints
            Paint lightPaint = createPaint(0xffffff00);
            Paint greenPaint = createPaint(0xff00ff00);
            Paint mainPaint = createPaint(0xffff0000);

            LayoutParams lp = (LayoutParams)child.getLayoutParams();
            // NOT_SET is -1, so the > 0 test also skips unset margins and falls back to the
            // layout-wide spacing.
            if (lp.horizontalMargin > 0) {
                float x = child.getRight();
                float y = child.getTop() + child.getHeight() / 2f;
                canvas.drawLine(x, y, x + lp.horizontalMargin, y, lightPaint);
                // These two short lines form the arrowhead, set 4 px back from the tip.
                canvas.drawLine(x + lp.horizontalMargin - 4, y - 4, x + lp.horizontalMargin, y, lightPaint);
                canvas.drawLine(x + lp.horizontalMargin - 4, y + 4, x + lp.horizontalMargin, y, lightPaint);
            } else if (horizontalSpacing > 0) {
                float x = child.getRight();
                float y = child.getTop() + child.getHeight() / 2f;
                canvas.drawLine(x, y, x + horizontalSpacing, y, greenPaint);
                canvas.drawLine(x + horizontalSpacing - 4, y - 4, x + horizontalSpacing, y, greenPaint);
                canvas.drawLine(x + horizontalSpacing - 4, y + 4, x + horizontalSpacing, y, greenPaint);
            }
            if (lp.verticalMargin > 0) {
                float x = child.getLeft() + child.getWidth() / 2f;
                float y = child.getBottom();
                canvas.drawLine(x, y, x, y + lp.verticalMargin, lightPaint);
                canvas.drawLine(x - 4, y + lp.verticalMargin - 4, x, y + lp.verticalMargin, lightPaint);
                canvas.drawLine(x + 4, y + lp.verticalMargin - 4, x, y + lp.verticalMargin, lightPaint);
            } else if (verticalSpacing > 0) {
                float x = child.getLeft() + child.getWidth() / 2f;
                float y = child.getBottom();
                canvas.drawLine(x, y, x, y + verticalSpacing, greenPaint);
                canvas.drawLine(x - 4, y + verticalSpacing - 4, x, y + verticalSpacing, greenPaint);
                canvas.drawLine(x + 4, y + verticalSpacing - 4, x, y + verticalSpacing, greenPaint);
            }

            if (lp.newLine) {
                // The tick crosses the edge where the forced line begins: the left edge when lines
                // run across, the top edge when they run down.
                if (orientation == 0) {
                    float x = child.getLeft();
                    float y = child.getTop() + child.getHeight() / 2f;
                    canvas.drawLine(x, y - 6, x, y + 6, mainPaint);
                } else {
                    float x = child.getLeft() + child.getWidth() / 2f;
                    float y = child.getTop();
                    canvas.drawLine(x - 6, y, x + 6, y, mainPaint);
                }
            }
        }

        return more;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false makes ViewGroup convert the params through
        // generateLayoutParams(ViewGroup.LayoutParams).
        return p instanceof LayoutParams;
    }

    /**
     * Reads orientation, horizontal spacing, vertical spacing and debug mode. Everything defaults
     * to 0 or false.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, Attrs.Styleable.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_flowHorizontalSpacing, 0);
            verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_flowVerticalSpacing, 0);
            // onMeasure tests only for 0, so any other integer gives vertical lines.
            orientation = a.getInteger(R.styleable.FlowLayout_flowOrientation, 0);
            debugMode = a.getBoolean(R.styleable.FlowLayout_flowDebugDraw, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * Builds an anti-aliased paint with a 2 px stroke; a new one is created on every call.
     */
    private static Paint createPaint(int color) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(color);
        p.setStrokeWidth(2);
        return p;
    }
}
