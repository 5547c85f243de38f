/*
 * Inflates its own layout into this FrameLayout, then on request builds a library SplashView
 * inside the inner container using IDs from Constant, shows it, and reports through the caller's
 * callback.
 */
package com.dorvalia.screen.capture.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ido.news.splashlibrary.callback.SplashCallBack;
import com.ido.news.splashlibrary.view.SplashView;
import com.ido.news.splashlibrary.view.SplashViewBuilder;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;

public class ViewSplash extends FrameLayout {
    /**
     * Found once in init; every splash built by showSplash is placed here.
     */
    private FrameLayout splashContainer;
    private Context context;
    private SplashView idoSplash;

    public ViewSplash(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // With attachToRoot true the returned view is this layout itself, so findViewById searches
        // the freshly inflated children.
        View splashView = LayoutInflater.from(context).inflate(R.layout.view_splash, this, true);
        splashContainer = splashView.findViewById(R.id.splash_container);
    }

    /**
     * Each call builds a new SplashView and replaces idoSplash without touching the previous one.
     */
    public void showSplash(SplashCallBack splashCallBack) {
        idoSplash = new SplashViewBuilder(context)
                .setViewGroup(splashContainer)
                .setTxNativePosID(Constant.GDT_SPLASH_ID)
                .setTtAppId(Constant.TT_APP_ID)
                .setTtNativePosID(Constant.TT_SPLASH_ID)
                .setIsFullShow(false)
                .setCallBack(splashCallBack)
                .creat();
        idoSplash.show();
    }
}
