/*
 * Lists the splash ad events a listener can receive: show, VIP click, success, failure, click.
 */
package com.zenvivel.switchmodel.splash;

/**
 * Splash ad events.
 */
public interface SMSplashCallBack {
    void onShow();

    void onVipClick();

    void onSuccess();

    void onFailed();

    void onClick();
}
