/*
 * Static helpers that act through a Context: sending the user to the launcher, reading the package
 * name, and checking whether the current configuration is portrait.
 */
package com.dorvalia.screen.capture.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public class SystemUtil {

    /**
     * 回到桌面
     */
    public static void jumpHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets the home intent start from any Context, such as a service, and not only
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isOrientationPortrait(Context context) {
        // Square or undefined orientations also return false, so false does not always mean
        // landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
