package com.seltarex.wificonnectionapp.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Needs at least one child, because only getChildAt(0) is measured and laid out.
 */
public class SquareView extends ViewGroup {

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The child fills the whole view.
        getChildAt(0).layout(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(0);
        // measure the child as a square based on the width
        child.measure(widthMeasureSpec, widthMeasureSpec);
        // The height copies the resolved width, which keeps the view square. The child is measured
        // again at exactly that size.
        int size = resolveSize(child.getMeasuredWidth(), widthMeasureSpec);
        int exactSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        child.measure(exactSpec, exactSpec);
        setMeasuredDimension(size, size);
    }
}
