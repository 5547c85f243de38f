// Stand-in for com.sydo.screenrecord.library.screenshot.AnimationScreenShot of the screen-record
// library, which is not served: shows the captured picture over the screen, shrinks and fades it,
// then reports onFinish().
package com.sydo.screenrecord.library.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

public class AnimationScreenShot {

    private final Context context;
    private final WindowManager windowManager;

    public AnimationScreenShot(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The two flags of the library (status bar and navigation bar shown) don't change this
     * stand-in: the picture always covers the whole screen.
     */
    public void takeScreenshot(final Bitmap bitmap, final OnScreenShotListener listener, boolean statusBarVisible, boolean navBarVisible) {
        new Handler(Looper.getMainLooper()).post(() -> {
            final ImageView view = new ImageView(context);
            view.setImageBitmap(bitmap);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            try {
                windowManager.addView(view, params);
            } catch (Exception e) {
                // Without the overlay grant there is nothing to animate.
                listener.onFinish();
                return;
            }
            view.animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(500).withEndAction(() -> {
                windowManager.removeView(view);
                listener.onFinish();
            }).start();
        });
    }

    public interface OnScreenShotListener {
        void onFinish();
    }
}
