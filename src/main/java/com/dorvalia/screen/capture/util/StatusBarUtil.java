/*
 * Extends the common StatusBarUtil with ways to close the notification shade.
 */
package com.dorvalia.screen.capture.util;

import android.content.Context;
import android.content.Intent;

import com.dorvalia.common.util.LogUtil;
import com.dorvalia.screen.capture.AppConfig;

public class StatusBarUtil extends com.dorvalia.common.util.sys.StatusBarUtil {

    /**
     * 收起通知栏；系统不允许时只记录日志
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object service = context.getSystemService("statusbar");
            // Uses reflection on the statusbar system service. Any failure, including a null
            // service or a missing method, lands in the catch and is only logged.
            service.getClass().getMethod("collapsePanels").invoke(service);
        } catch (Exception e) {
            LogUtil.e(AppConfig.APP_TAG + "StatusBarUtil", "collapseStatusBar:" + e);
        }
    }

    /**
     * 关闭系统对话框(通知栏等)，Android 12起非系统应用调用会抛出SecurityException
     */
    public static void closeSystemDialog(Context context) {
        // There is no catch here, so an exception goes to the caller.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
