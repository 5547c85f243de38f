/*
 * Callbacks a ScrollRunner needs from the object it animates: a context for the Scroller,
 * per-frame old and new positions, a completion call, and a way to queue and cancel itself.
 */
package com.dorvalia.screen.capture.util.floa;

import android.content.Context;

/**
 * ScrollRunner驱动的对象：接收每一步的位置变化
 */
public interface IScrollCarrier {

    Context getContext();

    /**
     * 从(oldX, oldY)移动到(newX, newY)
     */
    void onMove(int oldX, int oldY, int newX, int newY);

    void onDone();

    /**
     * 在下一帧执行runnable
     */
    boolean post(Runnable runnable);

    boolean removeCallbacks(Runnable runnable);
}
