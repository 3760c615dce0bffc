/*
 * Frame layout that places every visible child in one sub-rectangle, given as fractions of the
 * container's own size. The weights default to 0, 0, 1, 1, which is the full area, and
 * changeAdWeight replaces them and triggers a new layout.
 */
package com.ixnotia.admediation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class InnerAdContainer extends FrameLayout {

    /**
     * Left and top are the fractions of width and height where the child starts; right and bottom
     * are where it ends. Right must exceed left, and bottom must exceed top, for a positive size.
     */
    private float adLeftWeight = 0;
    private float adTopWeight = 0;
    private float adRightWeight = 1;
    private float adBottomWeight = 1;

    public InnerAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerAdContainer(Context context) {
        this(context, null);
    }

    /**
     * Requests layout only when at least one weight differs, so repeated calls with the same
     * values trigger no new layout.
     */
    public void changeAdWeight(float adLeftWeight, float adTopWeight, float adRightWeight, float adBottomWeight) {
        if (this.adLeftWeight != adLeftWeight
            || this.adTopWeight != adTopWeight
            || this.adRightWeight != adRightWeight
            || this.adBottomWeight != adBottomWeight) {
            this.adLeftWeight = adLeftWeight;
            this.adTopWeight = adTopWeight;
            this.adRightWeight = adRightWeight;
            this.adBottomWeight = adBottomWeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(parentWidth, parentHeight);

        // Example: left 0.1 and right 0.9 on a 500 px parent give a width weight of 0.8 and a 400
        // px child.
        float widthWeight = adRightWeight - adLeftWeight;
        float heightWeight = adBottomWeight - adTopWeight;

        int width = (int) (parentWidth * widthWeight);
        int height = (int) (parentHeight * heightWeight);

        int count = getChildCount();
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();

        // Each edge is computed separately from its weight, so the same 0.1 and 0.9 on 500 px
        // place the child from 50 to 450. Padding is not applied here.
        int left = (int) (width * adLeftWeight);
        int right = (int) (width * adRightWeight);
        int top = (int) (height * adTopWeight);
        int bottom = (int) (height * adBottomWeight);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) child.layout(left, top, right, bottom);
        }
    }
}
