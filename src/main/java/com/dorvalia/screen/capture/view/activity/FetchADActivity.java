/*
 * Shows the activity_fetch_ad layout, looks up its container view and records whether the screen
 * is in the foreground. It also reports each resume and pause to UMPostUtils.
 */
package com.dorvalia.screen.capture.view.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvivel.umlibrary.UMPostUtils;
import com.dorvalia.screen.capture.R;

public class FetchADActivity extends AppCompatActivity {
    private static final String TAG = "FetchADActivity";

    private RelativeLayout mRlContainer;
    /**
     * True only between onResume and onPause.
     */
    private boolean isActivityShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_ad);
        initViews();
        initData();
    }

    private void initData() {

    }

    private void initViews() {
        mRlContainer = findViewById(R.id.rl_afa_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityShow = true;
        // The resume and pause reports to UMPostUtils are paired, one in each of the two lifecycle
        // callbacks.
        UMPostUtils.INSTANCE.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityShow = false;
        UMPostUtils.INSTANCE.onActivityPause(this);
    }
}
