/*
 * Queries two vendor content providers: one tells whether the app may start activities from the
 * background, the other gives the launcher's shortcut permission for the app. Each method runs one
 * query filtered by the app's own package or launch component, and closes its cursor before
 * returning.
 */
package com.dorvalia.common.util.devices;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class DevicesUtils_VIVO {
    /**
     * Any case it cannot read counts as granted and returns true: no cursor, no row, or any thrown
     * error. Only a row whose currentstate differs from 1 yields false.
     */
    public static boolean getVivoBgStartActivityPermissionStatus(Context context) {
        String packageName = context.getPackageName();
        try {
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
            Cursor cursor = context.getContentResolver().query(uri, null, "pkgname = ?", new String[]{packageName}, null);
            if (cursor == null) {
                return true;
            }
            if (!cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            int currentState;
            try {
                // The finally block closes the cursor even if getInt throws for a missing column.
                // That throw then reaches the outer catch, which returns true.
                currentState = cursor.getInt(cursor.getColumnIndex("currentstate"));
            } finally {
                cursor.close();
            }
            return currentState == 1;
        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns -1 when no favorites row matches the app's launch component, and otherwise the low
     * four bits of shortcutPermission. The app must have a launch intent, since getComponent is
     * called on it directly.
     */
    public static int vivoShortcutPermission(Context context) throws Exception {
        Uri uri = Uri.parse("content://com.bbk.launcher2.settings/favorites");
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The selection value is the launch component written as package, a slash, then the full
        // class name, and it must equal the stored intent column exactly.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"intent", "shortcutPermission"}, "intent=?", new String[]{launchIntentForPackage.getComponent().getPackageName() + "/" + launchIntentForPackage.getComponent().getClassName()}, null);
        int permission = -1;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                // Masking with 15 keeps bits 0 to 3, so a stored value of 19 gives 3.
                permission = cursor.getInt(cursor.getColumnIndex("shortcutPermission")) & 15;
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return permission;
    }
}
