/*
 * Bound service that creates one ViewOutBall when the service starts and hands out a binder to
 * show, remove or briefly toggle it. isBallShow tracks whether the ball is on, and every binder
 * call checks it first.
 */
package com.dorvalia.screen.capture.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dorvalia.screen.capture.weight.ViewOutBall;

/**
 * 持有唯一的全局悬浮球。悬浮球每次显示/移除都会发出EventFloatBall，NotificationService收到后会再次
 * 调用showFloatBall/removeBall，所以两者只在状态改变时才动作，避免循环。
 */
public class FloatService extends Service {

    private FloatBinder floatBinder;
    private ViewOutBall outBall;
    private boolean isBallShow;
    /**
     * Holds the last context passed to setMainContext.
     */
    private Context mainContext;

    @Override
    public void onCreate() {
        super.onCreate();
        floatBinder = new FloatBinder();
        // create() builds the ball once, and show and remove reuse that same view for the life of
        // the service.
        outBall = new ViewOutBall(this).create();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return floatBinder;
    }

    public class FloatBinder extends Binder {

        /**
         * 记录最近绑定本服务的页面或服务
         */
        public void setMainContext(Context context) {
            mainContext = context;
        }

        public void showFloatBall() {
            if (!isBallShow) {
                // 先改状态，show()里发出的事件再回到这里时不再重复显示
                isBallShow = true;
                outBall.show();
            }
        }

        public void removeBall() {
            if (isBallShow) {
                isBallShow = false;
                outBall.remove();
            }
        }

        /**
         * 截图时临时隐藏/恢复悬浮球，悬浮球未开启时不动作
         */
        public void toggle() {
            if (isBallShow) {
                // toggleVisibility leaves isBallShow unchanged, so a hidden ball still counts as
                // shown and removeBall still removes it.
                outBall.toggleVisibility();
            }
        }
    }
}
