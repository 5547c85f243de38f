/*
 * Stand-in for the ad splash service (ad SDKs are not part of this build): it shows no ad and
 * calls none of the builder's callbacks, so the launch screen's own countdown decides when to
 * go on.
 */
package com.zenvivel.switchmodel.splash;

import android.util.Log;

public class SMSplash {

    public void createSplashView(SplashViewBuilder builder) {
        Log.i("SwitchModel", "createSplashView: no splash ad in this build");
    }
}
