/*
 * Home screen: builds a three-column menu from two parallel resource arrays and routes each menu
 * position to a feature. On every resume it reloads a horizontal strip of past screenshots, but
 * only while the storage permission is held. It binds the float and notification services through
 * BaseActivity helpers and keeps their binders, which the menu and the overlay permission event
 * use to show or remove the floating window. A second back press within QUIT_TIME_LENGTH
 * milliseconds closes the screen.
 */
package com.dorvalia.screen.capture.view.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.BasicPermissionUtil;
import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.view.dialog.ICommonDialog;
import com.dorvalia.screen.capture.AppConfig;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.HistoryPicBean;
import com.dorvalia.screen.capture.bean.MenuBean;
import com.dorvalia.screen.capture.event.EventFloatBallPermission;
import com.dorvalia.screen.capture.service.FloatService;
import com.dorvalia.screen.capture.service.FloatServiceConnection;
import com.dorvalia.screen.capture.service.NotificationService;
import com.dorvalia.screen.capture.service.NotificationServiceConnection;
import com.dorvalia.screen.capture.util.AnimationUtil;
import com.dorvalia.screen.capture.util.DialogUtil;
import com.dorvalia.screen.capture.util.PermissionUtil;
import com.dorvalia.screen.capture.util.StringUtil;
import com.dorvalia.screen.capture.util.UMUtil;
import com.dorvalia.screen.capture.util.screenshot.ScreenshotUtils;
import com.dorvalia.screen.capture.view.activity.base.BaseActivity;
import com.dorvalia.screen.capture.view.adapter.AdapterMainHistory;
import com.dorvalia.screen.capture.view.adapter.AdapterMainMenu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    private ImageView ivBack, ivRightIcon;
    private ImageView ivLogo;
    private AdapterMainMenu menuAdapter;
    private AdapterMainHistory historyAdapter;
    private RecyclerView rvMenu, rvHistory;
    private TextView tvAgreement, tvNormalTitle;
    private LinearLayout llHistory;

    /**
     * Cleared at the end of the first onResume, so the history entry animation only plays on the
     * first resume.
     */
    private boolean isFirstLoad = true;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long backTime = 0;
    private final static int QUIT_TIME_LENGTH = 2000;

    /**
     * Static, so the binder is shared by every MainActivity instance; it is set only when the
     * float service connection fires.
     */
    private static FloatService.FloatBinder floatBinder;
    private NotificationService.NotificationBinder notificationBinder;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // The binders stay null until their connection callbacks fire, which is why every use of
        // them below is null-checked.
        ivBack = findViewById(R.id.ivBack);
        ivRightIcon = findViewById(R.id.ivRightIcon);
        tvAgreement = findViewById(R.id.tvAgreement);
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        rvMenu = findViewById(R.id.rvMenu);
        rvHistory = findViewById(R.id.rvHistory);
        llHistory = findViewById(R.id.llHistory);
        ivLogo = findViewById(R.id.ivLogo);

        tvNormalTitle.setText("裁缝铺");
        ivBack.setVisibility(View.GONE);
        ivRightIcon.setVisibility(View.VISIBLE);

        AnimationUtil.viewVerticalTranslateAlphaAnimation(ivLogo, 1000, 500, -200, 0);

        initFloatService();
        initNotificationService();
        initSetting();
        initMenu();
        StringUtil.initAgreement(this, tvAgreement);
    }

    /**
     * True only between onResume and onPause.
     */
    private boolean isActivityShow = false;

    @Override
    protected void onResume() {
        super.onResume();
        isActivityShow = true;
        // History is rebuilt on each resume so newly saved screenshots appear, but only while the
        // storage permission is held.
        if (PermissionUtil.checkPermission(PermissionUtil.cardPermission)) {
            initHistory();
        }
        isFirstLoad = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityShow = false;
    }


    private void initFloatService() {
        initFloatService(new FloatServiceConnection.IConnection() {
            @Override
            public void onConnect(FloatService.FloatBinder binder) {
                floatBinder = binder;
                // Hands this activity to the binder and, when AppConfig.getFloatAuto() is set,
                // shows the floating window as soon as the service connects.
                floatBinder.setMainContext(MainActivity.this);
                if (AppConfig.getFloatAuto()) {
                    showFloatWindow();
                }
            }
        });
    }

    private void initNotificationService() {
        initNotificationService(new NotificationServiceConnection.IConnection() {
            @Override
            public void onConnect(NotificationService.NotificationBinder binder) {
                notificationBinder = binder;
            }
        });
    }

    private void initHistory() {

        // Final because the click listener captures it, so a clicked position always indexes the
        // list loaded by this same call.
        final List<HistoryPicBean> historyList = ScreenshotUtils.getHistoryList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHistory.setLayoutManager(layoutManager);
        rvHistory.setAdapter(historyAdapter = new AdapterMainHistory(MainActivity.this));
        historyAdapter.setIHistory(new AdapterMainHistory.IHistory() {
            @Override
            public void clickItem(int position) {
                UMUtil.getInstance(MainActivity.this).functionAction("MAIN_HISTORY","历史记录_点击");
                // Guards against a null or empty list before reading the clicked entry.
                if (historyList != null && historyList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.IntentKeys.PIC_URL_LOCAL, historyList.get(position).getResPathAbs());
                    // Marks the result screen as opened from history rather than from a fresh
                    // capture.
                    bundle.putInt(Constant.IntentKeys.PIC_FROM, Constant.Defination.PIC_FROM_HISTORY);
                    redirectTo(ActivityPicResult.class, false, bundle);
                }
            }
        });

        if (historyList != null && historyList.size() > 0) {
            // The padding and visibility are only applied when there is at least one screenshot,
            // so an empty history leaves the section as it was.
            llHistory.setPadding(0, (int) getResources().getDimension(com.px.dimen.R.dimen.y30), 0, (int) getResources().getDimension(com.px.dimen.R.dimen.y110));
            historyAdapter.setDataList(historyList);
            llHistory.setVisibility(View.VISIBLE);

            // Later resumes refresh the data without replaying the slide-in.
            if (isFirstLoad) {
                AnimationUtil.viewVerticalTranslateAlphaAnimation(llHistory, 1000, 1000, 500, 0);
            }
        }
    }

    private void initMenu() {
        rvMenu.setAdapter(menuAdapter = new AdapterMainMenu(MainActivity.this));
        // Three items per row.
        rvMenu.setLayoutManager(new GridLayoutManager(this, 3));
        initAnim();

        List<MenuBean> dataList = new ArrayList<>();
        // The two arrays are read in parallel, so icon i must belong to title i; the loop follows
        // the title count, and getResourceId returns 0 for an icon slot that is missing.
        TypedArray imgResArray = getResources().obtainTypedArray(R.array.menu_res);
        String[] strArray = getResources().getStringArray(R.array.menu_str);

        for (int i = 0; i < strArray.length; i++) {
            // 菜单栏
            MenuBean bean = new MenuBean();
            bean.setId(strArray[i]);
            bean.setImgRes(imgResArray.getResourceId(i, 0));
            bean.setTitle(strArray[i]);
            // Every menu entry gets type 1.
            bean.setType(1);
            dataList.add(bean);
        }

        // A TypedArray must be recycled once read; its values are already copied into the beans.
        imgResArray.recycle();
        menuAdapter.setDataList(dataList);
        menuAdapter.setIMainMenu(new AdapterMainMenu.IMainMenu() {
            @Override
            public void clickItem(final int position) {
                // Positions follow the order of the menu_str array, so reordering that array
                // changes which action each item runs.
                switch (position) {

                    case 0:  //悬浮窗
                        // Acts as a toggle: when the window is not showing it is opened, otherwise
                        // a confirm dialog removes both the notification float and the ball.
                        if (!AppConfig.isShowFloatWindow()) {
                            showFloatWindow();
                            UMUtil.getInstance(MainActivity.this).functionAction("MAIN_MENU", "悬浮窗_开启");
                        } else {
                            DialogUtil.showCommonNotice(MainActivity.this, "关闭", "取消", "已开启悬浮窗截图，需要关闭吗？", false, new ICommonDialog() {
                                @Override
                                public void onSurePressed() {
                                    if (notificationBinder != null) {
                                        notificationBinder.removeFloat();
                                    }
                                    if (floatBinder != null) {
                                        floatBinder.removeBall();
                                    }
                                }

                                @Override
                                public void onCancelPressed() {

                                }

                                @Override
                                public void onClosePressed() {

                                }
                            });
                            UMUtil.getInstance(MainActivity.this).functionAction("MAIN_MENU", "悬浮窗_关闭");
                        }

                        break;
                    case 1:
                        // No break here: position 1 logs its own action and then falls into case
                        // 2, so both share the picker flow and both also log the action at the
                        // end.
                        UMUtil.getInstance(MainActivity.this).functionAction("MAIN_MENU", "拼长图");
                    case 2:  //与 case 1 共用选图流程

                        // Without the storage permission, the user is asked first and the picker
                        // opens only if the grant succeeds; a denial does nothing.
                        if (!PermissionUtil.checkPermission(PermissionUtil.cardPermission)) {
                            DialogUtil.showCommonNotice(MainActivity.this, "去授权", "取消", "需要读取存储卡权限", false, new ICommonDialog() {
                                @Override
                                public void onSurePressed() {
                                    PermissionUtil.getPermission(PermissionUtil.cardPermission, new BasicPermissionUtil.IPermission() {
                                        @Override
                                        public void onSuccess() {
                                            Bundle bundle = new Bundle();
                                            // position is 1 or 2 here and is passed as PIC_FROM so
                                            // the picker can tell the two entry points apart.
                                            bundle.putInt(Constant.IntentKeys.PIC_FROM, position);
                                            redirectTo(ActivityPicPicker.class, false, bundle);
                                        }

                                        @Override
                                        public void onFail(List<String> deniedList) {

                                        }

                                        @Override
                                        public void onFailAlways(List<String> deniedList) {

                                        }
                                    });
                                }

                                @Override
                                public void onCancelPressed() {

                                }

                                @Override
                                public void onClosePressed() {

                                }
                            });
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt(Constant.IntentKeys.PIC_FROM, position);
                            redirectTo(ActivityPicPicker.class, false, bundle);
                        }
                        UMUtil.getInstance(MainActivity.this).functionAction("MAIN_MENU", "台词拼接");
                        break;
                    case 3:
                        redirectTo(ActivityWebShotPreview.class);
                        UMUtil.getInstance(MainActivity.this).functionAction("MAIN_MENU", "网页长截图");
                        break;
                    case 4:
                        // Position 4 only records the action and opens nothing.
                        UMUtil.getInstance(MainActivity.this).functionAction("MAIN_MENU", "更多");
                        break;
                }
            }
        });
    }

    private void initAnim() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_menu);
        LayoutAnimationController controller = new LayoutAnimationController(anim);
        // ORDER_NORMAL animates the items in adapter order, and a delay of 0.2 starts each item a
        // fifth of the animation's duration after the one before.
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(0.2f);
        rvMenu.setLayoutAnimation(controller);
    }

    private void initSetting() {
        ImageLoader.load(R.drawable.ic_setting, ivRightIcon);
        ivRightIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(MainActivity.this).functionAction("MAIN", "设置");
                redirectTo(ActivitySetting.class);
            }
        });
    }

    /**
     * 显示悬浮窗
     */
    private void showFloatWindow() {
        // Without overlay permission it opens ActivityCapturePermission instead;
        // onEvent(EventFloatBallPermission) repeats the show step once the permission check
        // passes.
        if (!Settings.canDrawOverlays(MainActivity.this)) {
            ActivityCapturePermission.actionStart(MainActivity.this, Constant.Defination.FLOAT_PERMISSION);
        } else {
            if (notificationBinder != null) {
                // The notification float and the ball are shown together, and each one is skipped
                // if its binder is not connected yet.
                notificationBinder.showFloat();
            }
            if (floatBinder != null) {
                floatBinder.showFloatBall();
            }
        }
    }

    @Subscribe
    public void onEvent(EventFloatBallPermission event) {
        //已获得悬浮窗权限时显示悬浮窗
        if (Settings.canDrawOverlays(MainActivity.this)) {
            if (notificationBinder != null) {
                notificationBinder.showFloat();
            }
            if (floatBinder != null) {
                floatBinder.showFloatBall();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // For example, with backTime 0, a press at 10000 ms is more than 2000 ms later, so it
        // stores 10000 and shows the toast; a press at 11500 ms is only 1500 ms later and
        // finishes; a press at 13000 ms instead would show the toast again and restart the window.
        long currentTime = System.currentTimeMillis();

        if (currentTime - backTime > QUIT_TIME_LENGTH) {
            backTime = currentTime;
            ToastUtil.showToast(MainActivity.this, "再次点击退出程序");
        } else {
            MainActivity.this.finish();
        }
    }

}
