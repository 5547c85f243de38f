/*
 * Robolectric tests for the picture result screen and the history strip on MainActivity. The first
 * test opens the result screen on a local PNG path and checks that the image is shown at its own
 * size. It then checks that the home button posts one EventPicResultHome, starts MainActivity with
 * CLEAR_TOP and finishes the screen. The second test saves three PNGs to history and deletes the
 * newest one from disk. It checks that the strip stays hidden until the storage permission is
 * granted, then lists the remaining entries newest first, and that each tap opens the result
 * screen with the history source. Looper and image helpers are reused from PicPickerTest.
 */
package com.dorvalia.screen.capture.view.activity;

import static com.dorvalia.screen.capture.view.activity.PicPickerTest.idle;
import static com.dorvalia.screen.capture.view.activity.PicPickerTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.TestServices;
import com.dorvalia.screen.capture.event.EventPicResultHome;
import com.dorvalia.screen.capture.util.PermissionUtil;
import com.dorvalia.screen.capture.util.screenshot.ScreenshotUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PicResultTest {

    public static class HomeListener {
        int posts;

        @Subscribe
        public void onEvent(EventPicResultHome event) {
            posts++;
        }
    }

    @Test
    public void resultShowsPictureAndHomeReturnsToMain() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.IntentKeys.PIC_URL_LOCAL, png("r.png", 60, 90, 0x40a0e0).getPath());
        ActivityController<ActivityPicResult> controller = Robolectric.buildActivity(ActivityPicResult.class,
                PicPickerTest.withBundle(ActivityPicResult.class, bundle)).setup();
        ActivityPicResult result = controller.get();
        // Expects the image view to hold a BitmapDrawable. A size of 60x90 means the bitmap was
        // decoded without scaling.
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.ivImg)).getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(90, shown.getHeight());

        HomeListener listener = new HomeListener();
        // The listener is registered only around the click, so events from elsewhere are not
        // counted.
        EventBus.getDefault().register(listener);
        result.findViewById(R.id.llHome).performClick();
        EventBus.getDefault().unregister(listener);
        assertEquals(1, listener.posts);
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Checks the CLEAR_TOP bit alone, because other flags may also be set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(result.isFinishing());
        controller.pause().stop().destroy();
    }

    private static void assertTapOpens(MainActivity main, int pos, String path) {
        // Taps the image of history item pos and expects the result screen, given that entry's
        // file path and the history source.
        PicPickerTest.tap(main.findViewById(R.id.rvHistory), pos, R.id.ivImg);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityPicResult.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra(Constant.IntentKeys.BUNDLE);
        assertEquals(path, bundle.getString(Constant.IntentKeys.PIC_URL_LOCAL));
        assertEquals(Constant.Defination.PIC_FROM_HISTORY, bundle.getInt(Constant.IntentKeys.PIC_FROM));
    }

    private static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Turns the on-screen location and size of the view into a screen-coordinate rect for
        // overlap checks.
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeHistoryShowsSavedPicturesNewestFirst() throws Exception {
        String[] saved = new String[4];
        // Saves h0 to h2 with heights 40, 50 and 60. saved[3] is filled later in the test.
        for (int i = 0; i < 3; i++) {
            saved[i] = png("h" + i + ".png", 30, 40 + 10 * i, 0x305070 * (i + 1)).getPath();
            ScreenshotUtils.saveHistory(saved[i]);
        }
        // Deleting the newest file leaves a history entry without a file, so a count of 2 later
        // means that entry is skipped.
        assertTrue(new File(saved[2]).delete());
        TestServices.bindAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        View strip = main.findViewById(R.id.llHistory);
        RecyclerView rv = main.findViewById(R.id.rvHistory);
        // Without the storage permission the history strip is hidden.
        assertEquals(View.GONE, strip.getVisibility());

        shadowOf(PicPickerTest.app()).grantPermissions(PermissionUtil.cardPermission);
        // The permission is granted after setup, so a pause and resume is needed for the screen to
        // load history again.
        controller.pause().resume();
        idle();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(2, rv.getAdapter().getItemCount());
        RecyclerView menu = main.findViewById(R.id.rvMenu);
        // All five menu items must be laid out, and none may overlap the history strip.
        assertEquals(5, menu.getChildCount());
        for (int i = 0; i < menu.getChildCount(); i++) {
            assertFalse(Rect.intersects(onScreen(menu.getChildAt(i)), onScreen(strip)));
        }
        // The newest remaining file, h1, comes first and h0 second.
        assertTapOpens(main, 0, saved[1]);
        assertTapOpens(main, 1, saved[0]);

        saved[3] = png("h3.png", 30, 90, 0x808080).getPath();
        // Saving while the screen is open shows up after the next resume, at the head of the list.
        ScreenshotUtils.saveHistory(saved[3]);
        controller.pause().resume();
        idle();
        assertEquals(3, rv.getAdapter().getItemCount());
        assertTapOpens(main, 0, saved[3]);
        controller.pause().stop().destroy();
    }
}
