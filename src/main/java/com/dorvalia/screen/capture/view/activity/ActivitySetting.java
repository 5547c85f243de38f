/*
 * Runs the settings screen: it loads stored preferences into switches, writes each user change
 * back through AppConfig, and logs every action through UMUtil. The floating-button switch does
 * not store anything directly. It drives two service binders that arrive asynchronously from
 * callbacks passed to initFloatService and initNotificationService, so show and remove calls do
 * nothing for a service whose binder has not yet been delivered. Turning the button on first
 * checks overlay permission and, if it is missing, opens a permission screen. onEvent later
 * repeats the show step when it receives an EventFloatBallPermission event whose permission flag
 * is true. onResume re-reads the floating-button state each time the screen returns.
 */
package com.dorvalia.screen.capture.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zenvivel.dtcommon.privacy.ICPActivity;
import com.zenvivel.dtcommon.utils.Utils;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.screen.capture.AppConfig;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.event.EventFloatBallPermission;
import com.dorvalia.screen.capture.service.FloatService;
import com.dorvalia.screen.capture.service.FloatServiceConnection;
import com.dorvalia.screen.capture.service.NotificationService;
import com.dorvalia.screen.capture.service.NotificationServiceConnection;
import com.dorvalia.screen.capture.util.DialogUtil;
import com.dorvalia.screen.capture.util.StringUtil;
import com.dorvalia.screen.capture.util.UMUtil;
import com.dorvalia.screen.capture.util.WebUtil;
import com.dorvalia.screen.capture.view.activity.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;

public class ActivitySetting extends BaseActivity{
    private LinearLayout llFeedBack, llRate, llAbout;
    private TextView tvNormalTitle, tvAgreement, icp;
    private Switch swFloat;
    private Switch swPreview;
    private Switch swShake;
    private Switch swFloatAuto, swSound, swVibrate;
    private RelativeLayout rlInterval;
    /**
     * Stays null until the notification service callback in init delivers a binder, so every use
     * below checks for null first.
     */
    private NotificationService.NotificationBinder notificationBinder;
    /**
     * Set asynchronously by the float service callback in init; until then the show and remove
     * calls skip the ball.
     */
    private FloatService.FloatBinder floatBinder;

    @Override
    protected int setLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        tvAgreement = findViewById(R.id.tvAgreement);
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        llFeedBack = findViewById(R.id.llFeedBack);
        llRate = findViewById(R.id.llRate);
        llAbout = findViewById(R.id.llAbout);
        swFloat = findViewById(R.id.swFloat);
        swPreview = findViewById(R.id.swPreview);
        swFloatAuto = findViewById(R.id.swFloatAuto);
        swSound = findViewById(R.id.swSound);
        swVibrate = findViewById(R.id.swVibrate);
        swShake = findViewById(R.id.swShake);
        rlInterval = findViewById(R.id.rlInterval);
        icp = findViewById(R.id.icp);
        icp.setText(Html.fromHtml("备案号：<u>京ICP备18060885号-16A</u>"));

        tvNormalTitle.setText("设置");
        StringUtil.initAgreement(this, tvAgreement);
        initFloatService(new FloatServiceConnection.IConnection() {
            @Override
            public void onConnect(FloatService.FloatBinder binder) {
                ActivitySetting.this.floatBinder = binder;
            }
        });
        initNotificationService(new NotificationServiceConnection.IConnection() {
            @Override
            public void onConnect(NotificationService.NotificationBinder binder) {
                ActivitySetting.this.notificationBinder = binder;
            }
        });
        // Each initSetting method calls setChecked before it attaches its listener, so loading the
        // stored value on this first pass runs no handler and logs no event.
        initSettingFloat();
        initSettingPreview();
        initSettingFloatAuto();
        initSettingSound();
        initSettingVibrate();
        initSettingShake();
        initInterval();
        initBtn();
    }

    private void initInterval() {
        rlInterval.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The interval row only logs and shows a notice dialog; nothing is stored and no
                // other switch is changed.
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_JianGeJieTu", "间隔截图");
                DialogUtil.showCommonNoticeSingle(ActivitySetting.this, "敬请期待", null);
            }
        });
        icp.setOnClickListener(v -> startActivity(new Intent(this, ICPActivity.class)));
    }

    private void initBtn() {
        llFeedBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens an email composer with a fixed recipient and subject, then logs the click.
                Utils.INSTANCE.sendEmail(ActivitySetting.this, "feedback@mail.example", "建议反馈");
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_JianYiFanKui", "建议反馈");
            }
        });
        llRate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_JianYiFanKui", "好评");
                WebUtil.jumpMarketRate(ActivitySetting.this);
            }
        });
        llAbout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The title and URL keys are read by the web page that redirect2WebX5 opens; here
                // the URL comes from Constant.SETTING_ABOUT.
                Bundle bundle = new Bundle();
                bundle.putString(Constant.IntentKeys.TITLE, "关于我们");
                bundle.putString(Constant.IntentKeys.WEB_URL, Constant.SETTING_ABOUT);
                WebUtil.redirect2WebX5(ActivitySetting.this, bundle);
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_GuanYuWoMen", "关于我们");
            }
        });
    }

    private void initSettingShake() {
        swShake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box only shows a notice. setChecked(false) then runs this listener
                // again with false, so that second pass only logs.
                if (isChecked) {
                    DialogUtil.showCommonNoticeSingle(ActivitySetting.this, "敬请期待", null);
                    swShake.setChecked(false);
                }
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_YaoYiYao", "摇一摇截图");
            }
        });
    }

    private void initSettingVibrate() {
        // The stored value is applied before the listener exists, so this load is not recorded
        // back into AppConfig or the log.
        swVibrate.setChecked(AppConfig.getShotCutVibrate());
        swVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written on every toggle with no confirmation; the log label gets an on or off
                // suffix from the same flag.
                AppConfig.setShotCutVibrate(isChecked);
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_JieTuZhenDong", "截图震动"+(isChecked?"_开启":"_关闭"));
            }
        });
    }

    private void initSettingSound() {
        swSound.setChecked(AppConfig.getShotCutSound());
        swSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as vibrate: persist first, then log with an on or off suffix.
                AppConfig.setShotCutSound(isChecked);
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_JieTuYinXiao", "截图音效"+(isChecked?"_开启":"_关闭"));
            }
        });
    }

    private void initSettingFloatAuto() {
        swFloatAuto.setChecked(AppConfig.getFloatAuto());
        swFloatAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the preference is stored here; no service call is made when this flag
                // changes.
                AppConfig.setFloatAuto(isChecked);
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_XuanFuChuang_ZiDong", "启动自动打开悬浮按钮"+(isChecked?"_开启":"_关闭"));
            }
        });
    }

    private void initSettingPreview() {
        swPreview.setChecked(AppConfig.getShotCutPreview());
        swPreview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfig.setShotCutPreview(isChecked);
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_YuLan", "截图预览"+(isChecked?"_开启":"_关闭"));
            }
        });
    }

    private void initSettingFloat() {
        // On the first call from init no listener is attached yet. When onResume calls this again,
        // the listener from the earlier call is still attached, so if the stored value differs
        // from the switch, setChecked runs showFloatWindow or closeFloatWindow before the listener
        // is replaced.
        swFloat.setChecked(AppConfig.isShowFloatWindow());
        swFloat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state itself is not stored here; it is only turned into show or
                // remove calls on the two binders.
                if(isChecked){
                    showFloatWindow();
                }else{
                    closeFloatWindow();
                }
                UMUtil.getInstance(ActivitySetting.this).functionAction("SZ_XuanFuChuang", "悬浮窗"+(isChecked?"_开启":"_关闭"));
            }
        });
    }

    private void showFloatWindow() {
        // canDrawOverlays is the platform's draw-over-other-apps check. Without that permission
        // the permission screen opens instead, and the switch stays checked even though nothing
        // has been shown.
        if (!Settings.canDrawOverlays(this)) {
            ActivityCapturePermission.actionStart(this, Constant.Defination.FLOAT_PERMISSION);
        } else {
            // The two binders are handled independently, so one service can show its part while
            // the other is still connecting.
            if(notificationBinder != null){
                notificationBinder.showFloat();
            }
            if (this.floatBinder != null) {
                this.floatBinder.showFloatBall();
            }
        }
    }

    private void closeFloatWindow() {
        // Removal needs no permission check, so it runs even if overlay permission was never
        // granted.
        if(notificationBinder != null){
            notificationBinder.removeFloat();
        }
        if (this.floatBinder != null) {
            this.floatBinder.removeBall();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSettingFloat();
    }

    @Subscribe
    public void onEvent(EventFloatBallPermission event) {
        if (event.isHasPermission()) {
            if(notificationBinder != null){
                notificationBinder.showFloat();
            }
            if (this.floatBinder != null) {
                this.floatBinder.showFloatBall();
            }
        }
    }
}
