/*
 * Shows one photo with optional top and bottom marker icons, a border and a handle strip (vScale)
 * whose gestures let the user shorten the shown photo. A long press on the handle enters
 * height-modify mode and posts EventViewPhotoSizeChange(2) on the default EventBus. Vertical drags
 * then resize the image and its container between minViewHeight and the tallest height measured so
 * far. A quick tap posts EventViewPhotoSizeChange(1) and leaves the mode. onMeasure feeds the drag
 * with the latest shown height, so each drag step builds on the previous layout pass.
 */
package com.dorvalia.screen.capture.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.screen.capture.AppConfig;
import com.dorvalia.screen.capture.event.EventViewPhotoSizeChange;
import com.dorvalia.screen.capture.view.activity.base.BaseActivity;
import com.px.dimen.R;

import org.greenrobot.eventbus.EventBus;

public class ViewPhoto extends FrameLayout {

    /**
     * Lower bound for a drag, read once from a dimension resource in pixels; a step that would
     * make the photo shorter than this is dropped, not clamped.
     */
    private final int minViewHeight = (int) getResources().getDimension(R.dimen.y200);

    private String TAG = AppConfig.APP_TAG + "ViewPhoto";

    private PhotoView vImg;
    private ImageView vTopIcon;
    private ImageView vBottomIcon;
    private RelativeLayout rlPhoto;
    private View vBorder;
    private View vScale;
    private RelativeLayout rlScale;
    private Context context;

    /**
     * currentViewHeight is overwritten by every measure pass in onMeasure with rlPhoto's height,
     * the photo as shown (this view keeps rlScale's full height), so a drag always goes on from
     * the latest shown height. origViewHeight keeps the largest measured height, so a shrunk
     * photo can grow back to it.
     */
    private int origViewHeight;
    private int currentViewHeight;
    /**
     * Set by a long press on vScale and cleared by the next quick tap; ACTION_MOVE resizes only
     * while it is set.
     */
    private boolean isOnModifyHeight;

    public ViewPhoto(Context context) {
        this(context, null);
    }

    public ViewPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(com.dorvalia.screen.capture.R.layout.view_photo, this, true);
        vImg = view.findViewById(com.dorvalia.screen.capture.R.id.vImg);
        vTopIcon = view.findViewById(com.dorvalia.screen.capture.R.id.vTopIcon);
        vBottomIcon = view.findViewById(com.dorvalia.screen.capture.R.id.vBottomIcon);
        vBorder = view.findViewById(com.dorvalia.screen.capture.R.id.vBorder);
        rlPhoto = view.findViewById(com.dorvalia.screen.capture.R.id.rlPhoto);
        vScale = view.findViewById(com.dorvalia.screen.capture.R.id.vScale);
        rlScale = view.findViewById(com.dorvalia.screen.capture.R.id.rlScale);
        // Zoom starts off, and adjustViewBounds lets the image view's height follow the bitmap's
        // aspect ratio until a drag gives it a fixed height.
        vImg.setZoomable(false);
        vImg.setAdjustViewBounds(true);
        // Even an empty click listener marks vScale clickable, so its own touch handling consumes
        // the down event and later MOVE and UP events keep reaching the touch listener below.
        vScale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Long press enters height-modify mode
        vScale.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A second long press while already in the mode does nothing: no vibration and no
                // second event.
                if (isOnModifyHeight) {
                    return false;
                }

                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(200);
                }
                isOnModifyHeight = true;
                EventBus.getDefault().post(new EventViewPhotoSizeChange(2));
                vScale.setBackgroundColor(getResources().getColor(com.dorvalia.screen.capture.R.color.white));
                return false;
            }
        });
        vScale.setOnTouchListener(new OnTouchListener() {
            // Gesture state kept across calls of this one listener: down position and time, the
            // last seen position, and vImg's params.
            private float mLastX;
            private float mLastY;
            private float mDownX;
            private float mDownY;
            private int MAX_DISTANCE_PRESS = 20;
            private long downTime;
            private RelativeLayout.LayoutParams imgParams;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates keep the deltas independent of where vScale sits while
                // the layout changes under the drag.
                float x = event.getRawX();
                float y = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // ACTION_MOVE writes through imgParams, so it depends on this being set first.
                        imgParams = (RelativeLayout.LayoutParams) vImg.getLayoutParams();
                        downTime = System.currentTimeMillis();
                        mDownX = x;
                        mDownY = y;
                        mLastX = x;
                        mLastY = y;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // A short tap leaves height-modify mode
                        long nowTime = System.currentTimeMillis();
                        // Travel of 20 px or more in any direction rules out a tap. mLastX and
                        // mLastY change only on ACTION_MOVE. Example: down at y=500, last move at
                        // y=515 gives 15, which still counts as a tap if it ends within 100 ms.
                        if (Math.abs(mLastX - mDownX) < MAX_DISTANCE_PRESS) {
                            if (Math.abs(mLastY - mDownY) < MAX_DISTANCE_PRESS) {
                                // A press held 100 ms or longer keeps the mode, even if it did not
                                // move.
                                if (nowTime - downTime < 100) {
                                    if (isOnModifyHeight) {
                                        EventBus.getDefault().post(new EventViewPhotoSizeChange(1));
                                        vScale.setBackgroundColor(getResources().getColor(com.dorvalia.screen.capture.R.color.black));
                                        vImg.setZoomable(false);
                                    }
                                    isOnModifyHeight = false;
                                }
                            }
                        }
                        LogUtil.e(TAG, "downTime:" + downTime + " nowTime:" + nowTime);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // moveY is the step since the previous event, not since the down, and it
                        // is added to currentViewHeight, which onMeasure refreshes after each
                        // applied step.
                        float moveY = y - mLastY;
                        if (isOnModifyHeight) {
                            // Example: currentViewHeight 600 and a 30 px upward step give
                            // tempHeight 570, applied only if it lies between minViewHeight and
                            // origViewHeight.
                            int tempHeight = (int) (currentViewHeight + moveY);
                            int finalHeight = Math.min(tempHeight, origViewHeight);
                            if (tempHeight >= minViewHeight && tempHeight <= origViewHeight) {
                                // imgParams is vImg's own params object, so the height is stored only here.
                                imgParams.height = finalHeight;
                                // Centre-crop lets the shorter box show a cropped part of the
                                // bitmap instead of the whole image shrunk to fit; the exit tap
                                // turns zooming off again.
                                vImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                vImg.setZoomable(true);
                                vImg.setLayoutParams(imgParams);
                                // rlPhoto's params change in place; the setLayoutParams call on
                                // vImg just above requests the layout pass that applies both
                                // heights and lets onMeasure refresh currentViewHeight.
                                rlPhoto.getLayoutParams().height = finalHeight;
                            }
                            LogUtil.e(TAG, "tempHeight:" + tempHeight);
                        }
                        LogUtil.e(TAG, "moveY:" + moveY);
                        // Updated even outside the mode, so when a long press starts the mode
                        // mid-gesture the first resize step is measured from the last move, not
                        // from the down position.
                        mLastX = x;
                        mLastY = y;
                        break;
                }
                // Not consuming the event lets vScale's own handling run afterward, which is what
                // detects the long press and the click.
                return false;
            }
        });
    }

    /**
     * -1 shows the bottom icon, 1 both, 2 the top one; any other value, such as 0, changes
     * nothing, and no case hides an icon, which only clearMarkView does.
     */
    public void setType(int type) {
        switch (type) {
            case -1:
                vBottomIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                vBottomIcon.setVisibility(View.VISIBLE);
                vTopIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                vTopIcon.setVisibility(View.VISIBLE);
                break;

        }
    }

    public void showScaleSpan(boolean isShow) {
        vScale.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * With mark set, the border and rlScale take rlPhoto's measured height; without it the border
     * is hidden.
     */
    public void setImage(Bitmap bmp, final boolean mark) {
        vImg.setImageBitmap(bmp);
        if (mark) {
            // The posted run may happen before layout. The global-layout listener below sizes the
            // border and rlScale again after layout and then removes itself.
            rlPhoto.post(new Runnable() {
                @Override
                public void run() {
                    final int h = rlPhoto.getMeasuredHeight();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vBorder.getLayoutParams();
                    params.height = h;
                    vBorder.setLayoutParams(params);
                    rlScale.getLayoutParams().height = h;
                    LogUtil.e(AppConfig.APP_TAG + "ViewPhoto", "post h:" + h);
                }
            });
            rlPhoto.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int h = rlPhoto.getMeasuredHeight();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vBorder.getLayoutParams();
                    params.height = h;
                    vBorder.setLayoutParams(params);
                    rlScale.getLayoutParams().height = h;
                    LogUtil.e(AppConfig.APP_TAG + "ViewPhoto", "OnDrawListener h:" + h);
                    // Because the listener removes itself after its first call, later drag resizes
                    // leave the border's height unchanged.
                    rlPhoto.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            vBorder.setVisibility(View.GONE);
        }
    }

    /**
     * The hiding runs through the activity's runOnUiThread, so this may be called from any thread;
     * the cast requires the Context to be a BaseActivity.
     */
    public void clearMarkView() {
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vBorder.setVisibility(View.GONE);
                vBottomIcon.setVisibility(View.GONE);
                vTopIcon.setVisibility(View.GONE);
                vScale.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so both reads below see this pass's sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        origViewHeight = Math.max(origViewHeight, getMeasuredHeight());
        currentViewHeight = rlPhoto.getMeasuredHeight();
    }
}
