/*
 * Immutable event carrying a screenshot result code.
 */
package com.dorvalia.screen.capture.event;

/**
 * 截图结果：0 未获授权，2 已保存
 */
public class EventShot {

    private final int type;

    public EventShot(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
