/*
 * Robolectric tests of the float ball that MainActivity's first menu item shows and closes. Each
 * test binds the app's services, starts MainActivity and clicks menu row 0. The ball is then
 * checked through several places: the views added to the window manager, AppConfig's flag and
 * saved position, the float button text in the notification view, and EventFloatBall events from
 * EventBus. One test takes the permission path when overlays are not allowed; the other starts
 * with permission and a saved position, drags the ball, toggles it and closes it.
 */
package com.dorvalia.screen.capture.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.BasicPermissionUtil;
import com.dorvalia.screen.capture.AppConfig;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.TestServices;
import com.dorvalia.screen.capture.bean.DocSettingBean;
import com.dorvalia.screen.capture.event.EventFloatBall;
import com.dorvalia.screen.capture.view.activity.ActivityCapturePermission;
import com.dorvalia.screen.capture.view.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The float ball from MainActivity's menu item 0. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * isShow of each EventFloatBall in the order posted.
     */
    private final List<Boolean> ballEvents = new ArrayList<>();
    /**
     * Set by startMain; tearDown uses it, so every test must call startMain.
     */
    private ActivityController<MainActivity> main;

    @Subscribe
    public void onEvent(EventFloatBall e) {
        ballEvents.add(e.isShow());
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        TestServices.bindAll();
    }

    @After
    public void tearDown() {
        // Tears down the activity, stops listening, then removes the ball and destroys the
        // notification service so nothing carries into the next test.
        main.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        stopServices();
    }

    /**
     * Removes the ball through the binder and destroys the notification service, then idles so
     * posted work runs.
     */
    static void stopServices() {
        ((FloatService.FloatBinder) TestServices.floatService.onBind(null)).removeBall();
        TestServices.notificationService.onDestroy();
        idle();
    }

    static void idle() {
        // One second of main-looper time runs posted and delayed work such as dialog clicks and
        // ball changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static List<View> balls(Context c) {
        List<View> balls = new ArrayList<>();
        // A ball is any view added to the window manager whose tree holds rlBall.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(c.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v.findViewById(R.id.rlBall) != null) balls.add(v);
        }
        return balls;
    }

    static String floatButtonText(Application app) {
        // Reads the float button's text from the notification's view, which tells whether it
        // offers to show or to close the ball.
        return ((TextView) NotificationServiceTest.shade(app).findViewById(R.id.tvFloat)).getText().toString();
    }

    /** The next service start with action SCREENSHOT (bindService calls are listed too). */
    static Intent nextShot(Application app) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null && !NotificationService.SCREENSHOT.equals(i.getAction())) ;
        return i;
    }

    /**
     * One gesture from (x0,y0) to (x1,y1) with a single move, every event stamped with the same
     * time.
     */
    static void touch(View v, int x0, int y0, int x1, int y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    private void clickMenu0() {
        RecyclerView rv = main.get().findViewById(R.id.rvMenu);
        // Clicks rlAll inside row 0, the float ball entry.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlAll).performClick();
        idle();
    }

    @Test
    public void withoutOverlayMenuRunsThePermissionFlowThenShowsBall() {
        // Without overlay permission, the menu opens ActivityCapturePermission instead of showing
        // the ball.
        ShadowSettings.setCanDrawOverlays(false);
        startMain();
        clickMenu0();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityCapturePermission.class.getName(), i.getComponent().getClassName());
        ActivityController<ActivityCapturePermission> perm = Robolectric.buildActivity(ActivityCapturePermission.class, i).setup();
        // OK on its dialog requests cardPermission; once those are granted, the overlay settings
        // screen for this package opens.
        ShadowDialog.getLatestDialog().findViewById(com.dorvalia.common.R.id.dia_ok).performClick();
        String[] card = shadowOf(perm.get()).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(BasicPermissionUtil.cardPermission, card);
        shadowOf(app).grantPermissions(card);
        // Request code 100 and the granted result are delivered by hand.
        perm.get().onRequestPermissionsResult(100, card, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent overlay = shadowOf(perm.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
        // Overlay is allowed before the result arrives; the ball still appears with
        // RESULT_CANCELED, so the outcome follows the permission rather than the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(perm.get()).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(perm.get().isFinishing());
        assertEquals(1, balls(app).size());
        assertTrue(AppConfig.isShowFloatWindow());
        assertEquals("关闭悬浮窗", floatButtonText(app));
        perm.destroy();
    }

    @Test
    public void menuShowsBallAtSavedPlaceAndClosingSavesWhereItWasDragged() {
        ShadowSettings.setCanDrawOverlays(true);
        // Saved position (40,300) where the ball should open.
        DocSettingBean saved = new DocSettingBean();
        saved.setBallX(40);
        saved.setBallY(300);
        AppConfig.setSetting(saved);
        startMain();
        // Before the click the shade offers 显示悬浮窗; once the ball shows, 关闭悬浮窗.
        assertEquals("显示悬浮窗", floatButtonText(app));
        clickMenu0();
        List<View> balls = balls(app);
        assertEquals(1, balls.size());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) balls.get(0).getLayoutParams();
        assertEquals(List.of(40, 300), List.of(lp.x, lp.y));
        assertTrue(AppConfig.isShowFloatWindow());
        assertEquals("关闭悬浮窗", floatButtonText(app));
        assertEquals(List.of(true), ballEvents);

        // Dragging by (+30,+50) moves the ball from (40,300) to (70,350) and must start no
        // screenshot.
        touch(balls.get(0).findViewById(R.id.rlBall), 100, 100, 130, 150);
        assertNull(nextShot(app));
        FloatService.FloatBinder binder = (FloatService.FloatBinder) TestServices.floatService.onBind(null);
        binder.toggle(); // a shot hides the ball, then brings it back where it was dragged
        binder.toggle();
        lp = (WindowManager.LayoutParams) balls.get(0).getLayoutParams();
        // After being hidden and shown again, the ball is at the dragged (70,350), not the saved
        // (40,300).
        assertEquals(List.of(70, 350), List.of(lp.x, lp.y));

        // A second click while the ball shows asks for confirmation; OK closes the ball.
        clickMenu0();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("已开启悬浮窗截图，需要关闭吗？", ((TextView) dialog.findViewById(com.dorvalia.common.R.id.dia_msg)).getText().toString());
        dialog.findViewById(com.dorvalia.common.R.id.dia_ok).performClick();
        idle();
        assertEquals(0, balls(app).size());
        assertFalse(AppConfig.isShowFloatWindow());
        assertEquals("显示悬浮窗", floatButtonText(app));
        // Closing saves the dragged position into the settings.
        assertEquals(List.of(70, 350), List.of(AppConfig.getSetting().getBallX(), AppConfig.getSetting().getBallY()));
        // True when the menu showed the ball, one more true during the two toggles, false on
        // close.
        assertEquals(List.of(true, true, false), ballEvents);
    }
}
