/*
 * Immutable event carrying the web long-screenshot authorization code.
 */
package com.dorvalia.screen.capture.event;

/**
 * 网页长截图授权结果：1 已授权，0 未授权
 */
public class EventWebScroll {

    private final int type;

    public EventWebScroll(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
