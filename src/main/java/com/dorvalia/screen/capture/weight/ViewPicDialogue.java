/*
 * Lays picked photos out as an overlapping stack in a scroll view, each later photo showing a
 * strip below the one before it whose height comes from the activity's progress values.
 * setBitMapList decodes every file into a ViewPhoto, then the handler runs two steps in order:
 * message -1 lays out the first photo alone to learn its height, and message 1 builds transparent
 * spacers chained below it and anchors each later photo's bottom to its spacer. setInterval later
 * resizes the spacers in place, and the host hears through IViewPic when loading ends and after
 * marks are cleared.
 */
package com.dorvalia.screen.capture.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dorvalia.common.util.LogUtil;
import com.dorvalia.screen.capture.AppConfig;
import com.dorvalia.screen.capture.MyApplication;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.PhotoPickBean;
import com.dorvalia.screen.capture.util.BitmapUtil;
import com.dorvalia.screen.capture.view.activity.ActivityPicDialogue;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ViewPicDialogue extends FrameLayout {

    private Context context;
    private ScrollView svImg;
    private RelativeLayout rlPics;
    /**
     * viewList holds one ViewPhoto per picked file in list order; spanList holds the spacers,
     * spanList[i-1] belonging to viewList[i].
     */
    private List<ViewPhoto> viewList = new ArrayList<>();
    private List<View> spanList = new ArrayList<>();

    /**
     * Stays Integer.MAX_VALUE until message -1's layout pass sets it to the first photo's measured
     * height.
     */
    private int minBmpHeight = Integer.MAX_VALUE;
    private int loadStep;
    private int totalBmpSize;
    /**
     * Spacer height in pixels, set from the progress ratio in message 1 and by setInterval.
     */
    private int interval;

    public ViewPicDialogue(Context context) {
        this(context, null);
    }

    public ViewPicDialogue(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pic_dialogue, this, true);
        svImg = view.findViewById(R.id.svImg);
        rlPics = view.findViewById(R.id.rlPics);
    }

    public void setBitMapList(List<PhotoPickBean> bmpList) {
        if (bmpList == null) {
            return;
        }
        loadStep = 0;
        totalBmpSize = 0;
        viewList.clear();
        spanList.clear();
        setImgResource(bmpList, loadStep);
    }

    /**
     * Loads one file per call and recurses from finally until the last index, so recursion depth
     * equals the list size. An empty list throws on get(0), is logged, and finally reports
     * onLoadComplete(0) since 0 >= -1.
     */
    private void setImgResource(final List<PhotoPickBean> bmpList, int position) {
        try {
            final ViewPhoto viewPhoto = new ViewPhoto(context);
            Bitmap bmp = BitmapFactory.decodeFile(bmpList.get(loadStep).getPhotoPath());
            viewPhoto.setImage(bmp, true);
            viewPhoto.setId(View.generateViewId());
            viewPhoto.setType(0);
            viewList.add(viewPhoto);
            totalBmpSize += bmp.getAllocationByteCount();
            // Only the last item sends message -1, so layout starts after every ViewPhoto exists.
            if (position == bmpList.size() - 1) {
                Message msg = new Message();
                msg.what = -1;
                completeHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            LogUtil.e(AppConfig.APP_TAG + "ViewPicDialogue", e.toString());
        } finally {
            if (loadStep >= bmpList.size() - 1) {
                if (iViewPic != null) {
                    iViewPic.onLoadComplete(totalBmpSize);
                }
            } else {
                setImgResource(bmpList, ++loadStep);
            }
        }
    }

    private Handler completeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Rounded to two decimals with US symbols so the string always has a dot that
                    // parseDouble reads. Example: currentProgress 30, offset 10, max 90 give
                    // 40/100 = 0.4; with minBmpHeight 1000, interval is 400.
                    String ratio = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format((double) (ActivityPicDialogue.currentProgress + ActivityPicDialogue.progressValueOffset)
                            / (ActivityPicDialogue.maxProgressValue + ActivityPicDialogue.progressValueOffset));
                    interval = (int) (Double.parseDouble(ratio) * minBmpHeight);
                    LogUtil.e(AppConfig.APP_TAG + "ViewPicDialogue", "currentProgress:" + ActivityPicDialogue.currentProgress + " progressValueOffset:" + ActivityPicDialogue.progressValueOffset + " maxProgressValue:" + ActivityPicDialogue.maxProgressValue);
                    LogUtil.e(AppConfig.APP_TAG + "ViewPicDialogue", "interval:" + interval);
                    rlPics.removeAllViews();
                    final ViewPhoto viewPhoto = viewList.get(0);
                    rlPics.addView(viewPhoto);
                    viewPhoto.setElevation(viewList.size());
                    // Spacer k sits below the previous one, so its bottom lies (k+1)*interval
                    // below the first photo's bottom.
                    for (int i = 0; i < viewList.size() - 1; i++) {
                        View view = new View(context);
                        view.setId(View.generateViewId());
                        view.setBackgroundColor(getResources().getColor(R.color.transparent));
                        rlPics.addView(view);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        params.height = interval;
                        params.width = MyApplication.getScreenWidth();
                        if (i == 0) {
                            params.addRule(RelativeLayout.BELOW, viewPhoto.getId());
                        } else {
                            View preView = spanList.get(i - 1);
                            params.addRule(RelativeLayout.BELOW, preView.getId());
                        }
                        view.setLayoutParams(params);
                        spanList.add(view);
                    }
                    // Each later photo aligns its bottom to its spacer's and gets a lower
                    // elevation, so it draws under the earlier ones and only an interval-tall
                    // strip of it shows below the previous photo.
                    for (int i = 1; i < viewList.size(); i++) {
                        final ViewPhoto photo = viewList.get(i);
                        final View span = spanList.get(i - 1);
                        rlPics.addView(photo);
                        RelativeLayout.LayoutParams viewPhotoParams = (RelativeLayout.LayoutParams) photo.getLayoutParams();
                        viewPhotoParams.addRule(RelativeLayout.ALIGN_BOTTOM, span.getId());
                        photo.setLayoutParams(viewPhotoParams);
                        photo.setElevation(viewList.size() - i);
                        photo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int h = photo.getMeasuredHeight();
                                // A photo shorter than interval would leave a gap above it, so its
                                // spacer shrinks to the photo's height; this check runs once per
                                // photo.
                                if (h < interval) {
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) span.getLayoutParams();
                                    params.height = h;
                                    span.setLayoutParams(params);
                                }
                                photo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                LogUtil.e(AppConfig.APP_TAG + "ViewPicDialogue", "viewPhoto.getMeasuredHeight():" + h);
                            }
                        });
                    }
                    break;
                // The first photo's height is known only after layout, so message 1 is sent from
                // this listener rather than right away.
                case -1:
                    rlPics.removeAllViews();
                    final ViewPhoto firstPhoto = viewList.get(0);
                    rlPics.addView(firstPhoto);
                    firstPhoto.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            minBmpHeight = firstPhoto.getMeasuredHeight();
                            LogUtil.e(AppConfig.APP_TAG + "ViewPicDialogue", "height:" + firstPhoto.getMeasuredHeight() + " minBmpHeight:" + minBmpHeight);
                            Message msg = new Message();
                            msg.what = 1;
                            completeHandler.sendMessage(msg);
                            firstPhoto.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    break;
            }
            invalidate();
        }
    };

    public Bitmap getBmp() {
        return BitmapUtil.getBitmapByView(svImg);
    }

    /**
     * Sets each spacer to min(interval, its photo's measured height); it reads spanList, so
     * message 1 must already have run.
     */
    public void setInterval(int interval) {
        this.interval = interval;
        for (int i = 1; i < viewList.size(); i++) {
            ViewPhoto viewPhoto = viewList.get(i);
            View span = spanList.get(i - 1);
            int h = viewPhoto.getMeasuredHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) span.getLayoutParams();
            if (interval > h) {
                params.height = h;
            } else {
                params.height = interval;
            }
            span.setLayoutParams(params);
            LogUtil.e(AppConfig.APP_TAG + "ViewPicDialogue", "viewPhoto.getMeasuredHeight():" + h);
        }
        LogUtil.e(AppConfig.APP_TAG + "ViewPicDialogue", "setInterval:" + interval);
        invalidate();
    }

    /**
     * When called off the UI thread, each ViewPhoto posts its hiding, so onClearMarkComplete may
     * run before the marks disappear; on the UI thread the hiding happens first.
     */
    public void clearMarkView() {
        for (int i = 0; i < viewList.size(); i++) {
            ViewPhoto viewPhoto = viewList.get(i);
            viewPhoto.clearMarkView();
        }
        if (iViewPic != null) {
            iViewPic.onClearMarkComplete();
        }
    }

    public int getMinBmpHeight() {
        return minBmpHeight;
    }

    public void setIViewPic(IViewPic iViewPic) {
        this.iViewPic = iViewPic;
    }

    private IViewPic iViewPic;

    public interface IViewPic {
        public void onLoadComplete(int totalBmpSize);

        public void onClearMarkComplete();
    }
}
