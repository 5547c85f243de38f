/*
 * Serializable holder for picked photos. LinkedHashMap keeps the order in which entries were put,
 * and PhotoPickBean is Serializable too, so the whole map can travel in a Bundle.
 */
package com.dorvalia.screen.capture.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 选中的图片，按选中顺序保存
 */
public class CheckBitmapMapBean implements Serializable {

    private LinkedHashMap<Integer, PhotoPickBean> pickBmp = new LinkedHashMap<>();

    public LinkedHashMap<Integer, PhotoPickBean> getPickBmp() {
        return pickBmp;
    }

    public void setPickBmp(LinkedHashMap<Integer, PhotoPickBean> pickBmp) {
        this.pickBmp = pickBmp;
    }
}
