// Stand-in for com.zenvivel.dtcommon.utils.PackageUtils of the dtcommon library, which is not
// served: gives the app's label.
package com.zenvivel.dtcommon.utils;

import android.content.Context;

public class PackageUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
