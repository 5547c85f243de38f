/*
 * Registers this Application as a static context, records the default display's width and height
 * in static fields, stops the finalizer watchdog daemon by reflection, then starts the network
 * monitor singleton with itself. Static getters expose these values app-wide; before onCreate
 * runs, getContext returns null and both sizes read 0.
 */
package com.dorvalia.common;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.dorvalia.common.util.NetWorkMonitorManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BasicApplication extends Application {
    private static Context context;

    private static int screenWidth;
    private static int screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        initScreen();

        // Any failure in the reflective lookup or call is caught and printed, so startup still
        // reaches the network monitor init.
        try {
            // Stop the FinalizerWatchdogDaemon through reflection
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            // stop is declared on the watchdog's superclass, so it is looked up there and invoked
            // on the singleton read from the static INSTANCE field.
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        NetWorkMonitorManager.getInstance().init(this);
    }

    public void initTencentX5() {
    }

    public static BasicApplication getContext() {
        return (BasicApplication) context;
    }

    private void initScreen() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        setScreenWidth(screenWidth);
        setScreenHeight(screenHeight);
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenHeight(int screenHeight) {
        BasicApplication.screenHeight = screenHeight;
    }

    public static void setScreenWidth(int screenWidth) {
        BasicApplication.screenWidth = screenWidth;
    }
}
