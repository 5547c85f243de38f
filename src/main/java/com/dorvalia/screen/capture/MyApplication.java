/*
 * Application entry point. It registers lifecycle logging that writes an info line when an
 * activity goes to the back or comes to the front. It then initializes the third-party SDKs unless
 * this is the first start.
 */
package com.dorvalia.screen.capture;

import android.app.Activity;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.view.ActivityManager;
import com.dorvalia.screen.capture.util.SdkUtil;

public class MyApplication extends BasicApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is passed to ActivityManager, which supplies the lifecycle callbacks
        // registered here.
        registerActivityLifecycleCallbacks(ActivityManager.getActivityLifecycleCallbacks(new ActivityManager.OnAppStatusListener() {
            @Override
            public void onBack(Activity activity) {
                LogUtil.i(AppConfig.APP_TAG + "MyApplication", "onBack:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onFront(Activity activity) {
                LogUtil.i(AppConfig.APP_TAG + "MyApplication", "onFront:" + activity.getClass().getSimpleName());
            }
        }));
        // 首次启动时SDK在同意隐私协议后由ActivityLaunch初始化
        if (!AppConfig.isFirstStart()) {
            SdkUtil.getInstance(this).initAllSdks();
        }
    }
}
