/*
 * Mutable holder pairing a save time with the path string resPathAbs; no constructor takes values,
 * so they stay 0 and null until set.
 */
package com.dorvalia.screen.capture.bean;

/**
 * 历史记录中的图片
 */
public class HistoryPicBean {

    private long saveTime;

    private String resPathAbs;

    public String getResPathAbs() {
        return resPathAbs;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setResPathAbs(String resPathAbs) {
        this.resPathAbs = resPathAbs;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
