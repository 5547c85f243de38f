/*
 * Robolectric tests for ActivityLaunch's first-start agreement and its countdown into
 * MainActivity. The helpers drive the main-looper clock, find dialog views by their exact text,
 * read the first-launch preference and search the UMPostUtils log. agreementShown checks the state
 * before consent: the dialog appears after 300 ms and nothing else happens.
 * assertMainAfterCountdown pins the MainActivity start to between 1700 and 1800 ms after it is
 * called. Accepting stores the flag so that a later start skips the dialog; refusing exits, and a
 * temporary SecurityManager turns that exit into an exception.
 */
package com.dorvalia.screen.capture.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.constants.UMConstants;
import com.zenvivel.dtcommon.privacy.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Runs main-looper tasks that come due as the clock advances by ms.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; contentEquals also
     * matches styled CharSequences. Returns null when no view matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int firstLaunch() {
        // The default is 0, and the cast requires the stored value to be an Integer.
        return (int) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_first_launch, 0);
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("UMPostUtils").stream().anyMatch(l -> l.msg.equals(msg));
    }

    /** First start: the agreement after 300 ms, nothing goes on until it is accepted. */
    private static Dialog agreementShown(ActivityLaunch a) {
        // No dialog has been shown in this test yet; it appears only after the 300 ms delay.
        assertNull(ShadowDialog.getLatestDialog());
        idle(300);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AgreementDialog && d.isShowing());
        assertNotNull(find(d.getWindow().getDecorView(), a.getString(R.string.welcome_dialog_notice)));
        // Ten more seconds without consent: no activity started, flag still 0, analytics SDK not
        // initialised.
        idle(10000);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, firstLaunch());
        assertFalse(logged("init: " + UMConstants.UM_KEY));
        assertTrue(ShadowLog.getLogsForTag("SwitchModel").isEmpty()); // no splash ad before consent
        return d;
    }

    private static void assertMainAfterCountdown(ActivityLaunch a) {
        // Nothing at 1700 ms, MainActivity at 1800 ms: the start falls in that 100 ms window after
        // this call.
        idle(1700);
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(100);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSplash", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void agreeStoresFlagInitsSdkAndOpensMain_laterStartSkipsDialog() {
        ActivityController<ActivityLaunch> c = Robolectric.buildActivity(ActivityLaunch.class).setup();
        ActivityLaunch a = c.get();
        Dialog d = agreementShown(a);
        // Accepting dismisses the dialog, stores 1, logs the policy grant and the SDK init, and
        // starts the SwitchModel work.
        find(d.getWindow().getDecorView(), "同意").performClick();
        assertFalse(d.isShowing());
        assertEquals(1, firstLaunch());
        assertTrue(logged("submitPolicyGrant: true"));
        assertTrue(logged("init: " + UMConstants.UM_KEY));
        assertFalse(ShadowLog.getLogsForTag("SwitchModel").isEmpty());
        assertMainAfterCountdown(a);
        c.destroy();

        // The stored flag survives into a second launch: no new dialog (the latest is still d) and
        // the same countdown.
        ActivityController<ActivityLaunch> later = Robolectric.buildActivity(ActivityLaunch.class).setup();
        assertMainAfterCountdown(later.get());
        assertSame(d, ShadowDialog.getLatestDialog());
        later.destroy();
    }

    @Test
    @SuppressWarnings("removal")
    public void refuseExitsApp() {
        ActivityController<ActivityLaunch> c = Robolectric.buildActivity(ActivityLaunch.class).setup();
        ActivityLaunch a = c.get();
        View refuse = find(agreementShown(a).getWindow().getDecorView(), "不同意");
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so installing the manager and every other check succeed;
        // only exit is blocked, which keeps the test JVM alive.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            refuse.performClick();
            fail("no exit");
        } catch (SecurityException e) {
            // The message shows that the app called System.exit(0).
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Refusing also finishes the activity, keeps the flag at 0 and starts nothing afterwards.
        assertTrue(a.isFinishing());
        assertEquals(0, firstLaunch());
        idle(5000);
        assertNull(shadowOf(a).getNextStartedActivity());
        c.destroy();
    }
}
