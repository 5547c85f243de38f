package com.dorvalia.screen.capture.constants;

/**
 * UM 常量
 */
public class UMConstants {
    /* 公共统计 */
    public static final String UM_KEY = "YOUR_UMENG_APP_KEY";
}
