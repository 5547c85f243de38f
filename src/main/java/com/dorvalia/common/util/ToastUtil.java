/*
 * Shows a short toast, using the application context from BasicApplication when no context is
 * given.
 */
package com.dorvalia.common.util;

import android.content.Context;
import android.widget.Toast;

import com.dorvalia.common.BasicApplication;

/**
 * 短时提示
 */
public class ToastUtil {

    public static void showToast(String msg) {
        showToast(BasicApplication.getContext(), msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
