/*
 * Immutable event carrying the reordered map of picked photos after the user changes the order.
 */
package com.dorvalia.screen.capture.event;

import com.dorvalia.screen.capture.bean.CheckBitmapMapBean;

/**
 * 更改顺序后的图片
 */
public class EventPicLoop {

    private final CheckBitmapMapBean checkBean;

    public EventPicLoop(CheckBitmapMapBean checkBean) {
        this.checkBean = checkBean;
    }

    public CheckBitmapMapBean getCheckBean() {
        return checkBean;
    }
}
