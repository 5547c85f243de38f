/*
 * Loads the device's external image list from MediaStore on a new background thread, newest first,
 * and hands the caller's Handler the paths of images whose files still exist. start only spawns
 * the thread. doScan runs the query and closes the cursor whatever happens. parseData walks every
 * row and posts a single message whose what is 1 and whose obj is an ArrayList of PhotoPickBean.
 */
package com.dorvalia.screen.capture.util.file.img

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import com.dorvalia.screen.capture.bean.PhotoPickBean
import java.io.File

object ImageScanHelper {

    fun start(context: Context, handler: Handler) {
        Thread{
            doScan(context, handler)
        }.start()
    }

    private fun doScan(context: Context, handler: Handler) {
        val columns = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE
        )

        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " desc"
            )
            // When the query returns null or has no rows, parseData is never called, so the
            // handler receives no message at all rather than an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                parseData(cursor, handler)
            }
        } finally {
            cursor?.close()
        }
    }

    private fun parseData(cursor: Cursor, handler: Handler) {
        val list = arrayListOf<PhotoPickBean>()
        // The loop is do-while because doScan has already moved to the first row; moveToNext
        // returning false ends it after the last row.
        do {
            val path =
                ScanResultUtil.getStringResultByKey(cursor, MediaStore.Images.ImageColumns.DATA)
            val file = File(path)
            // Rows whose file no longer exists on disk are dropped, so the list can be shorter
            // than the cursor.
            if (file.exists()) {
                val photoBean = PhotoPickBean().apply {
                    photoPath = path
                }
                list.add(photoBean)
            }
        } while (cursor.moveToNext())

        val msg = Message()
        msg.what = 1
        msg.obj = list
        handler.sendMessage(msg)
    }
}
