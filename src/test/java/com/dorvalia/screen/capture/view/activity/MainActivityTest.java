/*
 * Robolectric tests for MainActivity's home screen and its double-back exit. The first test checks
 * the title, the hidden back button, the five menu items against the menu_str and menu_res arrays,
 * and the settings icon's click into ActivitySetting. The second moves the clock past the
 * activity's initial back time, then presses back at set intervals to find the two-second window.
 * Both bind the services first.
 */
package com.dorvalia.screen.capture.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.TypedArray;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.TestServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// Instrumenting the activity package lets Robolectric's clock answer MainActivity's System.currentTimeMillis.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dorvalia.screen.capture.view.activity")
public class MainActivityTest {

    private static int resId(ImageView v) {
        // The resource id that Robolectric recorded when the drawable was created, compared with
        // the expected resource.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsTitleMenuAndSettings() {
        TestServices.bindAll();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // Runs work posted during setup, such as filling the RecyclerView, before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("裁缝铺", ((TextView) a.findViewById(R.id.tvNormalTitle)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ivBack).getVisibility());

        RecyclerView menu = a.findViewById(R.id.rvMenu);
        String[] titles = a.getResources().getStringArray(R.array.menu_str);
        TypedArray icons = a.getResources().obtainTypedArray(R.array.menu_res);
        assertEquals(5, titles.length);
        assertEquals(5, menu.getChildCount());
        // Item i must show the title and icon at index i of the two resource arrays.
        for (int i = 0; i < 5; i++) {
            View item = menu.getChildAt(i);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.tvBtn)).getText().toString());
            assertEquals(icons.getResourceId(i, -1), resId(item.findViewById(R.id.ivImg)));
        }
        // A TypedArray must be recycled after use.
        icons.recycle();

        ImageView settings = a.findViewById(R.id.ivRightIcon);
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertEquals(R.drawable.ic_setting, resId(settings));
        settings.performClick();
        assertEquals(ActivitySetting.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        c.destroy();
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() {
        TestServices.bindAll();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // Robolectric's clock starts near 0 ms, a device's at the epoch: move past backTime's 0 first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first press only toasts and records the time.
        a.onBackPressed();
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // 2001 ms is past the 2000 ms window, so this press counts as a first press again: a
        // second toast and no finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        a.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        // 1900 ms later is inside the window: the activity finishes without another toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        c.destroy();
    }
}
