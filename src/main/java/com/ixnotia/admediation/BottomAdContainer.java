/*
 * Lays out ad views pinned to the bottom of the container. Each visible child gets a width capped
 * by an optional maximum and a height that is a fraction of the container's height, and is
 * centered horizontally just above the bottom padding. changeAdHeight and changeMaxWidth store the
 * two shared settings and request layout only when a value changes. onMeasure and onLayout compute
 * the same width and height from these settings, so measured and laid-out child sizes agree.
 */
package com.ixnotia.admediation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BottomAdContainer extends FrameLayout {

    /**
     * Fraction of the container height given to each child; at the default 0 every child gets zero
     * height until changeAdHeight sets a weight.
     */
    private float adHeightWeight = 0.0F;
    /**
     * Zero or negative means no cap; a positive value limits child width only when the inner width
     * is wider.
     */
    private int maxWidth = 0;

    public BottomAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomAdContainer(Context context) {
        this(context, null);
    }

    public void changeAdHeight(float weight) {
        if (adHeightWeight != weight) {
            adHeightWeight = weight;
            requestLayout();
        }
    }

    public void changeMaxWidth(int width) {
        if (maxWidth != width) {
            maxWidth = width;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int realWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int realHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The container always claims the full size offered by the parent spec, whatever the spec
        // mode or the children.
        setMeasuredDimension(realWidthSize, realHeightSize);

        int width = realWidthSize - getPaddingLeft() - getPaddingRight();
        width = maxWidth > 0 && width > maxWidth ? maxWidth : width;
        // The height fraction is taken of the full height with padding not subtracted, e.g. 1920
        // px with weight 0.1 gives 192 px.
        int height = (int) (realHeightSize * adHeightWeight);

        int count = getChildCount();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }

            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int realLeft = getPaddingLeft();
        int realWidth = getWidth() - realLeft - getPaddingRight();
        int realBottom = getHeight();
        int adWidth = maxWidth > 0 && realWidth > maxWidth ? maxWidth : realWidth;
        int adHeight = (int) (realBottom * adHeightWeight);
        // Shifts children right by half the unused width, e.g. inner width 1080 with cap 728 puts
        // them at left padding plus 176.
        realLeft += (realWidth - adWidth) / 2;
        // The child top is the height minus bottom padding minus ad height, so each child's bottom
        // edge rests on the bottom padding.
        realBottom = realBottom - getPaddingBottom() - adHeight;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }

            child.layout(realLeft, realBottom, realLeft + adWidth, realBottom + adHeight);
        }
    }
}
