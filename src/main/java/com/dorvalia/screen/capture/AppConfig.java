/*
 * Typed getters and setters over SharedPreferenceUtil for the app's settings. Each getter passes a
 * default whose type picks the stored type, then casts the returned Object back. The floating-ball
 * position is kept as a DocSettingBean serialized to JSON with Gson.
 */
package com.dorvalia.screen.capture;

import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.screen.capture.Constant.SharedPreferencesKey;
import com.dorvalia.screen.capture.bean.DocSettingBean;
import com.google.gson.Gson;

/**
 * 应用配置，全部保存在SharedPreferences中
 */
public class AppConfig {

    /**
     * Prefix for log tags, as in ScreenCapture_MyApplication.
     */
    public static final String APP_TAG = "ScreenCapture_";

    public static boolean isFirstStart() {
        // True while sp_first_launch holds no int or a stored 0; any other int ends the
        // first-start state.
        return (int) SharedPreferenceUtil.getParam(SharedPreferencesKey.sp_first_launch, 0) == 0;
    }

    public static boolean isShowFloatWindow() {
        // Defaults when nothing is stored: float window off, sound on, vibrate off, preview on,
        // auto float off.
        return (boolean) SharedPreferenceUtil.getParam(SharedPreferencesKey.sp_show_float, false);
    }

    public static void setShowFloatWindow(boolean show) {
        SharedPreferenceUtil.setParam(SharedPreferencesKey.sp_show_float, show);
    }

    public static boolean getShotCutSound() {
        return (boolean) SharedPreferenceUtil.getParam(SharedPreferencesKey.sp_shot_sound, true);
    }

    public static void setShotCutSound(boolean sound) {
        SharedPreferenceUtil.setParam(SharedPreferencesKey.sp_shot_sound, sound);
    }

    public static boolean getShotCutVibrate() {
        return (boolean) SharedPreferenceUtil.getParam(SharedPreferencesKey.sp_shot_vibrate, false);
    }

    public static void setShotCutVibrate(boolean vibrate) {
        SharedPreferenceUtil.setParam(SharedPreferencesKey.sp_shot_vibrate, vibrate);
    }

    public static boolean getShotCutPreview() {
        return (boolean) SharedPreferenceUtil.getParam(SharedPreferencesKey.sp_shot_preview, true);
    }

    public static void setShotCutPreview(boolean preview) {
        SharedPreferenceUtil.setParam(SharedPreferencesKey.sp_shot_preview, preview);
    }

    public static boolean getFloatAuto() {
        return (boolean) SharedPreferenceUtil.getParam(SharedPreferencesKey.sp_float_auto, false);
    }

    public static void setFloatAuto(boolean auto) {
        SharedPreferenceUtil.setParam(SharedPreferencesKey.sp_float_auto, auto);
    }

    public static DocSettingBean getSetting() {
        String json = (String) SharedPreferenceUtil.getParam(SharedPreferencesKey.sp_doc_setting, "");
        // Missing or empty JSON yields a fresh bean with both ball coordinates at 0.
        if (json == null || "".equals(json)) {
            return new DocSettingBean();
        }
        // A new Gson is made on each call, and it parses whatever setSetting last wrote.
        return new Gson().fromJson(json, DocSettingBean.class);
    }

    public static void setSetting(DocSettingBean bean) {
        SharedPreferenceUtil.setParam(SharedPreferencesKey.sp_doc_setting, new Gson().toJson(bean));
    }
}
