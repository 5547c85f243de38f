/*
 * Writes a bitmap as a PNG into a fixed pictures subfolder and reports the outcome through
 * ISavePic. The folder path is computed once when the class loads, and the app's constants reuse
 * it.
 */
package com.dorvalia.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存
 */
public class BasicBitmapUtil {
    // 相册目录，截图也存在这里（Constant.LOCAL_GALLERY_PATH）
    public static final String GALLERY_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + File.separator + "ScreenCapture";

    public interface ISavePic {
        void onSuccess(File file);

        void onError();
    }

    /**
     * 把图片以 PNG 存到相册目录（文件名为当前毫秒数），在调用线程上回调。
     * toGallery 时再交给媒体库扫描，使其出现在系统相册中。
     */
    public static void savePic(Context context, Bitmap bitmap, boolean toGallery, ISavePic iSavePic) {
        // If mkdirs cannot create the folder, opening the stream below throws, and the catch
        // reports the failure through onError.
        File dir = new File(GALLERY_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".png");
        boolean saved;
        // Try-with-resources closes the stream, and an exception from compress or from closing
        // counts as a failed save. PNG is lossless, so the quality value 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            saved = false;
        }
        if (!saved) {
            iSavePic.onError();
            return;
        }
        if (toGallery) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        }
        iSavePic.onSuccess(file);
    }
}
