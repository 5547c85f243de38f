/*
 * Reads a named string column from the cursor's current row, throwing IllegalArgumentException
 * when no column has that name.
 */
package com.dorvalia.screen.capture.util.file.img;

import android.database.Cursor;

public class ScanResultUtil {

    /**
     * 读取当前行中列名为key的字符串
     */
    public static String getStringResultByKey(Cursor cursor, String key) {
        return cursor.getString(cursor.getColumnIndexOrThrow(key));
    }
}
