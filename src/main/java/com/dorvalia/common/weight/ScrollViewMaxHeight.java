/*
 * Limits a ScrollView's height to a maximum. The limit comes from the mhsv_max_height attribute,
 * or else from the y400 dimension. onMeasure then lets the view grow with its content up to that
 * limit.
 */
package com.dorvalia.common.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.R;

/**
 * 滚动最大高度控件
 */
public class ScrollViewMaxHeight extends ScrollView {

    private int maxHeight;

    public ScrollViewMaxHeight(Context context) {
        this(context, null);
    }

    public ScrollViewMaxHeight(Context context, AttributeSet attrs) {
        // Chaining with scrollViewStyle keeps the platform's default ScrollView styling.
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public ScrollViewMaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // getDimensionPixelSize rounds the attribute to whole pixels; the fallback dimension is
        // instead truncated by the int cast.
        maxHeight = ta.getDimensionPixelSize(R.styleable.MaxHeightScrollView_mhsv_max_height,
                (int)BasicApplication.getContext().getResources().getDimension(com.px.dimen.R.dimen.y400));
        ta.recycle();
    }

    /**
     * 测量尺寸
     * 
     * @param widthMeasureSpec
     *            宽的测量规范
     * @param heightMeasureSpec
     *            高的测量规范
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced outright by AT_MOST maxHeight. With a 400 px cap,
        // 800 px of content measures 400 and 200 px measures 200.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
