/*
 * Takes WEB_URL from the intent bundle and loads it with JavaScript enabled. Each time a load
 * finishes, it writes the page title, or the address when the title is empty, into the
 * sp_history_web JSON list. Capture starts from the button through ActivityCapturePermission with
 * SCREEN_SHOT_FROM_WEBVIEW, and the outcome comes back as an EventWebScroll. Type 1 draws svWeb
 * into a bitmap, saves it, adds it to the picture history and replaces this screen with
 * ActivityPicResult.
 */
package com.dorvalia.screen.capture.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvalia.common.util.BasicBitmapUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.HistoryWebBean;
import com.dorvalia.screen.capture.event.EventWebScroll;
import com.dorvalia.screen.capture.util.BitmapUtil;
import com.dorvalia.screen.capture.util.screenshot.ScreenshotUtils;
import com.dorvalia.screen.capture.view.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the page at WEB_URL in a WebView inside a ScrollView and records it in the web history.
 * The start button asks for the capture grant; once granted the whole scroll content is saved
 * as one long picture.
 */
public class ActivityWebShot extends BaseActivity {

    /**
     * Kept as a field because onEvent captures this view rather than the WebView itself.
     */
    private ScrollView svWeb;
    /**
     * The URL as requested; it is the key for history entries and stands in for an empty page
     * title.
     */
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved picture holds the whole page only if WebViews draw all of it, set before the first one.
        WebView.enableSlowWholeDocumentDraw();
        // The call must come before super.onCreate, because BaseActivity's onCreate inflates vWeb
        // through setContentView.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_web_shot;
    }

    @Override
    protected void init() {
        TextView tvNormalTitle = findViewById(R.id.tvNormalTitle);
        svWeb = findViewById(R.id.svWeb);
        WebView vWeb = findViewById(R.id.vWeb);
        tvNormalTitle.setText("网页长截图");

        address = getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE).getString(Constant.IntentKeys.WEB_URL);
        vWeb.getSettings().setJavaScriptEnabled(true);
        vWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire more than once for one visit, for example on redirects,
                // but saveWebHistory keeps only one entry per address.
                saveWebHistory(TextUtils.isEmpty(view.getTitle()) ? address : view.getTitle());
            }
        });
        vWeb.loadUrl(address);

        findViewById(R.id.tvBtn).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // No result returns here; the grant outcome arrives later through onEvent.
                ActivityCapturePermission.actionStart(ActivityWebShot.this, Constant.Defination.SCREEN_SHOT_FROM_WEBVIEW);
            }
        });
    }

    /**
     * Puts this page at the front of the sp_history_web list, dropping an older entry of the same
     * address.
     */
    private void saveWebHistory(String title) {
        List<HistoryWebBean> list = new ArrayList<>();
        String str = (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_history_web, "");
        // TextUtils.isEmpty covers both a null stored value and an empty one, and either leaves
        // the empty ArrayList.
        if (!TextUtils.isEmpty(str)) {
            list = new Gson().fromJson(str, new TypeToken<List<HistoryWebBean>>() {
            }.getType());
        }
        // Walks backwards so that a removal does not shift indices still to be checked; with the
        // address at 1 and 3, removing 3 first leaves 1 in place.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (address.equals(list.get(i).getAddress())) {
                list.remove(i);
            }
        }
        HistoryWebBean bean = new HistoryWebBean();
        bean.setTitle(title);
        bean.setAddress(address);
        list.add(0, bean);
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_history_web, new Gson().toJson(list));
    }

    @Subscribe
    public void onEvent(EventWebScroll event) {
        // Any type other than 1 is treated as a refused capture grant.
        if (event.getType() != 1) {
            ToastUtil.showToast(this, "未获得截图权限，无法截图");
            return;
        }
        Bitmap bmp = BitmapUtil.getBitmapByView(svWeb);
        BitmapUtil.savePic(this, bmp, true, new BasicBitmapUtil.ISavePic() {
            @Override
            public void onSuccess(File file) {
                // The same path goes into the picture history and to ActivityPicResult, which
                // loads it from PIC_URL_LOCAL.
                ScreenshotUtils.saveHistory(file.getPath());
                Bundle bundle = new Bundle();
                bundle.putString(Constant.IntentKeys.PIC_URL_LOCAL, file.getPath());
                // Passing true finishes this screen, so pressing back from the preview does not
                // return to the web page.
                redirectTo(ActivityPicResult.class, true, bundle);
            }

            @Override
            public void onError() {
                ToastUtil.showToast(ActivityWebShot.this, "保存失败！");
            }
        });
    }
}
