/*
 * Frame layout that ignores its children's own size requests and makes every visible child fill
 * the area inside its padding. All children are stacked at the same origin.
 */
package com.ixnotia.admediation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ForcedMatchFrameLayout extends FrameLayout {

    public ForcedMatchFrameLayout(Context context) {
        this(context, null);
    }

    public ForcedMatchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken whatever the mode, so under AT_MOST or UNSPECIFIED the view still
        // claims exactly the given size.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(parentWidth, parentHeight);

        int width = parentWidth - getPaddingLeft() - getPaddingRight();
        int height = parentHeight - getPaddingTop() - getPaddingBottom();

        int count = getChildCount();
        // Each child is forced to the padded size. For example, a width of 300 with 10 padding on
        // each side gives a 280-wide child.
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the view's own width and height rather than l, t, r, b, because children are laid
        // out relative to this view.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) child.layout(left, top, left+width, top+height);
        }
    }
}
