/*
 * Gets storage access plus either the overlay permission or a screen-capture grant, then reports
 * the outcome to the caller. actionStart stores the caller's flag and context in static fields and
 * starts this activity. init branches on that flag. The float path shows a notice dialog that
 * leads to the storage request and then the overlay settings page. The other path requests storage
 * and then the system screen-capture consent under request code 44. onActivityResult turns the
 * result into a NotificationService start or an EventBus event chosen by fromFlag, then finishes.
 */
package com.dorvalia.screen.capture.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.dorvalia.common.BasicConstant;
import com.dorvalia.common.util.BasicPermissionUtil;
import com.dorvalia.common.view.dialog.ICommonDialog;
import com.dorvalia.screen.capture.AppConfig;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.MyApplication;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.event.EventFloatBallPermission;
import com.dorvalia.screen.capture.event.EventShot;
import com.dorvalia.screen.capture.event.EventWebScroll;
import com.dorvalia.screen.capture.service.NotificationService;
import com.dorvalia.screen.capture.util.DialogUtil;
import com.dorvalia.screen.capture.util.PermissionUtil;
import com.dorvalia.screen.capture.util.StatusBarUtil;
import com.dorvalia.screen.capture.util.SystemUtil;
import com.dorvalia.screen.capture.view.activity.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请截图权限
 */

public class ActivityCapturePermission extends BaseActivity {

    /**
     * Intent extra read in init. actionStart adds no extras, so a launch through it leaves
     * mIsScreenshot false.
     */
    private static final String KEY_IS_SCREENSHOT = "key_is_screenshot";
    private boolean mIsScreenshot;
    /**
     * Set in initMediaManager and used only there to build the consent intent.
     */
    private MediaProjectionManager mManager;

    /**
     * fromFlag and context are static and set by actionStart before launch. Both init and
     * onActivityResult read fromFlag, so the flag of the most recent actionStart call decides the
     * branch.
     */
    private static int fromFlag;
    private static Context context;

    /**
     * Callers must use this entry point, because init and onActivityResult read the static fields
     * it sets rather than intent extras.
     */
    public static void actionStart(Context from, int flag) {
        fromFlag = flag;
        context = from;
        Intent intent = new Intent(context, ActivityCapturePermission.class);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_capture_permission;
    }

    @Override
    protected void init() {
        if (fromFlag == Constant.Defination.FLOAT_PERMISSION) {
            initFloatPermission();
        } else {
            mIsScreenshot = getIntent().getBooleanExtra(KEY_IS_SCREENSHOT, false);
            initShotPermissions();
        }
    }

    private void initFloatPermission() {
        // The dialog appears when either permission is missing. When both are already granted,
        // init shows nothing and the activity stays open.
        if (!PermissionUtil.checkPermission(PermissionUtil.cardPermission) || !Settings.canDrawOverlays(this)) {
            DialogUtil.showImageNoticeDialog(this, "授权后开启", "去授权", "点击去授权，开启《照片存储权限》\n以及《在其他应用上层显示》权限", R.drawable.bg_float_authorize, new ICommonDialog() {
                @Override
                public void onSurePressed() {

                    // Storage is requested first, and its success callback goes on to the overlay
                    // page, so one press can cover both permissions.
                    if (!PermissionUtil.checkPermission(PermissionUtil.cardPermission)) {
                        PermissionUtil.getPermission(PermissionUtil.cardPermission, new BasicPermissionUtil.IPermission() {
                            @Override
                            public void onSuccess() {
                                // The package URI opens the overlay page for this app only. The
                                // result returns under REQUEST_FLOAT_WINDOW_OPEN rather than 44,
                                // so onActivityResult takes its else branch and posts the current
                                // canDrawOverlays value.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + SystemUtil.getPackageName(ActivityCapturePermission.this)));
                                startActivityForResult(intent, BasicConstant.IntentKeysBase.IntentRequest.REQUEST_FLOAT_WINDOW_OPEN);
                            }

                            @Override
                            public void onFail(List<String> strings) {
                                finishAct();
                            }

                            @Override
                            public void onFailAlways(List<String> strings) {
                                finishAct();
                            }
                        });
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + SystemUtil.getPackageName(ActivityCapturePermission.this)));
                        startActivityForResult(intent, BasicConstant.IntentKeysBase.IntentRequest.REQUEST_FLOAT_WINDOW_OPEN);
                    }
                }

                @Override
                public void onCancelPressed() {
                    finishAct();
                }

                @Override
                public void onClosePressed() {
                    finishAct();
                }
            });
        }
    }

    /**
     * Screenshot path: the capture consent is launched only after storage is granted. A refusal
     * finishes at once without posting any event.
     */
    private void initShotPermissions() {
        if (!PermissionUtil.checkPermission(PermissionUtil.cardPermission)) {
            PermissionUtil.getPermission(PermissionUtil.cardPermission, new BasicPermissionUtil.IPermission() {
                @Override
                public void onSuccess() {
                    initMediaManager();
                }

                @Override
                public void onFail(List<String> strings) {
                    finishAct();
                }

                @Override
                public void onFailAlways(List<String> strings) {
                    finishAct();
                }
            });
        } else {
            initMediaManager();
        }


    }

    private void initMediaManager() {
        try {

            mManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            // From API 34 a config for the default display is passed, so the consent screen offers
            // capture of that display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                MediaProjectionConfig config = MediaProjectionConfig.createConfigForDefaultDisplay();
                startActivityForResult(mManager.createScreenCaptureIntent(config), 44);
            } else {
                startActivityForResult(mManager.createScreenCaptureIntent(), 44);
            }
        } catch (Exception e) {
            // A failure here is only logged. No result arrives, so no event is posted and the
            // activity remains open.
            Log.e(AppConfig.APP_TAG + "ActivityCapturePermission", "initMediaManager: ", e);
        }
        // A separate try lets this call run even when the capture request threw, and keeps its own
        // failure from affecting that request.
        try {

            StatusBarUtil.closeSystemDialog(MyApplication.getContext());
        } catch (Exception e) {
            Log.e(AppConfig.APP_TAG + "ActivityCapturePermission", "closeSystemDialog: ", e);
        }
    }

    private void finishAct() {
        finish();
        // Called right after finish, so the activity closes with no exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success needs code 44, RESULT_OK and a non-null data Intent, which carries the
        // projection grant. Any other request code takes the other branch; the overlay settings
        // screen returns no result, so that branch reports whether the overlay is now allowed.
        if (requestCode == 44 && resultCode == Activity.RESULT_OK && data != null) {
            //截图
            if (fromFlag == Constant.Defination.SCREEN_SHOT_FROM_NOTIFICATION) {
                // The grant Intent and resultCode are handed to the service along with
                // STATUS_BAR_HIDE_DELAY.
                NotificationService.actionStart(this, NotificationService.SCREENSHOT, data, resultCode, Constant.STATUS_BAR_HIDE_DELAY);
            }
            //长截图
            else if (fromFlag == Constant.Defination.SCREEN_SHOT_FROM_WEBVIEW)
                EventBus.getDefault().post(new EventWebScroll(1));
            else if (fromFlag == Constant.Defination.FLOAT_PERMISSION)
                EventBus.getDefault().post(new EventFloatBallPermission(true));
        } else {
            //权限申请失败了
            if (fromFlag == Constant.Defination.SCREEN_SHOT_FROM_NOTIFICATION)
                EventBus.getDefault().post(new EventShot(0));
            else if (fromFlag == Constant.Defination.SCREEN_SHOT_FROM_WEBVIEW)
                EventBus.getDefault().post(new EventWebScroll(0));
            else if (fromFlag == Constant.Defination.FLOAT_PERMISSION)
                EventBus.getDefault().post(new EventFloatBallPermission(Settings.canDrawOverlays(this)));
        }
        // Every result, granted or not, closes this activity after posting.
        finishAct();
    }
}
