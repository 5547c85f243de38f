/*
 * Manages an overlay window whose content is a separately inflated view, not this View. The
 * expected order starts with the single-argument constructor, which stores the context and
 * registers with EventBus. Then create fetches the WindowManager from the application context, and
 * inflate sets mContentView. Then show builds layout params from mViewMode and mRequestFocus and
 * adds the window. Later show calls only make the content visible; hide, gone and toggleVisibility
 * change visibility without detaching; remove detaches the window and clears pending main-thread
 * callbacks.
 */
package com.dorvalia.screen.capture.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.screen.capture.event.EventEmpty;
import com.dorvalia.screen.capture.util.floa.FloatWindowParamManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base for overlay windows added through WindowManager. The window content is mContentView, not this
 * view itself.
 */
public class ViewFloatBase extends View {

    public static final String TAG = "AbsFloatBase";

    /**
     * These modes choose full-screen or wrap-content params and whether the window is touchable;
     * see initLayoutParam.
     */
    static final int FULLSCREEN_TOUCHABLE = 1;
    static final int FULLSCREEN_NOT_TOUCHABLE = 2;
    static final int WRAP_CONTENT_TOUCHABLE = 3;
    static final int WRAP_CONTENT_NOT_TOUCHABLE = 4;

    Context mContext;
    WindowManager mWindowManager;
    WindowManager.LayoutParams mLayoutParams;
    View mContentView;

    /**
     * True from a successful addView in show until remove. It decides whether show adds the window
     * or only makes it visible.
     */
    boolean mAdded;
    private boolean mInvisibleNeed = false;
    private boolean mRequestFocus = false;
    /**
     * Read only when show adds the window. A change after that takes effect only after remove and
     * a new show.
     */
    int mViewMode = WRAP_CONTENT_NOT_TOUCHABLE;

    Handler mHandler = new Handler(Looper.getMainLooper());

    public ViewFloatBase(Context context) {
        super(context);

        mContext = context;

        EventBus.getDefault().register(this);
    }

    public ViewFloatBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewFloatBase create() {
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        return this;
    }

    public synchronized void show() {
        if (mContentView == null) {
            throw new IllegalStateException("FloatView can not be null");
        }

        if (mAdded) {
            mContentView.setVisibility(View.VISIBLE);
            return;
        }
        //获取布局参数
        initLayoutParam(mViewMode);

        mContentView.setVisibility(View.VISIBLE);

        // If addView throws, for example without overlay permission, the error is logged and a
        // toast shown. mAdded stays false, so a later show tries again.
        try {
            mWindowManager.addView(mContentView, mLayoutParams);
            mAdded = true;
        } catch (Exception e) {
            LogUtil.e(TAG, "添加悬浮窗失败！");
            ToastUtil.showToast(mContext, "添加悬浮窗失败，请检查悬浮窗权限");
        }
    }

    public void hide() {
        if (mContentView != null) {
            mContentView.setVisibility(View.INVISIBLE);
        }
    }

    public void gone() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }

    //移除该view
    public void remove() {
        if (mContentView != null) {
            if (mWindowManager != null) {
                // removeView runs only when the content is attached. Resetting mAdded makes the
                // next show rebuild the params and add the window again.
                if (mContentView.isAttachedToWindow()) mWindowManager.removeView(mContentView);
                mAdded = false;
            }
        }

        if (mHandler != null) {
            // A null token removes every pending callback and message on the main-thread handler.
            mHandler.removeCallbacksAndMessages(null);
        }


    }

    /**
     * 填充layout
     */
    protected View inflate(int layoutId) {
        mContentView = View.inflate(mContext, layoutId, null);

        return mContentView;
    }

    /**
     * 查找view
     */
    @SuppressWarnings("TypeParameterUnusedInFormals")
    protected <T extends View> T findView(int id) {
        if (mContentView != null) {
            return mContentView.findViewById(id);
        } else {
            return null;
        }
    }

    /**
     * 根据type获取当前的布局params
     */
    protected void initLayoutParam(int viewMode) {
        switch (viewMode) {
            case FULLSCREEN_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(true, true);
                break;
            case FULLSCREEN_NOT_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(true, false);
                break;
            case WRAP_CONTENT_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(false, true);
                break;
            case WRAP_CONTENT_NOT_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(false, false);
                break;
        }
        // Clearing FLAG_NOT_FOCUSABLE lets the overlay take input focus, such as for typing.
        // requestFocus must be called before show, because params are built only there.
        if (mRequestFocus) {// 窗口需要获取焦点(输入)
            mLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
    }

    /**
     * 获取悬浮窗当前可见状态
     */
    public boolean getVisible() {
        return mContentView != null && mContentView.getVisibility() == View.VISIBLE;
    }

    /**
     * 切换当前悬浮窗的可见状态
     */
    public void toggleVisibility() {
        if (mContentView != null) {
            // A visible window becomes INVISIBLE, keeping its layout space, when mInvisibleNeed is
            // set, and GONE otherwise. A non-visible one goes through show, which adds it again if
            // it was removed.
            if (getVisible()) {
                if (mInvisibleNeed) {
                    hide();
                } else {
                    gone();
                }
            } else {
                show();
            }
        }
    }

    /**
     * 获取当前悬浮窗对应的view对象
     */
    public ViewFloatBase getView() {
        return this;
    }

    /**
     * Gives the class a subscriber method; EventBus register, called in the constructor, throws
     * for a class that declares none.
     */
    @Subscribe
    public void onEvent(EventEmpty eventEmpty) {

    }

    public void requestFocus(boolean requestFocus) {
        this.mRequestFocus = requestFocus;
    }

    public void setInvisibleNeed(boolean invisibleNeed) {
        this.mInvisibleNeed = invisibleNeed;
    }

}
