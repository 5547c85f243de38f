/*
 * Implements a draggable floating ball overlay that starts a screenshot when tapped. create must
 * run before show. It binds the sound service, builds a ScrollRunner whose carrier moves the
 * window by position deltas, switches to wrap-content touchable params and inflates the ball
 * layout. It also wires the drag and tap handling and registers a screenshot-finished callback.
 * show restores the saved ball position when it adds the window, and remove writes the current
 * position back to settings. Both also record whether the floating window is showing and post the
 * ball's state on EventBus.
 */
package com.dorvalia.screen.capture.weight;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvalia.common.util.LogUtil;
import com.dorvalia.screen.capture.AppConfig;
import com.dorvalia.screen.capture.MyApplication;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.DocSettingBean;
import com.dorvalia.screen.capture.event.EventFloatBall;
import com.dorvalia.screen.capture.event.EventShot;
import com.dorvalia.screen.capture.service.SoundService;
import com.dorvalia.screen.capture.service.SoundServiceConnection;
import com.dorvalia.screen.capture.util.StatusBarUtil;
import com.dorvalia.screen.capture.util.UMUtil;
import com.dorvalia.screen.capture.util.floa.IScrollCarrier;
import com.dorvalia.screen.capture.util.floa.ScrollRunner;
import com.dorvalia.screen.capture.util.screenshot.ScreenshotManage;
import com.dorvalia.screen.capture.util.screenshot.ScreenshotUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类名： 全局悬浮球
 */
public class ViewOutBall extends ViewFloatBase {

    /**
     * 滚动runner
     */
    private ScrollRunner scrollRunner;

    /**
     * Set by the connection callback when the service connects, which happens asynchronously after
     * bindService returns.
     */
    private SoundService.SoundBinder soundBinder;
    private SoundServiceConnection soundServiceConnection;

    /**
     * 按压的有效时间范围
     */
    private int MAX_LONG_PRESS_TIME = 350; //长按的时间
    private int MIN_LONG_PRESS_TIME = 100; //最短的时间
    private int MAX_DISTANCE_PRESS = 20; //最短发生距离


    /**
     * 屏幕悬浮按钮
     */
    private RelativeLayout rlBall;


    /**
     * Raw screen coordinates of the latest touch event, used to work out each move's delta.
     */
    private float mLastX;
    private float mLastY;

    /**
     * Raw screen position and wall-clock time of the press, compared on release to tell a tap from
     * a drag.
     */
    private float mDownX;
    private float mDownY;
    private long downTime;

    private boolean isClicking;

    private boolean isShooting;


    /**
     * 构造方法
     */
    public ViewOutBall(Context context) {
        super(context);
    }


    /**
     * 初始化音频后台服务
     */
    private void initSoundService() {
        // The connection is given the current binder field, and the callback stores the binder it
        // receives once the service connects. BIND_AUTO_CREATE starts the service if it is not
        // running.
        soundServiceConnection = new SoundServiceConnection(soundBinder);
        soundServiceConnection.setIConnection(new SoundServiceConnection.IConnection() {
            @Override
            public void onConnect(SoundService.SoundBinder soundBinder) {
                ViewOutBall.this.soundBinder = soundBinder;
            }
        });

        Intent intent = new Intent(getContext(), SoundService.class);
        getContext().bindService(intent, soundServiceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * 1.create浮窗
     */
    @Override
    public ViewOutBall create() {
        super.create();

        initSoundService();

        // 创建滚动器，参数：IScrollCarrier
        scrollRunner = new ScrollRunner(new IScrollCarrier() {
            @Override
            public Context getContext() {
                return ViewOutBall.this.getContext();
            }

            @Override
            public void onMove(int oldX, int oldY, int newX, int newY) {
                // Applies only the change between the old and new scroll positions, so the window
                // moves relative to where it already is.
                mLayoutParams.x += newX - oldX;
                mLayoutParams.y += newY - oldY;
                if (null != mWindowManager) {
                    mWindowManager.updateViewLayout(mContentView, mLayoutParams);
                }
            }

            @Override
            public void onDone() {
            }

            @Override
            public boolean post(Runnable runnable) {
                return false;
            }

            @Override
            public boolean removeCallbacks(Runnable runnable) {
                return false;
            }
        });
        //设置浮窗模式为 wrap_content
        mViewMode = WRAP_CONTENT_TOUCHABLE;

        //为窗口填充layout
        inflate(R.layout.view_float_ball);

        //初始化浮窗内部的组件
        rlBall = findView(R.id.rlBall);
        rlBall.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are used because the window itself moves during a drag;
                // view-relative coordinates would shift under the finger after each layout update.
                float x = event.getRawX();
                float y = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        downTime = System.currentTimeMillis();
                        mDownX = x;
                        mDownY = y;

                        mLastX = x;
                        mLastY = y;
                        LogUtil.e(AppConfig.APP_TAG + "OUT_WINDOW_BALL_DOWN", "mLayoutParams.x" + mLayoutParams.x + " " + "mLayoutParams.y" + mLayoutParams.y);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move shifts the window by the distance since the previous event.
                        // For example, going from x 300 to 312 moves it 12 px right.
                        float dx = x - mLastX;
                        float dy = y - mLastY;
                        touchMove(dx, dy);
                        mLastX = x;
                        mLastY = y;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture is handled like a release, so it can also start a
                    // screenshot if it passes the tap test.
                    case MotionEvent.ACTION_UP:
                        isClicking = true;

                        // A tap starts a screenshot when the finger moved less than
                        // MAX_DISTANCE_PRESS (20) along each axis, in either direction, and the
                        // press lasted under MIN_LONG_PRESS_TIME (100 ms).
                        if (Math.abs(mLastX - mDownX) < MAX_DISTANCE_PRESS
                                && Math.abs(mLastY - mDownY) < MAX_DISTANCE_PRESS
                                && (System.currentTimeMillis() - downTime) < MIN_LONG_PRESS_TIME) {
                            ScreenshotUtils.startScreenShot(getContext(), 0);
                            UMUtil.getInstance(getContext()).functionAction("XFC_JieTu", "悬浮窗截图");
                        }

                        isClicking = false;
                        break;
                    default:
                        return false;
                }
                // Returning false passes every event on to the view's own touch handling, which
                // the click listener below depends on.
                return false;
            }
        });

        // This empty listener makes rlBall clickable. A clickable view claims ACTION_DOWN in its
        // own handling, so MOVE and UP keep arriving for the drag.
        rlBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        //设置截图回调，截图完成后切换悬浮球的显示状态
        ScreenshotManage.Companion.getInstance().init(MyApplication.getContext(), new ScreenshotManage.OnShotListener() {
            @Override
            public void onScreenshotFinish() {
                // After each screenshot the ball's visibility flips. A visible ball becomes hidden
                // or gone, depending on setInvisibleNeed, and a non-visible one is shown again.
                ViewOutBall.this.toggleVisibility();
            }
        });

        return this;

    }

    private void touchMove(float dx, float dy) {
        // Compound assignment into the int fields truncates the float sum, so x 100 plus 3.7
        // becomes 103 and fractions of a pixel are lost on each move. updateViewLayout needs the
        // window to be already added.
        mLayoutParams.x += dx;
        mLayoutParams.y += dy;
        mWindowManager.updateViewLayout(mContentView, mLayoutParams);
        LogUtil.e(AppConfig.APP_TAG + "OUT_WINDOW_BALL_MOVE", "mLayoutParams.x " + mLayoutParams.x + " " + "mLayoutParams.y" + mLayoutParams.y);
        rlBall.setBackground(getResources().getDrawable(R.drawable.bg_window_float_ball));
    }

    private void touchUp(View v) {
        float centerX = MyApplication.getScreenWidth() / 2;
        if (mLastX > centerX) {
            moveToX((int) (mLastX));
        } else {
            moveToX((int) -(mLastX));
        }
        LogUtil.e(AppConfig.APP_TAG + "OUT_WINDOW_BALL_UP", "mLayoutParams.x" + mLayoutParams.x + " " + "mLayoutParams.y" + mLayoutParams.y);

    }

    /**
     * 移动到x处
     */
    private void moveToX(int x) {
        // Keeps the ball within the height below the status bar. With a 2000 px screen, an 80 px
        // status bar and a 150 px ball, y 1850 gives offsetY 1770 - 1850 = -80, and a negative y
        // gives an offset back to 0.
        int edgeHeight = MyApplication.getScreenHeight() - StatusBarUtil.getStatusBarHeight(getContext());
        int height = getHeight();
        int offsetY = 0;
        if (mLayoutParams.y < 0) {
            offsetY = 0 - mLayoutParams.y;
        } else if (mLayoutParams.y > edgeHeight - height) {
            offsetY = edgeHeight - height - mLayoutParams.y;
        }

        int distance = x - mLayoutParams.x;
        int duration = getScrollDuration(Math.abs(distance));
        scrollRunner.start(distance, 0, distance, offsetY, duration);
    }


    @Override
    public synchronized void show() {
        // mAdded is sampled before super.show, which sets it, so the saved position is applied
        // only when this call actually added the window.
        boolean wasAdded = mAdded;
        super.show();
        //获取之前保存的悬浮球位置，只在窗口刚加上时；显示已加上的窗口时留在当前位置
        if (!wasAdded && mAdded) {
            mLayoutParams.x = AppConfig.getSetting().getBallX();
            mLayoutParams.y = AppConfig.getSetting().getBallY();

            mWindowManager.updateViewLayout(mContentView, mLayoutParams);
        }

        // These three steps run on every show, including when the window was already added or
        // addView failed.
        UMUtil.getInstance(mContext).pageAction("XFC_XFQ", "悬浮球页");

        AppConfig.setShowFloatWindow(true);
        EventBus.getDefault().post(new EventFloatBall(true));
    }

    @Override
    public void remove() {
        super.remove();

        AppConfig.setShowFloatWindow(false);

        //保存悬浮窗的位置。
        DocSettingBean bean = AppConfig.getSetting();
        // The position is read from mLayoutParams after removal and saved. show reads it back the
        // next time it adds the window.
        bean.setBallX(mLayoutParams.x);
        bean.setBallY(mLayoutParams.y);
        AppConfig.setSetting(bean);

        UMUtil.getInstance(mContext).functionAction("XFC_XFQ", "悬浮球页_点击");


        EventBus.getDefault().post(new EventFloatBall(false));
    }

    /**
     * 通过移动的距离决定速度
     *
     * @param dx 移动的距离
     * @return 移动的时间
     */
    private int getScrollDuration(int dx) {
        // Duration grows linearly at 250 ms per 800 px and is truncated to whole milliseconds, so
        // 400 px gives 125 ms and 0 px gives 0.
        return (int) (dx * 1f / 800f * 250f);
    }

    /**
     * 接受EVENT
     *
     * @param eventShot 截图事件
     **/
    @Subscribe
    public void onEvent(EventShot eventShot) {
        // Each EventShot clears isShooting; delivery relies on the EventBus registration made in
        // the base constructor.
        isShooting = false;
    }


}
