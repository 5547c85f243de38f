/*
 * Lazily created singleton that initializes the UMPostUtils library with the key from UMConstants.
 */
package com.dorvalia.screen.capture.util;

import android.app.Application;

import com.dorvalia.screen.capture.constants.UMConstants;
import com.zenvivel.umlibrary.UMPostUtils;

/**
 * 第三方SDK初始化，只能在用户同意隐私协议之后调用
 */
public class SdkUtil {

    private static SdkUtil instance;
    private final Application application;

    private SdkUtil(Application application) {
        this.application = application;
    }

    public static synchronized SdkUtil getInstance(Application application) {
        if (instance == null) {
            // Only the first Application passed is kept; later arguments are ignored.
            instance = new SdkUtil(application);
        }
        return instance;
    }

    public void initAllSdks() {
        // Each call runs init again; MyApplication calls it only when this is not the first start.
        UMPostUtils.INSTANCE.init(application, UMConstants.UM_KEY);
    }
}
