/*
 * Pairs lastRateTime with clickType; the only constructor sets both together, and each can be
 * replaced later through its own setter.
 */
package com.dorvalia.screen.capture.bean;

public class RateBean {

    private long lastRateTime;

    private int clickType;//点击的是第几个


    public RateBean(long lastRateTime, int clickType) {
        this.lastRateTime = lastRateTime;
        this.clickType = clickType;
    }


    public int getClickType() {
        return clickType;
    }

    public long getLastRateTime() {
        return lastRateTime;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setLastRateTime(long lastRateTime) {
        this.lastRateTime = lastRateTime;
    }
}
