package com.dorvalia.common.util;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dorvalia.common.BasicApplication;

import java.io.File;

/**
 * 图片加载：本地路径、资源 id 或文件
 */
public class ImageLoader {

    public static void load(String path, ImageView imageView) {
        // Decoded at a power-of-two sample size that still covers the view's width (the screen
        // width before layout), so large photos do not fill the memory.
        int reqWidth = imageView.getWidth() > 0 ? imageView.getWidth() : BasicApplication.getScreenWidth();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (reqWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= reqWidth) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    public static void load(int res, ImageView imageView) {
        imageView.setImageResource(res);
    }

    public static void load(File file, ImageView imageView) {
        load(file.getAbsolutePath(), imageView);
    }
}
