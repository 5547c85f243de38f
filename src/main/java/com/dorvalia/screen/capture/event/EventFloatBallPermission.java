/*
 * Immutable event carrying whether the floating-window permission was granted.
 */
package com.dorvalia.screen.capture.event;

/**
 * 悬浮窗权限申请结果
 */
public class EventFloatBallPermission {

    private final boolean hasPermission;

    public EventFloatBallPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }
}
