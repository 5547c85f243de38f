/*
 * A lazily created singleton that forwards click events and page events to UMPostUtils, each as an
 * id and a label, using one stored context.
 */
package com.dorvalia.screen.capture.util;

import android.content.Context;

import com.zenvivel.umlibrary.UMPostUtils;

/**
 * 统计上报
 */
public class UMUtil {

    private static UMUtil instance;
    private final Context context;

    private UMUtil(Context context) {
        // Stores the application context so the singleton holds no Activity; once the instance
        // exists, the context passed to later getInstance calls is ignored.
        this.context = context.getApplicationContext();
    }

    public static synchronized UMUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UMUtil(context);
        }
        return instance;
    }

    /**
     * 功能点击事件
     */
    public void functionAction(String id, String label) {
        UMPostUtils.INSTANCE.onEvent(context, id, label);
    }

    /**
     * 页面展示事件
     */
    public void pageAction(String id, String label) {
        UMPostUtils.INSTANCE.onPageEvent(context, id, label);
    }
}
