/*
 * A Runnable that reposts itself through the carrier on every frame while the Scroller is still
 * running, then calls onDone once the Scroller reports that it has finished.
 */
package com.dorvalia.screen.capture.util.floa;

import android.widget.Scroller;

/**
 * 用Scroller计算每一步的位置，通过carrier逐帧回调
 */
public class ScrollRunner implements Runnable {

    private final IScrollCarrier carrier;
    private final Scroller scroller;
    private int lastX;
    private int lastY;

    public ScrollRunner(IScrollCarrier carrier) {
        this.carrier = carrier;
        this.scroller = new Scroller(carrier.getContext());
    }

    public void start(int startX, int startY, int dx, int dy, int duration) {
        // Cancels any run still queued, so a restart during an animation leaves a single loop that
        // begins at startX/startY.
        carrier.removeCallbacks(this);
        lastX = startX;
        lastY = startY;
        scroller.startScroll(startX, startY, dx, dy, duration);
        carrier.post(this);
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // Passing both the old and the new position lets the carrier move by the difference;
            // for example, going from 100 to 130 is a 30 pixel step.
            carrier.onMove(lastX, lastY, x, y);
            lastX = x;
            lastY = y;
            carrier.post(this);
        } else {
            carrier.onDone();
        }
    }
}
