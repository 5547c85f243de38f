/*
 * Robolectric tests for the web address preview screen. Menu item 3 on MainActivity opens it, and
 * its field sets the button's selected state. Tags insert text at the cursor, and the clear icon
 * empties the field. A tag bar appears above the open keyboard, which is modelled by shrinking the
 * display height below the decor height. Only well-formed http or https addresses start
 * ActivityWebShot with the address in its bundle; all others show an error toast. Every controller
 * opened is collected and destroyed after each test.
 */
package com.dorvalia.screen.capture.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.sys.StatusBarUtil;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.TestServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebShotPreviewTest {

    /**
     * Holds each controller opened in a test so that tearDown destroys it, even when an assertion
     * has failed.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.destroy();
        }
    }

    static void click(View v) {
        // The clock is moved a full second ahead before each click, then the looper is drained so
        // the click's posted work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityWebShotPreview open(Intent intent) {
        // Tests that need no extras pass a null intent.
        ActivityController<ActivityWebShotPreview> c = Robolectric.buildActivity(ActivityWebShotPreview.class, intent).setup();
        started.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    @Test
    public void menuItem3OpensPreviewWhoseFieldDrivesButtonClearAndTags() {
        TestServices.bindAll();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(main);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = main.get().findViewById(R.id.rvMenu);
        click(menu.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rlAll));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ActivityWebShotPreview.class.getName(), intent.getComponent().getClassName());

        ActivityWebShotPreview p = open(intent);
        EditText ed = p.findViewById(R.id.edAddress);
        View btn = p.findViewById(R.id.tvBtn);
        ViewGroup tags = p.findViewById(R.id.vTag);
        // With an empty field the button is not selected, and clicking it starts nothing.
        assertFalse(btn.isSelected());
        click(btn);
        assertNull(shadowOf(p).getNextStartedActivity());

        click(tags.getChildAt(0));
        assertEquals("http://", ed.getText().toString());
        assertEquals(7, ed.getSelectionStart());
        assertTrue(btn.isSelected());
        ed.setText("http://example.com");
        ed.setSelection(7);
        click(tags.getChildAt(2));
        assertEquals("http://www.example.com", ed.getText().toString());
        assertEquals(11, ed.getSelectionStart());

        click(p.findViewById(R.id.ivClear));
        assertEquals("", ed.getText().toString());
        assertFalse(btn.isSelected());
    }

    @Test
    public void tagBarShowsAboveOpenKeyboardAndHidesWhenClosed() {
        ActivityWebShotPreview p = open(null);
        View decor = p.getWindow().getDecorView();
        View bar = p.findViewById(R.id.rlTags);
        Display d = ShadowDisplay.getDefaultDisplay();
        ShadowDisplay display = shadowOf(d);
        int h = d.getHeight();
        assertEquals(View.GONE, bar.getVisibility());

        // The display is made 300 px shorter than the decor to model an open keyboard. The global
        // layout listener is fired by hand, and the bar's bottom margin is expected to equal 300
        // minus the status bar height.
        display.setHeight(decor.getHeight() - 300);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(300 - StatusBarUtil.getStatusBarHeight(p), ((RelativeLayout.LayoutParams) bar.getLayoutParams()).bottomMargin);

        // Restoring the full height means the keyboard is closed, so the bar hides again.
        display.setHeight(h);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void onlyHttpWebAddressesOpenWebShot() {
        ActivityWebShotPreview p = open(null);
        EditText ed = p.findViewById(R.id.edAddress);
        View btn = p.findViewById(R.id.tvBtn);
        // These are a missing scheme, a non-http scheme and a space in the host. Each must add
        // exactly one toast, so the count after case i is i + 1.
        String[] bad = {"www.example.com", "ftp://example.com", "http://exa mple"};
        for (int i = 0; i < bad.length; i++) {
            ed.setText(bad[i]);
            click(btn);
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("加载地址错误，请重新输入地址", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(p).getNextStartedActivity());
        }
        // Path and query are allowed, and the address is passed on unchanged.
        ed.setText("https://www.example.com/a?b=1");
        click(btn);
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(ActivityWebShot.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.example.com/a?b=1",
                next.getBundleExtra(Constant.IntentKeys.BUNDLE).getString(Constant.IntentKeys.WEB_URL));
    }
}
