/*
 * Runs the web-capture flow under Robolectric. The preview screen takes an address and starts the
 * web-shot screen, which loads the page, writes it into web history, and on a capture click goes
 * through the capture-permission screen. Every activity is built through start, which records its
 * controller so tearDown can destroy it, and idles the main looper before any assertion. next
 * checks the target of the intent an activity last started, and that intent is then passed to
 * start to open the next screen. shoot serves both the granted and the refused case and differs
 * only in the result code handed back.
 */
package com.dorvalia.screen.capture.view.activity;

import static com.dorvalia.screen.capture.view.activity.WebShotPreviewTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.HistoryPicBean;
import com.dorvalia.screen.capture.bean.HistoryWebBean;
import com.dorvalia.screen.capture.util.PermissionUtil;
import com.dorvalia.screen.capture.util.screenshot.ScreenshotUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebShotTest {

    private static final String URL = "https://www.example.com/";
    /**
     * Controllers of every activity built during one test; tearDown destroys them so no activity
     * outlives its test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.destroy();
        }
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        // setup has already run create, start and resume, and idling runs whatever those callbacks
        // posted before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private Intent next(Activity from, Class<?> type) {
        // Robolectric gives null when nothing was started, so a missing start fails here with a
        // NullPointerException; each call also consumes the intent it returns.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Goes through the preview's own button so the web-shot screen gets the exact intent and
     * extras the preview builds.
     */
    private ActivityWebShot webShot(ActivityWebShotPreview p, String url) {
        ((EditText) p.findViewById(R.id.edAddress)).setText(url);
        click(p.findViewById(R.id.tvBtn));
        return start(ActivityWebShot.class, next(p, ActivityWebShot.class)).get();
    }

    @Test
    public void loadedPageGoesToFrontOfHistoryAndPreviewReopensIt() {
        // Seeds two entries, the second already holding URL under the title Old, so the test can
        // show a reload moves that entry to the front instead of adding a third.
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_history_web,
                "[{\"title\":\"A\",\"address\":\"https://a.example/\"},{\"title\":\"Old\",\"address\":\"" + URL + "\"}]");
        ActivityController<ActivityWebShotPreview> pc = start(ActivityWebShotPreview.class, null);
        ActivityWebShot w = webShot(pc.get(), URL);
        WebView web = w.findViewById(R.id.vWeb);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView records the URL but never finishes a load, so the client's
        // onPageFinished is called by hand; the history checks below depend on this call.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        List<HistoryWebBean> list = new Gson().fromJson((String) SharedPreferenceUtil.getParam(
                Constant.SharedPreferencesKey.sp_history_web, ""), new TypeToken<List<HistoryWebBean>>() {
        }.getType());
        assertEquals(2, list.size());
        // The saved title is what the WebView reports, not the seeded Old.
        assertEquals(web.getTitle(), list.get(0).getTitle());
        assertEquals(URL, list.get(0).getAddress());
        assertEquals("https://a.example/", list.get(1).getAddress());

        // Takes the preview through stop and restart as a return from the web-shot screen would;
        // the history list shown afterwards must already hold both entries with URL first.
        pc.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityWebShotPreview p = pc.get();
        assertEquals(View.VISIBLE, p.findViewById(R.id.llHistory).getVisibility());
        RecyclerView rv = p.findViewById(R.id.rvHistory);
        assertEquals(2, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(URL, ((TextView) row.findViewById(R.id.tvAdd)).getText().toString());
        // Clicking the first row must reopen its address through the WEB_URL extra inside the
        // BUNDLE extra.
        click(row.findViewById(R.id.llAll));
        assertEquals(URL, next(p, ActivityWebShot.class).getBundleExtra(Constant.IntentKeys.BUNDLE)
                .getString(Constant.IntentKeys.WEB_URL));
    }

    /**
     * Loads URL, gives the page a 320 by 2000 frame, grants the card permissions up front so only
     * the capture-permission screen is left, then answers that screen with resultCode.
     */
    private ActivityWebShot shoot(ActivityWebShotPreview p, int resultCode) {
        ActivityWebShot w = webShot(p, URL);
        // Robolectric's WebView provider sets no frame: give the page the size a renderer would
        View web = w.findViewById(R.id.vWeb);
        web.setRight(320);
        web.setBottom(2000);
        shadowOf(w.getApplication()).grantPermissions(PermissionUtil.cardPermission);
        click(w.findViewById(R.id.tvBtn));
        ActivityCapturePermission perm = start(ActivityCapturePermission.class, next(w, ActivityCapturePermission.class)).get();
        // Delivers resultCode as the answer to the activity the permission screen started for a
        // result.
        shadowOf(perm).receiveResult(shadowOf(perm).getNextStartedActivity(), resultCode, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(perm.isFinishing());
        return w;
    }

    @Test
    public void grantedShotSavesWholePageThenHomeClosesPreview() {
        ActivityWebShotPreview p = start(ActivityWebShotPreview.class, null).get();
        ActivityWebShot w = shoot(p, Activity.RESULT_OK);

        List<HistoryPicBean> history = ScreenshotUtils.getHistoryList();
        assertEquals(1, history.size());
        // Only the bounds of the saved file are decoded: its width must equal the scroll
        // container's and its height the 2000 set in shoot, so the whole page was captured, not
        // just the visible part.
        String path = history.get(0).getResPathAbs();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        assertEquals(w.findViewById(R.id.svWeb).getWidth(), o.outWidth);
        assertEquals(2000, o.outHeight);
        Intent result = next(w, ActivityPicResult.class);
        // The saved path travels to the result screen in the PIC_URL_LOCAL extra, and the web-shot
        // screen finishes itself.
        assertEquals(path, result.getBundleExtra(Constant.IntentKeys.BUNDLE).getString(Constant.IntentKeys.PIC_URL_LOCAL));
        assertTrue(w.isFinishing());

        ActivityPicResult r = start(ActivityPicResult.class, result).get();
        // Home on the result screen must also finish the preview started first.
        click(r.findViewById(R.id.llHome));
        assertTrue(p.isFinishing());
    }

    @Test
    public void refusedShotToastsAndSavesNothing() {
        File dir = new File(Constant.LOCAL_GALLERY_PATH);
        // The file count is taken before the shot so the check holds even when earlier tests left
        // pictures in the gallery folder.
        int files = dir.exists() ? dir.list().length : 0;
        ActivityWebShot w = shoot(start(ActivityWebShotPreview.class, null).get(), Activity.RESULT_CANCELED);
        assertEquals(files, dir.exists() ? dir.list().length : 0);
        assertEquals("未获得截图权限，无法截图", ShadowToast.getTextOfLatestToast());
        assertTrue(ScreenshotUtils.getHistoryList().isEmpty());
        // next already consumed the permission intent, so null here means nothing further was
        // started after the refusal.
        assertNull(shadowOf(w).getNextStartedActivity());
        assertFalse(w.isFinishing());
    }
}
