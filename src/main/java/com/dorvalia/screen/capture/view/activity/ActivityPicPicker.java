/*
 * At the end of init, starts ImageScanHelper with a main-thread Handler, and the scan result
 * arrives as message 1 and fills the adapter. Selections live in the adapter's check map, and the
 * footer count is refreshed on each item click. Next copies that map into a CheckBitmapMapBean and
 * opens ActivityPicDialogue while this screen stays open.
 */
package com.dorvalia.screen.capture.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.CheckBitmapMapBean;
import com.dorvalia.screen.capture.bean.PhotoPickBean;
import com.dorvalia.screen.capture.util.file.img.ImageScanHelper;
import com.dorvalia.screen.capture.view.activity.base.BaseActivity;
import com.dorvalia.screen.capture.view.adapter.AdapterPhotoPicker;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Grid of the device's images, newest first. Picks keep their order and go to ActivityPicDialogue.
 */
public class ActivityPicPicker extends BaseActivity {

    private RecyclerView rvPhoto;
    private TextView tvNormalTitle, tvPick;
    private AdapterPhotoPicker adapter;

    /**
     * Bound to the main Looper, so the adapter is touched only on the UI thread, whatever thread
     * the scan sends from.
     */
    private final Handler scanHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Only what == 1 carries a List<PhotoPickBean> in obj; other codes are ignored.
            if (msg.what == 1) {
                adapter.setDataList((List<PhotoPickBean>) msg.obj);
            }
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_pic_picker;
    }

    @Override
    protected void init() {
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        rvPhoto = findViewById(R.id.rvPhoto);
        tvPick = findViewById(R.id.tvPick);
        tvNormalTitle.setText("选择图片");
        tvPick.setText("已选择0张");

        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhoto.setAdapter(adapter = new AdapterPhotoPicker(this));
        adapter.setIPhotoPicker(new AdapterPhotoPicker.IPhotoPicker() {
            @Override
            public void clickCamera() {
            }

            @Override
            public void clickItem(int pos) {
                // Shows the size of the adapter's check map at the time of the callback, for
                // example 3 when three images are checked.
                tvPick.setText("已选择" + adapter.getCheckMap().size() + "张");
            }
        });
        findViewById(R.id.llNext).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Next does nothing beyond a toast while the selection is empty, so
                // ActivityPicDialogue always receives at least one picture.
                if (adapter.getCheckMap().isEmpty()) {
                    ToastUtil.showToast(ActivityPicPicker.this, "请至少选择一张图片");
                    return;
                }
                CheckBitmapMapBean bean = new CheckBitmapMapBean();
                // Copying into a new LinkedHashMap detaches the bean from the adapter's map, so
                // later taps on this screen do not change what was sent.
                bean.setPickBmp(new LinkedHashMap<>(adapter.getCheckMap()));
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constant.IntentKeys.PIC_MAP, bean);
                // Passing false keeps this screen in the back stack, so coming back from the next
                // screen shows the same selection.
                redirectTo(ActivityPicDialogue.class, false, bundle);
            }
        });
        // Started last, after the adapter exists, because handleMessage dereferences the adapter.
        ImageScanHelper.INSTANCE.start(this, scanHandler);
    }
}
