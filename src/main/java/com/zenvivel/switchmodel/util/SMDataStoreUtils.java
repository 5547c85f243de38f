/*
 * Reads and writes string values in one private SharedPreferences file named switch_model, which
 * getSp opens again on every call.
 */
package com.zenvivel.switchmodel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the switch module's values in its own SharedPreferences file.
 */
public class SMDataStoreUtils {
    private static final String SP_NAME = "switch_model";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() writes to disk in the background, but readString sees the new value at once.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String readString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }
}
