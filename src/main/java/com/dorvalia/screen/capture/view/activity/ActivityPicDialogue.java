/*
 * Shows the picked images stacked in ViewPicDialogue, with a seek bar that sets how far they
 * overlap, plus save and reorder actions. The data arrives as a serializable CheckBitmapMapBean
 * inside an intent bundle. loadData passes its images to the view in map order, and the view's
 * onLoadComplete callback builds the seek bar. Saving clears the view's marks first, and the
 * clear-complete callback renders and saves on a background thread before opening the result
 * screen. Reordering happens in ActivityPicLoop, which returns a new bean through EventPicLoop and
 * triggers a reload.
 */
package com.dorvalia.screen.capture.view.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvalia.common.util.BasicBitmapUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.CheckBitmapMapBean;
import com.dorvalia.screen.capture.bean.PhotoPickBean;
import com.dorvalia.screen.capture.event.EventPicLoop;
import com.dorvalia.screen.capture.util.BitmapUtil;
import com.dorvalia.screen.capture.util.DialogUtil;
import com.dorvalia.screen.capture.util.UMUtil;
import com.dorvalia.screen.capture.util.screenshot.ScreenshotUtils;
import com.dorvalia.screen.capture.view.activity.base.BaseActivity;
import com.dorvalia.screen.capture.weight.ViewPicDialogue;
import com.dorvalia.screen.capture.weight.ViewSeekBar;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ActivityPicDialogue extends BaseActivity {

    /**
     * Offset and max add up to 100, so offset plus progress runs from 10 to 100. That gives an
     * interval ratio from 0.1 to 1.0, and the ratio never reaches zero.
     */
    public static int progressValueOffset = 100 - 90;
    public static int maxProgressValue = 90;

    private LinearLayout llChangeLoop;
    private LinearLayout llSave;

    private ViewPicDialogue vPic;
    private ImageView ivBack;

    private ViewSeekBar vSeekBar;
    private TextView tvSeekBarTitle;
    private TextView tvSeekBarMin;
    private TextView tvSeekBarMax;

    /**
     * LinkedHashMap keeps insertion order, which becomes the display order of the images.
     */
    private LinkedHashMap<Integer, PhotoPickBean> pickBmp = new LinkedHashMap<>();
    private Bitmap saveBmp;
    private int totalBmpSize;
    private CheckBitmapMapBean bmpMapBean;
    /**
     * Makes the height-change event report once per activity instance, however many drags follow.
     */
    private boolean loadUmChangeHeight;

    /**
     * Static, so it is shared across instances. loadData resets it to the offset on each load.
     */
    public static int currentProgress;

    @Override
    protected int setLayout() {

        return R.layout.activity_pic_dialogue;
    }

    @Override
    protected void init() {
        llChangeLoop = findViewById(R.id.llChangeLoop);
        llSave = findViewById(R.id.llSave);

        vPic = findViewById(R.id.vPic);
        ivBack = findViewById(R.id.ivBack);

        vSeekBar = findViewById(R.id.vSeekBar);
        tvSeekBarTitle = findViewById(R.id.tvSeekBarTitle);
        tvSeekBarMin = findViewById(R.id.tvSeekBarMin);
        tvSeekBarMax = findViewById(R.id.tvSeekBarMax);
        tvSeekBarMin.setVisibility(View.GONE);
        tvSeekBarMax.setVisibility(View.GONE);

        // A missing bundle or bean shows a failure toast and leaves the screen.
        Bundle bundle = getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE);
        if (bundle != null) {
            bmpMapBean = (CheckBitmapMapBean) bundle.getSerializable(Constant.IntentKeys.PIC_MAP);
            if (bmpMapBean != null) {
                loadData();
                initSave();
                initLoop();
            } else {
                ToastUtil.showToast(this, "加载失败，请重新再试");
                back();
            }
        } else {
            ToastUtil.showToast(this, "加载失败，请重新再试");
            back();
        }

        ivBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                back();
            }
        });
    }

    private void initSeekBar() {
        vSeekBar.getLayoutParams().width = (int) getResources().getDimension(com.px.dimen.R.dimen.x260);
        tvSeekBarTitle.setText("台词高度");

        // Progress is set before the change listener is attached, so this initial value does not
        // fire onProgressChanged or set an interval.
        vSeekBar.setProgress(progressValueOffset);
        vSeekBar.setMax(maxProgressValue);

        Drawable thumb = getResources().getDrawable(R.drawable.ic_process_dialogue);
        // The thumb drawable is scaled to a square of the x70 dimension.
        thumb = BitmapUtil.zoomDrawable(thumb, (int) getResources().getDimension(com.px.dimen.R.dimen.x70), (int) getResources().getDimension(com.px.dimen.R.dimen.x70));
        vSeekBar.setThumb(thumb);

        // The text callback returns getProgressText, which is always empty, so the bar draws blank
        // text.
        vSeekBar.setTextCallBack(new ViewSeekBar.TextCallBack() {
            @Override
            public String getDrawText() {
                return getProgressText();
            }
        });
        vSeekBar.setOnSeekBarChangeListener(new ViewSeekBar.OnSeekBarAndTextChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isDragByUser) {

                // currentProgress keeps the raw progress, while the local progress is shifted by
                // the offset for the ratio.
                currentProgress = progress;
                vSeekBar.drawText(getProgressText());
                progress = currentProgress + progressValueOffset;
                // 按进度比例计算间隔，不超过最小图片高度
                DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                // The denominator is 100, so the ratio already has two decimals and rounding
                // leaves it unchanged. Example: raw progress 45 becomes 55, giving 0.55, and with
                // a smallest image 400 px tall the interval is 220. At raw 90 the ratio is 1.0, so
                // the interval equals the full minimum height.
                double d = Double.parseDouble(df.format((double) progress / (maxProgressValue + progressValueOffset)));
                // The Math.min keeps the interval from ever exceeding the shortest image's height.
                int interval = Math.min((int) (d * vPic.getMinBmpHeight()), vPic.getMinBmpHeight());
                vPic.setInterval(interval);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!loadUmChangeHeight) {
                    UMUtil.getInstance(ActivityPicDialogue.this).functionAction("TCPJ_GaoDu", "调整高度");
                }
                loadUmChangeHeight = true;
            }

            @Override
            public void onProgress(SeekBar seekBar, int i, float v) {

            }
        });
        vSeekBar.setVisibility(View.VISIBLE);
    }

    private void initLoop() {
        llChangeLoop.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constant.IntentKeys.PIC_MAP, bmpMapBean);
                // The current bean is passed along, and the reordered result comes back through
                // onEvent.
                redirectTo(ActivityPicLoop.class, false, bundle);
                UMUtil.getInstance(ActivityPicDialogue.this).functionAction("TCPJ_ShunXu", "更改顺序");
            }
        });
    }

    private void loadData() {
        // Resetting here keeps a reload consistent with the value initSeekBar sets again on load
        // completion.
        currentProgress = progressValueOffset;
        pickBmp = bmpMapBean.getPickBmp();
        List<PhotoPickBean> bitMapList = new ArrayList<>();
        for (Map.Entry<Integer, PhotoPickBean> entry : pickBmp.entrySet()) {
            bitMapList.add(entry.getValue());
        }
        // The callbacks are registered before setBitMapList starts loading, so onLoadComplete
        // cannot be missed.
        vPic.setIViewPic(new ViewPicDialogue.IViewPic() {
            @Override
            public void onLoadComplete(int totalBmpSize) {
                ActivityPicDialogue.this.totalBmpSize = totalBmpSize;
                initSeekBar();
            }

            @Override
            public void onClearMarkComplete() {
                // Rendering and saving the combined bitmap run off the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap counts as a save failure: a toast is shown and the loading
                        // dialog is dismissed.
                        saveBmp = vPic.getBmp();
                        if (saveBmp != null) {
                            BitmapUtil.savePic(ActivityPicDialogue.this, saveBmp, true, new BasicBitmapUtil.ISavePic() {
                                @Override
                                public void onSuccess(File file) {
                                    DialogUtil.dismissLoadingSmall();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(Constant.IntentKeys.PIC_URL_LOCAL, file.getPath());
                                    redirectTo(ActivityPicResult.class, true, bundle);
                                    // The saved path is added to history after the result screen
                                    // is requested.
                                    ScreenshotUtils.saveHistory(file.getPath());
                                }

                                @Override
                                public void onError() {
                                    // The toast is posted to the UI thread because this callback
                                    // may run on the worker thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast(ActivityPicDialogue.this, "保存失败！");
                                        }
                                    });
                                    DialogUtil.dismissLoadingSmall();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ActivityPicDialogue.this, "保存失败！");
                                }
                            });
                            DialogUtil.dismissLoadingSmall();
                        }
                    }
                }).start();
            }
        });
        vPic.setBitMapList(bitMapList);
    }

    private void initSave() {
        llSave.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The loading dialog stays up until one of the save callbacks dismisses it.
                DialogUtil.showLoadingSmall(ActivityPicDialogue.this, "正在保存图片...", false);
                UMUtil.getInstance(ActivityPicDialogue.this).functionAction("TCPJ_BaoCun", "保存");
                // Save continues in onClearMarkComplete once the view has removed its marks.
                vPic.clearMarkView();
            }
        });
    }

    /**
     * A reordered bean replaces the current one and the view is reloaded. Any exception is
     * swallowed, so a failed reload leaves the screen as it was.
     */
    @Subscribe
    public void onEvent(EventPicLoop loop) {
        try {
            bmpMapBean = loop.getCheckBean();
            loadData();
        } catch (Exception e) {
        }
    }

    /**
     * Always empty, so the seek bar shows no value text.
     */
    private String getProgressText() {
        return "";
    }

}
