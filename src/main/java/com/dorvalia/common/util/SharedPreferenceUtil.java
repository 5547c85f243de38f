/*
 * Reads and writes the default SharedPreferences, choosing the typed put or get call from the
 * runtime type of the value or of the default.
 */
package com.dorvalia.common.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorvalia.common.BasicApplication;

/**
 * 默认 SharedPreferences 的读写，按值的类型存取
 */
public class SharedPreferenceUtil {

    private static SharedPreferences getSp() {
        return PreferenceManager.getDefaultSharedPreferences(BasicApplication.getContext());
    }

    /**
     * 保存：String、Integer、Boolean、Float、Long
     */
    public static void setParam(String key, Object object) {
        // A value of any other type, or null, matches no branch, so apply commits an empty edit.
        SharedPreferences.Editor editor = getSp().edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    /**
     * 读取：类型由默认值决定
     */
    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        // The default decides which getter runs; if the key holds a different type, the
        // SharedPreferences getter throws ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null or unsupported default is handed back unchanged.
        return defaultObject;
    }
}
