/*
 * Robolectric tests for the settings screen. They check four switches against AppConfig, both when
 * the screen opens and after each click, which is written at once and restored when the screen is
 * reopened. They check that the float switch adds and removes the floating ball overlay, and that
 * with auto float on, MainActivity shows the ball when it starts. The shake switch and the
 * interval row must show the same coming-soon notice, with the shake switch snapping back. The
 * feedback, rate, about and ICP rows must each start their target, and rate shows a toast when no
 * app store can handle the intent.
 */
package com.dorvalia.screen.capture.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import com.dorvalia.screen.capture.AppConfig;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.TestServices;
import com.zenvivel.dtcommon.privacy.ICPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * The order here matches stored(), so index i refers to the same setting in both.
     */
    private static final int[] SWITCHES = {R.id.swPreview, R.id.swFloatAuto, R.id.swSound, R.id.swVibrate};

    private static ActivityController<ActivitySetting> open() {
        // setup runs the activity through resume, and the idle runs anything it posted before the
        // test reads the views.
        ActivityController<ActivitySetting> c = Robolectric.buildActivity(ActivitySetting.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static boolean[] stored() {
        return new boolean[]{AppConfig.getShotCutPreview(), AppConfig.getFloatAuto(),
                AppConfig.getShotCutSound(), AppConfig.getShotCutVibrate()};
    }

    private static void assertSwitches(Activity a, boolean[] expected) {
        for (int i = 0; i < SWITCHES.length; i++) {
            // The message carries the index, so a failure names the switch that did not match.
            assertEquals("switch " + i, expected[i], ((Switch) a.findViewById(SWITCHES[i])).isChecked());
        }
    }

    /**
     * Returns the message of the showing dialog and then dismisses it. A later call fails on
     * isShowing unless a new dialog has appeared.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        String s = ((TextView) d.findViewById(com.dorvalia.common.R.id.dia_msg)).getText().toString();
        d.dismiss();
        return s;
    }

    private static int balls() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        int n = 0;
        // Counts views added to the window manager as application overlays that are attached and
        // visible, so a ball that has been removed or hidden is not counted.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            if (lp.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY && v.isAttachedToWindow()
                    && v.getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    @Test
    public void switchesStartFromConfigPersistAtOnceAndRestore() {
        // The setters run in a different order from SWITCHES. In SWITCHES order the values read as
        // false, true, false, true.
        AppConfig.setShotCutPreview(false);
        AppConfig.setShotCutSound(false);
        AppConfig.setShotCutVibrate(true);
        AppConfig.setFloatAuto(true);
        ActivityController<ActivitySetting> c = open();
        ActivitySetting a = c.get();
        assertEquals("设置", ((TextView) a.findViewById(R.id.tvNormalTitle)).getText().toString());
        assertSwitches(a, new boolean[]{false, true, false, true});
        // One click on each switch must flip its stored value straight away, with no save step.
        for (int id : SWITCHES) a.findViewById(id).performClick();
        boolean[] flipped = {true, false, true, false};
        for (int i = 0; i < flipped.length; i++) assertEquals("stored " + i, flipped[i], stored()[i]);
        c.pause().stop().destroy();
        ActivityController<ActivitySetting> again = open();
        assertSwitches(again.get(), flipped);
        again.pause().stop().destroy();
    }

    @Test
    public void floatSwitchAndFloatAutoDriveTheBall() {
        TestServices.bindAll();
        // Overlay permission is reported as granted, so the float switch acts without a permission
        // prompt.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<ActivitySetting> c = open();
        Switch swFloat = c.get().findViewById(R.id.swFloat);
        swFloat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppConfig.isShowFloatWindow());
        assertEquals(1, balls());
        swFloat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConfig.isShowFloatWindow());
        assertEquals(0, balls());
        // Auto float is toggled before the settings screen closes. The MainActivity launch then
        // expects the float flag to be set and one ball shown.
        c.get().findViewById(R.id.swFloatAuto).performClick();
        c.pause().stop().destroy();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppConfig.isShowFloatWindow());
        assertEquals(1, balls());
        main.pause().stop().destroy();
    }

    @Test
    public void shakeSnapsBackAndIntervalIsComingSoon() {
        ActivityController<ActivitySetting> c = open();
        Switch swShake = c.get().findViewById(R.id.swShake);
        // The shake switch must stay unchecked after a click and show the notice instead.
        swShake.performClick();
        assertFalse(swShake.isChecked());
        assertEquals("敬请期待", dialogText());
        c.get().findViewById(R.id.rlInterval).performClick();
        assertEquals("敬请期待", dialogText());
        c.pause().stop().destroy();
    }

    @Test
    public void feedbackRateAboutAndIcpOpenTheirTargets() {
        ActivityController<ActivitySetting> c = open();
        ActivitySetting a = c.get();
        // Feedback must start a SENDTO mail intent with the app's subject.
        a.findViewById(R.id.llFeedBack).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("建议反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        a.findViewById(R.id.llRate).performClick();
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Rate targets the market details page for this app's own package name.
        assertEquals("market://details?id=" + a.getPackageName(), market.getDataString());

        a.findViewById(R.id.llAbout).performClick();
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals(Constant.SETTING_ABOUT, about.getDataString());

        a.findViewById(R.id.icp).performClick();
        Intent icp = shadowOf(a).getNextStartedActivity();
        assertEquals(ICPActivity.class.getName(), icp.getComponent().getClassName());
        // The captured intent is used to build the ICP screen itself, whose first content child
        // holds the filing line.
        Activity icpScreen = Robolectric.buildActivity(ICPActivity.class, icp).setup().get();
        TextView line = (TextView) ((android.view.ViewGroup) icpScreen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(line.getText().toString().contains("备案号：京ICP备"));

        // From here, starting an activity that nothing resolves throws, which sends the second
        // rate click to its toast fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.llRate).performClick();
        assertEquals("您的手机没有安装应用市场", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
    }
}
