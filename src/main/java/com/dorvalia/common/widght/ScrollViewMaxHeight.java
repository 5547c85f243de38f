/*
 * Limits the scroll view's height to a maximum read from the mhsv_max_height attribute, or from a
 * dimension resource when it is absent. The limit is applied by replacing the height measure spec
 * on every measure pass.
 */
package com.dorvalia.common.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.R;

public class ScrollViewMaxHeight extends ScrollView {

    private int maxHeight;

    public ScrollViewMaxHeight(Context context) {
        this(context, null);
    }

    public ScrollViewMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public ScrollViewMaxHeight(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // getDimensionPixelSize rounds the attribute to whole pixels; the fallback is read through
        // the application context and truncated by the cast.
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_mhsv_max_height, (int) BasicApplication.getContext().getResources().getDimension(com.px.dimen.R.dimen.y400));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded and replaced with AT_MOST maxHeight, so shorter
        // content wraps and taller content is capped at maxHeight and scrolls.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
