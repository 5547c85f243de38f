/*
 * Plain title and address pair for one entry in the web long-screenshot history.
 */
package com.dorvalia.screen.capture.bean;

/**
 * 网页长截图的历史地址
 */
public class HistoryWebBean {

    private String title;
    private String address;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
