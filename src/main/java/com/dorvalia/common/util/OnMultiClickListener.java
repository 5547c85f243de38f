/*
 * Click listener that forwards to onMultiClick only when at least 500 ms of elapsed realtime have
 * passed since the last accepted click on this instance.
 */
package com.dorvalia.common.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：同一监听器在间隔内的再次点击被丢弃
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    // Starts one interval back, so the first click always passes.
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example: with a click accepted at 1000, a tap at 1400 is dropped and one at 1500 passes.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
