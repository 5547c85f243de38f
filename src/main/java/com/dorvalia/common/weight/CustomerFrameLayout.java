/*
 * FrameLayout subclass with no behavior of its own. Its three constructors pass straight through,
 * covering creation from code, XML inflation, and inflation with a default style attribute.
 */
package com.dorvalia.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 自定义组合控件的基类（MainTabBtn 把布局填充到其中）
 */
public class CustomerFrameLayout extends FrameLayout {

    public CustomerFrameLayout(Context context) {
        super(context);
    }

    public CustomerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
