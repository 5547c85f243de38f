/*
 * Holds shared constants; its nested class keeps the request code for the floating-window
 * permission page.
 */
package com.dorvalia.common;

/**
 * 公共常量
 */
public class BasicConstant {

    public static class IntentKeysBase {

        public static class IntentRequest {
            // 悬浮窗权限设置页的请求码
            public static final int REQUEST_FLOAT_WINDOW_OPEN = 1001;
        }
    }
}
