/*
 * Gathers app-wide constants: timing, the gallery folder, the pick limit, web page addresses,
 * request codes, Bundle keys and SharedPreferences key names.
 */
package com.dorvalia.screen.capture;

import com.dorvalia.common.util.BasicBitmapUtil;

public class Constant {

    /**
     * 截图前等待状态栏和悬浮球收起的时间(ms)
     */
    public static final int STATUS_BAR_HIDE_DELAY = 500;

    /**
     * Same folder that BasicBitmapUtil writes to, so saved images and screenshots end up together.
     */
    public static final String LOCAL_GALLERY_PATH = BasicBitmapUtil.GALLERY_PATH;

    public static final int ALBUM_PICK_COUNT_MAX = 9;

    /**
     * Web pages for the about screen and the two agreements; StringUtil.initAgreement opens the
     * two agreement pages.
     */
    public static final String SETTING_ABOUT = "https://www.dorvalia.example/about.html";
    public static final String AGREEMENT_SERVICE = "https://www.dorvalia.example/service.html";
    public static final String AGREEMENT_PRIVATE = "https://www.dorvalia.example/privacy.html";

    public static class Defination {
        /**
         * Same value as BasicConstant's REQUEST_FLOAT_WINDOW_OPEN.
         */
        public static final int FLOAT_PERMISSION = 1001;
        public static final int SCREEN_SHOT_FROM_NOTIFICATION = 1002;
        public static final int SCREEN_SHOT_FROM_WEBVIEW = 1003;
        /**
         * 与首页菜单位置(1 拼长图、2 台词拼接)作为PIC_FROM的取值区分
         */
        public static final int PIC_FROM_HISTORY = 1004;
    }

    public static class IntentKeys {
        /**
         * Bundle keys; StringUtil puts TITLE and WEB_URL when it opens an agreement page.
         */
        public static final String BUNDLE = "bundle";
        public static final String PIC_MAP = "pic_map";
        public static final String PIC_URL_LOCAL = "pic_url_local";
        public static final String PIC_FROM = "pic_from";
        public static final String TITLE = "title";
        public static final String WEB_URL = "web_url";
    }

    public static class SharedPreferencesKey {
        /**
         * Each key string equals its constant name, and AppConfig reads and writes most of them
         * through SharedPreferenceUtil.
         */
        public static final String sp_first_launch = "sp_first_launch";
        public static final String sp_history_web = "sp_history_web";
        public static final String sp_history_pic = "sp_history_pic";
        public static final String sp_show_float = "sp_show_float";
        public static final String sp_shot_sound = "sp_shot_sound";
        public static final String sp_shot_vibrate = "sp_shot_vibrate";
        public static final String sp_shot_preview = "sp_shot_preview";
        public static final String sp_float_auto = "sp_float_auto";
        public static final String sp_doc_setting = "sp_doc_setting";
    }
}
