/*
 * Serializable entry in the photo pick list that holds the file path and the pick order. type has
 * no setter, so it stays 0 unless deserialization fills it.
 */
package com.dorvalia.screen.capture.bean;

import java.io.Serializable;

/**
 * 选图列表中的一张图片
 */
public class PhotoPickBean implements Serializable {

    private String photoPath;

    /**
     * 选中的顺序，从0开始
     */
    private int operateIndex;

    /**
     * 0 普通图片
     */
    private int type = 0;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getOperateIndex() {
        return operateIndex;
    }

    public void setOperateIndex(int operateIndex) {
        this.operateIndex = operateIndex;
    }

    public int getType() {
        return type;
    }
}
