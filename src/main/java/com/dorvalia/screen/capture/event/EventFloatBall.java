/*
 * Immutable event carrying whether the floating ball was shown or removed.
 */
package com.dorvalia.screen.capture.event;

/**
 * 悬浮球显示(true)或移除(false)
 */
public class EventFloatBall {

    private final boolean isShow;

    public EventFloatBall(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
