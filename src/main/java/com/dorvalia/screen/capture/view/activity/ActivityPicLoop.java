/*
 * Reads the CheckBitmapMapBean passed under BUNDLE/PIC_MAP and copies its values into a list that
 * the adapter reorders in place. On confirm, it rebuilds a map keyed 0 to n-1 from that list and
 * posts it for whichever screen subscribes to EventPicLoop.
 */
package com.dorvalia.screen.capture.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.CheckBitmapMapBean;
import com.dorvalia.screen.capture.bean.PhotoPickBean;
import com.dorvalia.screen.capture.event.EventPicLoop;
import com.dorvalia.screen.capture.view.activity.base.BaseActivity;
import com.dorvalia.screen.capture.view.adapter.AdapterPicLoop;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reorders the picked pictures; confirm posts EventPicLoop with the new order and closes.
 */
public class ActivityPicLoop extends BaseActivity {

    /**
     * Holds the list that the row icons reorder; the confirm handler reads the final order from
     * it.
     */
    private AdapterPicLoop adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_pic_loop;
    }

    @Override
    protected void init() {
        TextView tvNormalTitle = findViewById(R.id.tvNormalTitle);
        TextView tvRightText = findViewById(R.id.tvRightText);
        RecyclerView rvLoop = findViewById(R.id.rvLoop);
        tvNormalTitle.setText("更改顺序");
        tvRightText.setText("确定");
        tvRightText.setVisibility(View.VISIBLE);

        // Both the bundle and PIC_MAP must be present, or this fails with a NullPointerException.
        Bundle bundle = getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE);
        CheckBitmapMapBean bean = (CheckBitmapMapBean) bundle.getSerializable(Constant.IntentKeys.PIC_MAP);
        rvLoop.setLayoutManager(new LinearLayoutManager(this));
        // The ArrayList copy is what the adapter swaps, so the received bean's map is left
        // untouched.
        rvLoop.setAdapter(adapter = new AdapterPicLoop(this, new ArrayList<>(bean.getPickBmp().values())));

        tvRightText.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                LinkedHashMap<Integer, PhotoPickBean> pickBmp = new LinkedHashMap<>();
                for (PhotoPickBean photo : adapter.getDataList()) {
                    // Reading size() before each put gives keys 0, 1, 2 and so on; for example,
                    // after the third picture is moved up in [A, B, C], keys 0, 1 and 2 map to A,
                    // C and B.
                    pickBmp.put(pickBmp.size(), photo);
                }
                CheckBitmapMapBean loopBean = new CheckBitmapMapBean();
                loopBean.setPickBmp(pickBmp);
                EventBus.getDefault().post(new EventPicLoop(loopBean));
                back();
            }
        });
    }
}
