/*
 * Plain data for one home-page menu item: image resource, title and type. id can be set but has no
 * getter here.
 */
package com.dorvalia.screen.capture.bean;

/**
 * 首页菜单
 */
public class MenuBean {

    private String id;
    private int imgRes;
    private String title;
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
