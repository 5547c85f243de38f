/*
 * Robolectric tests for the ongoing notification that the bound services post, and for what each
 * of its buttons does. setUp binds every service through TestServices and drains the main looper
 * so the notification exists before a test reads it, and tearDown stops them through
 * FloatBallTest. shade inflates the posted notification into a real view tree, and press clicks
 * one of its buttons and then idles; FloatBallTest's helpers read back the float balls and the
 * float button's label. The tests follow each button to the broadcast it sends and the activity it
 * starts, and trace the overlay-permission path that ends with a ball shown.
 */
package com.dorvalia.screen.capture.service;

import static com.dorvalia.screen.capture.service.FloatBallTest.balls;
import static com.dorvalia.screen.capture.service.FloatBallTest.floatButtonText;
import static com.dorvalia.screen.capture.service.FloatBallTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorvalia.common.util.BasicPermissionUtil;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.TestServices;
import com.dorvalia.screen.capture.view.activity.ActivityCapturePermission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

/** The notification bar and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * The Robolectric application; the static helpers take it as a parameter so other test classes
     * can share them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Binding comes first so that idle runs the startup work the services post, including
        // posting the notification.
        TestServices.bindAll();
        idle();
    }

    @After
    public void tearDown() {
        FloatBallTest.stopServices();
    }

    /** The notification's views, as the shade shows them. */
    static View shade(Application app) {
        // Reads index 0, so at least one notification must already be posted (an empty list throws
        // IndexOutOfBoundsException), and only the first one is ever inspected.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Each call inflates the RemoteViews anew, so a later call shows the notification as last
        // posted, for example the float button's label after a toggle.
        return n.contentView.apply(app, null);
    }

    static void press(Application app, int button) {
        // A fresh tree is inflated for every press; idle then delivers the broadcast the click
        // sends and runs whatever the receiver posts, before the caller asserts.
        shade(app).findViewById(button).performClick();
        idle();
    }

    @Test
    public void ongoingNotificationWithNameAndButtons() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, all.size());
        // The ongoing bit must be set in the flags; a zero result means the notification could be
        // swiped away.
        assertNotEquals(0, all.get(0).flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals("裁缝铺", ((TextView) shade(app).findViewById(R.id.itName)).getText().toString());

        press(app, R.id.rlHome);
        // The home button sends RECEIVER_ACTION with CMD_HOME under KEY_EVENT; this is the first
        // broadcast recorded in the test.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(NotificationService.RECEIVER_ACTION, sent.getAction());
        assertEquals(NotificationService.CMD_HOME, sent.getStringExtra(NotificationService.KEY_EVENT));
        // The receiver answers CMD_HOME by starting the launcher: ACTION_MAIN with CATEGORY_HOME.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The same action with no KEY_EVENT extra; setPackage addresses it to this app only.
        app.sendBroadcast(new Intent(NotificationService.RECEIVER_ACTION).setPackage(app.getPackageName()));
        idle(); // no command: nothing happens
        assertNull(shadowOf(app).getNextStartedActivity());

        // The close button opens the system's notification settings page for this app's package.
        press(app, R.id.iv_vrr_close);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        // With overlay permission granted the float button toggles: one press shows one ball and
        // flips the label, and a second press removes the ball and restores the label.
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals("显示悬浮窗", floatButtonText(app));
        press(app, R.id.rlFloat);
        assertEquals(1, balls(app).size());
        assertEquals("关闭悬浮窗", floatButtonText(app));
        press(app, R.id.rlFloat);
        assertEquals(0, balls(app).size());
        assertEquals("显示悬浮窗", floatButtonText(app));
    }

    @Test
    public void floatButtonWithoutOverlayAsksForItThenShowsBall() {
        // No overlay permission, but storage is granted, so the permission activity skips the
        // storage request and goes straight to the overlay dialog.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(app).grantPermissions(BasicPermissionUtil.cardPermission);
        press(app, R.id.rlFloat);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityCapturePermission.class.getName(), i.getComponent().getClassName());
        // NEW_TASK is required here because the start comes from the service side, outside any
        // activity.
        assertNotEquals(0, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<ActivityCapturePermission> perm = Robolectric.buildActivity(ActivityCapturePermission.class, i).setup();
        // The dialog's OK button starts the overlay settings screen for a result.
        ShadowDialog.getLatestDialog().findViewById(com.dorvalia.common.R.id.dia_ok).performClick();
        Intent overlay = shadowOf(perm.get()).getNextStartedActivityForResult().intent;
        // Permission is granted before the result arrives, and the result code is RESULT_CANCELED;
        // the ball still appears, so the activity decides from the overlay permission rather than
        // from the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(perm.get()).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1, balls(app).size());
        assertEquals("关闭悬浮窗", floatButtonText(app));
        perm.destroy();
    }
}
