/*
 * Shows the user agreement on first start, then a splash view, and opens MainActivity once the
 * activity is in the foreground. mCanJump is a gate shared by doNext, onResume and onPause. While
 * the activity is resumed, any doNext redirects. While it is paused, a doNext only sets the gate,
 * and the next onResume redirects. Splash callbacks and a fallback countdown runnable both call
 * doNext, so the redirect still happens if the splash never calls back.
 */
package com.dorvalia.screen.capture.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.AppUtils;
import com.zenvivel.dtcommon.privacy.AgreementDialog;
import com.zenvivel.switchmodel.SMHolder;
import com.zenvivel.switchmodel.splash.SMSplashCallBack;
import com.zenvivel.switchmodel.splash.SplashViewBuilder;
import com.zenvivel.umlibrary.UMPostUtils;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.screen.capture.AppConfig;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.util.SdkUtil;
import com.dorvalia.screen.capture.view.activity.base.BaseActivity;

public class ActivityLaunch extends BaseActivity {

    private boolean mCanJump = false;
    private SplashViewBuilder builder;
    private FrameLayout mSplashContainer;
    /**
     * Built on the UI thread, so the countdown runnable runs on the main looper.
     */
    private Handler handler = new Handler();
    /**
     * Countdown step counter, advanced only by the runnable.
     */
    private int count = 0;
    private Runnable runnable = null;

    @Override
    protected int setLayout() {
        return R.layout.activity_launch;
    }

    @Override
    protected void init() {
        mSplashContainer = findViewById(R.id.container);
        // showSplash loads the splash only once the agreement is accepted (or was before), so no
        // splash callback can redirect while the agreement is pending.
        showAgreement();
    }

    /**
     * This keeps showSplash from posting the countdown runnable more than once.
     */
    private boolean isShowed = false;

    private void showAgreement() {
        //如果用户之前打开过就不显示
        if (AppConfig.isFirstStart()) {
            showUserAgreementDialog();
        } else {
            showSplash();
        }
    }

    private void showUserAgreementDialog() {
        AgreementDialog dialog = new AgreementDialog(this, getString(R.string.welcome_dialog_notice));
        dialog.setOkClick(new AgreementDialog.OnBtnClickListener() {
            @Override
            public void onOkClick() {
                dialog.dialogDismiss();
                // Consent is recorded and the SDKs are initialised before the splash is created.
                UMPostUtils.INSTANCE.submitPolicyGrant(getApplication(), true);
                SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
                SdkUtil.getInstance(getApplication()).initAllSdks();
                showSplash();
            }

            @Override
            public void onUnOKClick() {
                dialog.dialogDismiss();
                // Refusing the agreement exits the whole app rather than only this screen.
                AppUtils.exitApp();
            }
        });
        // The dialog is shown 300 ms after init instead of during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 300);
    }

    private void initRunnable() {
        // The runnable reposts itself through this field, so it is built once and reused.
        if (runnable != null)
            return;
        runnable = () -> {
            // Starting at count 0, it runs at 300, 800 and 1300 ms after showSplash. On the third run
            // it sets the gate and redirects 500 ms later.
            if (count >= 2) {
                mCanJump = true;
                doNext();
            } else {
                count++;
                handler.postDelayed(runnable, 500);
            }
        };
    }

    private void createSplash() {
        initRunnable();
        builder = new SplashViewBuilder(this)
                .setViewGroup(mSplashContainer)
                .setTxNativePosID("TX_SPLASH_POS_ID")// 广点通
                .setTtNativePosID("TT_SPLASH_POS_ID")
                .setCountDownDuration(2)
                .setIsShowVip(false)
                .setCallBack(new SMSplashCallBack() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onVipClick() {

                        doNext();
                    }

                    @Override
                    public void onSuccess() {

                        doNext();
                    }

                    @Override
                    public void onFailed() {

                        doNext();
                    }

                    @Override
                    public void onClick() {

                        doNext();
                    }
                });
        SMHolder.Companion.getInstance().getSplash().createSplashView(builder);
    }

    private void showSplash() {
        if (!isShowed) {
            isShowed = true;
            // createSplash builds the runnable posted below.
            createSplash();
            handler.postDelayed(runnable, 300);
        }
    }

    /**
     * A redirect can be posted more than once, for example by a splash callback and then the
     * countdown. The isFinishing check in redirect2Main stops a second start after the first has
     * finished the activity.
     */
    private void doNext() {
        if (!mCanJump) {
            mCanJump = true;
            return;
        } else {
            redirect2Main(500);
        }
    }

    private void redirect2Main(long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    redirect2Main();
                }
            }
        }, delay);
    }

    private void redirect2Main() {
        Intent intent = new Intent(ActivityLaunch.this, MainActivity.class);
        // MainActivity receives isSplash=true to tell that it was opened from this screen.
        intent.putExtra("isSplash", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCanJump) {
            doNext();
        }
        // Armed after the check, so the first onResume never redirects by itself but lets the next
        // doNext go through.
        mCanJump = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        mCanJump = false;
    }

}
