/*
 * Starts external screens with ACTION_VIEW intents: the store listing for this package, or a URL
 * read from a Bundle.
 */
package com.dorvalia.screen.capture.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.screen.capture.Constant;

public class WebUtil {

    /**
     * 打开应用市场中本应用的页面，没有应用市场时提示
     */
    public static void jumpMarketRate(Activity activity) {
        // The market scheme resolves only when a store app is installed; otherwise startActivity
        // throws ActivityNotFoundException, which the catch turns into a toast.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, "您的手机没有安装应用市场");
        }
    }

    /**
     * 用浏览器打开bundle中的WEB_URL
     */
    public static void redirect2WebX5(Activity activity, Bundle bundle) {
        // The bundle must hold WEB_URL, and an ActivityNotFoundException thrown here reaches the
        // caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bundle.getString(Constant.IntentKeys.WEB_URL)));
        activity.startActivity(intent);
    }
}
