/*
 * Immutable event carrying the code for a change of height-adjust mode.
 */
package com.dorvalia.screen.capture.event;

/**
 * 图片调整高度模式：2 长按进入，1 轻点退出
 */
public class EventViewPhotoSizeChange {

    private final int type;

    public EventViewPhotoSizeChange(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
