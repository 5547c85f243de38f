/*
 * Runs a foreground service with an ongoing custom notification whose buttons go home, take a
 * screenshot, open the app's notification settings and toggle a floating ball. Each button fires a
 * broadcast back into the service's own receiver, which dispatches on the KEY_EVENT extra.
 * Screenshots started through actionStart cache the capture grant, build a MediaProjection and
 * hand it to ScreenshotManage after a delay. The ball is driven through a FloatService binder held
 * in a static field, and its state is mirrored in the notification's RemoteViews.
 */
package com.dorvalia.screen.capture.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zenvivel.dtcommon.utils.PackageUtils;
import com.pd.ScreenRecording.util.notification.NotificationUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.screen.capture.AppConfig;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.MyApplication;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.event.EventFloatBall;
import com.dorvalia.screen.capture.event.EventFloatBallPermission;
import com.dorvalia.screen.capture.util.StatusBarUtil;
import com.dorvalia.screen.capture.util.SystemUtil;
import com.dorvalia.screen.capture.util.UMUtil;
import com.dorvalia.screen.capture.util.screenshot.ScreenshotManage;
import com.dorvalia.screen.capture.util.screenshot.ScreenshotUtils;
import com.dorvalia.screen.capture.view.activity.ActivityCapturePermission;

import java.io.File;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationService extends Service implements SensorEventListener {
    private static final String TAG = "NotificationService";

    /**
     * Service action that both actionStart and handleIntent check; they ignore every other action.
     */
    public static final String SCREENSHOT = "service.action.screenshot";
    public static final String FLOAT = "service.action.float";

    /**
     * The same ID goes to notify and startForeground, so each update replaces the one foreground
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 110112;

    /**
     * Broadcast action shared by every notification button; the command itself travels in the
     * KEY_EVENT extra.
     */
    public static final String RECEIVER_ACTION = "notice_receiver_action";
    public static final String KEY_EVENT = "notice_key_event";
    public static final String CMD_HOME = "cmd_home";
    public static final String CMD_SCREENSHOT = "cmd_screenshot";
    public static final String CMD_CLEAR = "cmd_clear";
    public static final String CMD_EMPTY = "cmd_empty";

    public static final String CMD_FLOAT_HIDE = "cmd_float_hide";
    public static final String CMD_FLOAT_SHOW = "cmd_float_show";

    private NotificationBinder noticeBinder;
    private RemoteViews mRemoteViews;

    private Context context;
    private Notification mNotification;

    /**
     * Capture grant cached on first use; once set, later screenshots in this service instance
     * reuse it without asking again.
     */
    private Intent mResultIntent;
    private MediaProjection mMediaProjection;
    private int mResultCode = 0;
    private String mScreenshotFilePath;

    /**
     * Only the SCREENSHOT action starts anything. The grant is attached only when data and
     * resultCode are both non-null; otherwise the service opens the permission screen unless it
     * already caches a grant. The delay goes into a static field, shared by all instances, that is
     * read when the next shot is posted.
     */
    public static void actionStart(Context context, String action, Intent data, Integer resultCode, int statusBarHideDelay) {

        if (action.equals(SCREENSHOT)) {
            Intent intent = new Intent(context, NotificationService.class);
            intent.setAction(action);
            if (data != null && resultCode != null) {
                intent.putExtra("intent_data", data);
                intent.putExtra("intent_code", resultCode);
            }
            context.startService(intent);

            NotificationService.statusBarHideDelay = statusBarHideDelay;
        }

    }

    /**
     * Every start command goes through handleIntent; START_STICKY asks the system to recreate the
     * service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        handleIntent(intent);
        return START_STICKY;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        noticeBinder = new NotificationBinder();
        Log.d(TAG, "onCreate: ");
        init();
        // Registering after init means the event handlers never run before mRemoteViews exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return noticeBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationUtil.INSTANCE.deleteNotification();
        if (mMediaProjection != null) {
            mMediaProjection.stop();
        }
        // Both calls rely on init having run; unbinding a connection or unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        unbindService(floatConnection);
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Receives the notification button broadcasts registered in init; every command except
     * CMD_CLEAR also reports through UMUtil.functionAction.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), RECEIVER_ACTION)) {
                // A broadcast without KEY_EVENT ("null") matches no command.
                switch (String.valueOf(intent.getStringExtra(KEY_EVENT))) {
                    case CMD_HOME:
                        StatusBarUtil.collapseStatusBar(NotificationService.this);
                        SystemUtil.jumpHome(NotificationService.this);
                        UMUtil.getInstance(context).functionAction("TZL_HuiShouYe", "回首页");
                        break;
                    case CMD_SCREENSHOT:
                        // This path uses the fixed Constant.STATUS_BAR_HIDE_DELAY, not the static
                        // statusBarHideDelay set by actionStart.
                        ScreenshotUtils.startScreenShot(NotificationService.this, Constant.STATUS_BAR_HIDE_DELAY);
                        UMUtil.getInstance(context).functionAction("TZL_JiePing", "截屏");
                        break;
                    case CMD_CLEAR:
                        Log.d(TAG, "onReceive: 收到清除通知托盘事件");
                        Intent settingsIntent = new Intent();
                        settingsIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        // Needed because the activity is started from a service context rather
                        // than an activity.
                        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(settingsIntent);
                        break;
                    case CMD_FLOAT_HIDE:
                        UMUtil.getInstance(context).functionAction("TZL_XuanFuChuang", "悬浮窗_关闭");
                        onHideFloatCb();
                        break;
                    case CMD_FLOAT_SHOW:
                        UMUtil.getInstance(context).functionAction("TZL_XuanFuChuang", "悬浮窗_开启");
                        onShowFloatCb();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Static, so the FloatService binder outlives this instance and is seen by any later one; it
     * stays null until the first connection.
     */
    private static FloatService.FloatBinder floatBinder;
    private FloatServiceConnection floatConnection;

    /**
     * The receiver and FloatService binding are set up before createNotification, so the
     * notification's PendingIntents already have a receiver when it first appears.
     */
    private void init() {

        ScreenshotManage.Companion.getInstance().init(MyApplication.getContext(), new ScreenshotManage.OnShotListener() {
            @Override
            public void onScreenshotFinish() {
                ToastUtil.showToast(getBaseContext(), "截取成功");
                if (floatBinder != null) {
                    floatBinder.toggle();
                }
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVER_ACTION);
        // RECEIVER_NOT_EXPORTED exists from API 33; below it a signature permission that only
        // this app holds keeps other apps out. The notification's PendingIntents still get
        // through because they are sent under this app's identity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        initFloatService();

        createNotification();
    }


    private void initFloatService() {
        // This passes whatever the static field holds now; onServiceConnected replaces it with the
        // binder the system delivers.
        floatConnection = new FloatServiceConnection(floatBinder);
        // The callback is set before bindService so it is in place when the connection arrives; it
        // gives FloatService this service as its main context.
        floatConnection.setIConnection(new FloatServiceConnection.IConnection() {
            @Override
            public void onConnect(FloatService.FloatBinder binder) {
                floatBinder = binder;
                floatBinder.setMainContext(NotificationService.this);
            }
        });
        bindService(new Intent(this, FloatService.class), floatConnection, BIND_AUTO_CREATE);
    }

    private Notification createNotification() {
        // Android O and later need a channel: low importance, no sound or vibration, secret on the
        // lock screen. Creating it again on a later onCreate keeps the existing channel's
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "1";
            String CHANNEL_ONE_NAME = "CHANNEL_ONE_NAME";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        mRemoteViews = new RemoteViews(getPackageName(), R.layout.view_remote_record);
        mRemoteViews.setOnClickPendingIntent(R.id.rlScreenCut, getPendingIntent(this, CMD_SCREENSHOT));
        // On first creation mNotification is still null, so these callbacks skip their notify and
        // their button state goes into the notification built below. The binding from
        // initFloatService cannot have connected during onCreate, so the ball appears only if
        // floatBinder holds a binder from an earlier instance.
        if (AppConfig.isShowFloatWindow()) {
            onShowFloatCb();
        } else {
            onHideFloatCb();
        }
        mRemoteViews.setTextViewText(R.id.itName, PackageUtils.getAppName(this));
        mRemoteViews.setOnClickPendingIntent(R.id.rlHome, getPendingIntent(this, CMD_HOME));
        mRemoteViews.setOnClickPendingIntent(R.id.iv_vrr_close, getPendingIntent(this, CMD_CLEAR));

        // Must match the channel created above; on O and later a notification posted to a missing
        // channel is not shown.
        String CHANNEL_ONE_ID = "1";
        mNotification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setSmallIcon(R.drawable.ic_logo)
                .setWhen(System.currentTimeMillis())
                .setTicker("")
                .setVibrate(null)
                .setOngoing(true)
                .setCustomContentView(mRemoteViews)
                .build();
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, mNotification);

        startForeground(NOTIFICATION_ID, mNotification);

        return mNotification;
    }


    /**
     * Builds a broadcast limited to this package that carries cmd in KEY_EVENT. PendingIntents
     * that differ only in extras count as the same, so each command gets its own request code (1,
     * 2, 3, 5 or 6) to keep them apart; an unlisted cmd such as CMD_EMPTY returns null.
     */
    private PendingIntent getPendingIntent(Context context, String cmd) {
        PendingIntent pendingIntent = null;
        Intent intent = new Intent();
        intent.setAction(RECEIVER_ACTION);
        intent.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EVENT, cmd);
        intent.putExtras(bundle);
        int flag;
        // Android 12 and later require a mutability flag, and FLAG_IMMUTABLE suffices because the
        // extras for a request code never change; earlier, FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        switch (cmd) {
            case CMD_HOME:
                pendingIntent = PendingIntent.getBroadcast(context, 1, intent, flag);
                break;
            case CMD_FLOAT_SHOW:
                pendingIntent = PendingIntent.getBroadcast(context, 2, intent, flag);
                break;
            case CMD_FLOAT_HIDE:
                pendingIntent = PendingIntent.getBroadcast(context, 3, intent, flag);
                break;
            case CMD_SCREENSHOT:
                pendingIntent = PendingIntent.getBroadcast(context, 5, intent, flag);
                break;
            case CMD_CLEAR:
                pendingIntent = PendingIntent.getBroadcast(context, 6, intent, flag);
                break;
            default:
                break;
        }
        return pendingIntent;
    }

    public void onShowFloatCb() {
        StatusBarUtil.collapseStatusBar(this);
        // Without overlay permission this only opens the permission screen; showFloatCb runs later
        // when an EventFloatBallPermission reports the permission as granted.
        if (!Settings.canDrawOverlays(this)) {
            ActivityCapturePermission.actionStart(this, Constant.Defination.FLOAT_PERMISSION);
        } else {
            showFloatCb();
        }
    }

    private void showFloatCb() {
        // Flips the button to its hide state, so the next click sends CMD_FLOAT_HIDE. The change
        // reaches the tray only by posting mNotification again, which was built from this same
        // RemoteViews.
        mRemoteViews.setImageViewResource(R.id.ivFloat, R.drawable.ic_notification_close_float);
        mRemoteViews.setOnClickPendingIntent(R.id.rlFloat, getPendingIntent(this, CMD_FLOAT_HIDE));
        mRemoteViews.setTextViewText(R.id.tvFloat, "关闭悬浮窗");
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        if (mNotification != null) {
            notificationManager.notify(NOTIFICATION_ID, mNotification);
        }

        if (floatBinder != null) {
            floatBinder.showFloatBall();
        }
    }

    public void onHideFloatCb() {
        StatusBarUtil.collapseStatusBar(this);
        // Mirror of showFloatCb, with the button now sending CMD_FLOAT_SHOW; hiding needs no
        // overlay permission, so there is no permission detour.
        mRemoteViews.setImageViewResource(R.id.ivFloat, R.drawable.ic_notification_show_float);
        mRemoteViews.setOnClickPendingIntent(R.id.rlFloat, getPendingIntent(this, CMD_FLOAT_SHOW));
        mRemoteViews.setTextViewText(R.id.tvFloat, "显示悬浮窗");
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        if (mNotification != null) {
            notificationManager.notify(NOTIFICATION_ID, mNotification);
        }
        if (floatBinder != null) {
            floatBinder.removeBall();
        }
    }

    private void navToCapturePermission() {
        // Reached when a screenshot is requested with neither a cached nor a supplied capture
        // grant.
        ActivityCapturePermission.actionStart(this, Constant.Defination.SCREEN_SHOT_FROM_NOTIFICATION);
    }

    /**
     * Delay in milliseconds before the capture runs; being static, a value set by actionStart also
     * applies to later instances.
     */
    private static int statusBarHideDelay = Constant.STATUS_BAR_HIDE_DELAY;

    private void handleIntent(Intent intent) {
        // Null intents, as after a START_STICKY restart, and intents without an action are
        // ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case SCREENSHOT:
                startScreenshotFromIntent(intent);
                break;

            default:
                break;
        }
    }

    private void startScreenshotFromIntent(Intent intent) {
        // Example: a first start with "intent_data" caches it and shoots; a second start without
        // it still shoots with the cached grant; a first start without it opens the permission
        // screen instead. Once cached, any new grant in the intent is ignored.
        if (mResultIntent == null) {
            if (intent.getParcelableExtra("intent_data") != null) {
                mResultIntent = intent.getParcelableExtra("intent_data");
                // -1 appears only if "intent_data" came without "intent_code", which actionStart
                // never sends.
                mResultCode = intent.getIntExtra("intent_code", -1);
                startScreenshot();
            } else {
                navToCapturePermission();
            }
        } else {
            startScreenshot();
        }
    }

    private void startScreenshot() {
        // A projection is built from the cached grant on every shot; the previous one is stopped.
        if (mMediaProjection != null) {
            mMediaProjection.stop();
        }
        mMediaProjection = ScreenshotUtils.getMediaProjection(this, mResultCode, mResultIntent);

        // toggle is called here before the delayed capture and again in onScreenshotFinish once
        // ScreenshotManage reports the shot done.
        if (floatBinder != null) {
            floatBinder.toggle();
        }

        // The file is named after the current time in milliseconds, as
        // LOCAL_GALLERY_PATH/<millis>.png, so shots taken in different milliseconds get different
        // files; the folder is created first if missing.
        mScreenshotFilePath = Constant.LOCAL_GALLERY_PATH + File.separator + System.currentTimeMillis() + ".png";
        File galleryDir = new File(Constant.LOCAL_GALLERY_PATH);
        if (!galleryDir.exists()) {
            galleryDir.mkdirs();
        }

        // The runnable reads mMediaProjection and mScreenshotFilePath when it runs on the main
        // looper, after statusBarHideDelay milliseconds.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenshotManage.Companion.getInstance().startScreenShot(mMediaProjection, mScreenshotFilePath);
            }
        }, statusBarHideDelay);
    }


    /**
     * Local binder returned by onBind; clients in this process show or hide the ball through the
     * same callbacks the notification uses, including the permission check for showing.
     */
    public class NotificationBinder extends Binder {

        public void showFloat() {
            onShowFloatCb();
        }

        public void removeFloat() {
            onHideFloatCb();
        }

    }


    @Subscribe
    public void onEvent(EventFloatBall eventFloatBall) {
        if (eventFloatBall.isShow()) {
            onShowFloatCb();
        } else {
            onHideFloatCb();
        }
    }

    @Subscribe
    public void onEvent(EventFloatBallPermission eventFloatBallPermission) {
        if (eventFloatBallPermission.isHasPermission()) {
            showFloatCb();
        }
    }

}
