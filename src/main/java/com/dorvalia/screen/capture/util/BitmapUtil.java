/*
 * Bitmap helpers built on BasicBitmapUtil: one rescales a drawable by redrawing it into a new
 * bitmap, the other renders the full content of a ScrollView.
 */
package com.dorvalia.screen.capture.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ScrollView;

import com.dorvalia.common.util.BasicBitmapUtil;

public class BitmapUtil extends BasicBitmapUtil {

    /**
     * 把drawable缩放到w x h像素
     */
    public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /**
     * 截取ScrollView的全部内容(包括屏幕外的部分)
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // The height is the sum of the children, so content scrolled off screen is included.
            // With no children or zero height, createBitmap throws IllegalArgumentException.
            h += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
