/*
 * Expects the opening intent to carry BUNDLE with PIC_URL_LOCAL, as ActivityWebShot sends after
 * saving. The Home handler posts EventPicResultHome before it navigates and finishes.
 */
package com.dorvalia.screen.capture.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.event.EventPicResultHome;
import com.dorvalia.screen.capture.view.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Shows a saved picture (PIC_URL_LOCAL). Home closes the web-shot screens and returns to the home
 * screen; back closes this screen.
 */
public class ActivityPicResult extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_pic_result;
    }

    @Override
    protected void init() {
        TextView tvNormalTitle = findViewById(R.id.tvNormalTitle);
        ImageView ivImg = findViewById(R.id.ivImg);
        tvNormalTitle.setText("预览");

        Bundle bundle = getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE);
        // The path is the absolute file path that was put in the bundle after the save; a missing
        // bundle or path throws here.
        ImageLoader.load(new File(bundle.getString(Constant.IntentKeys.PIC_URL_LOCAL)), ivImg);

        findViewById(R.id.llHome).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                EventBus.getDefault().post(new EventPicResultHome());
                Intent intent = new Intent(ActivityPicResult.this, MainActivity.class);
                // Back to the MainActivity already in the task, dropping the screens above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Adding SINGLE_TOP to CLEAR_TOP makes an existing MainActivity receive the intent
                // through onNewIntent instead of being recreated.
                startActivity(intent);
                // Finishing here also closes this screen when no MainActivity was in the task and
                // a new one was started on top.
                finish();
            }
        });
    }
}
