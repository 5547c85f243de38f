/*
 * Robolectric tests for the screenshot path from trigger to saved file. A float-ball tap or the
 * notification button produces a start intent that nextShot returns. The test hands that intent to
 * NotificationService.onStartCommand, which opens ActivityCapturePermission: storage is asked for
 * first, then media-projection consent. grant builds the consent result around a proxy projection,
 * capture posts frames into ScreenshotManage's ImageReader, and shoot waits for the saved event
 * and then checks the file, the media-scanner broadcast, the toast and the ball. EventShot types
 * reach the shared shots queue through the EventBus subscriber, and ShadowFrame gives the captured
 * images pixel memory.
 */
package com.dorvalia.screen.capture.service;

import static com.dorvalia.screen.capture.service.FloatBallTest.balls;
import static com.dorvalia.screen.capture.service.FloatBallTest.idle;
import static com.dorvalia.screen.capture.service.FloatBallTest.nextShot;
import static com.dorvalia.screen.capture.service.FloatBallTest.touch;
import static com.dorvalia.screen.capture.service.NotificationServiceTest.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Surface;
import android.view.View;

import com.dorvalia.common.util.BasicPermissionUtil;
import com.dorvalia.screen.capture.AppConfig;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.TestServices;
import com.dorvalia.screen.capture.event.EventShot;
import com.dorvalia.screen.capture.util.screenshot.ScreenshotManage;
import com.dorvalia.screen.capture.view.activity.ActivityCapturePermission;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The screenshot. The host mirrors no screen: the test posts frames into ScreenshotManage's reader; ShadowFrame gives it pixels. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenshotTest.ShadowFrame.class, instrumentedPackages = "com.dorvalia.screen.capture.weight")
public class ScreenshotTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shutter sound's resource URI; setUp registers media info for it, because
     * ShadowMediaPlayer fails on data sources it has no info for.
     */
    private final DataSource shutter = DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.v_camera));
    /**
     * A blocking queue, so a test can wait with poll(timeout) for an EventShot posted later or
     * from another thread.
     */
    private final BlockingQueue<Integer> shots = new LinkedBlockingQueue<>();
    /**
     * One entry per MediaPlayer the code creates; the count shows whether the shutter sound
     * played.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * One entry per stop() call on any fake projection from grant.
     */
    private final List<Object> stops = new ArrayList<>();
    /**
     * Set by deliverAndAsk and dereferenced in tearDown, so every test must reach deliverAndAsk;
     * each test here does.
     */
    private ActivityController<ActivityCapturePermission> perm;

    @Subscribe
    public void onEvent(EventShot e) {
        // Types seen in these tests: 0 after a refused consent, 2 after a saved shot.
        shots.add(e.getType());
    }

    @Before
    public void setUp() {
        // Registered before the services start, so no EventShot can be missed.
        EventBus.getDefault().register(this);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Duration 100 ms and preparation delay 0, so the player prepares at once.
        ShadowMediaPlayer.addMediaInfo(shutter, new ShadowMediaPlayer.MediaInfo(100, 0));
        TestServices.bindAll();
        idle();
        ((FloatService.FloatBinder) TestServices.floatService.onBind(null)).showFloatBall();
        idle();
    }

    @After
    public void tearDown() {
        // perm must be non-null here; see the field.
        perm.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        FloatBallTest.stopServices();
    }

    private ShadowActivity.IntentForResult deliverAndAsk() {
        // Delivers the pending shot intent as a start with flags 0 and startId 1; nextShot must
        // return one, or onStartCommand receives null.
        TestServices.notificationService.onStartCommand(nextShot(app), 0, 1);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityCapturePermission.class.getName(), i.getComponent().getClassName());
        perm = Robolectric.buildActivity(ActivityCapturePermission.class, i).setup();
        // storage is asked for first; the consent follows its grant
        String[] card = shadowOf(perm.get()).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(BasicPermissionUtil.cardPermission, card);
        // requestPermissions starts the system permission screen for a result, so the storage
        // request's code 100 is recorded here too.
        assertEquals(100, shadowOf(perm.get()).getNextStartedActivityForResult().requestCode);
        shadowOf(app).grantPermissions(card);
        // Delivered by hand, because the host shows no permission dialog; after this grant the
        // activity moves on to the consent request, code 44.
        perm.get().onRequestPermissionsResult(100, card, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult ask = shadowOf(perm.get()).getNextStartedActivityForResult();
        assertEquals(44, ask.requestCode);
        // The consent request must target the same component as the platform's own screen-capture
        // intent.
        assertEquals(((MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent().getComponent(), ask.intent.getComponent());
        // Cleared so later assertNull checks on started activities see only what follows.
        shadowOf(app).clearNextStartedActivities();
        return ask;
    }

    /** The consent result: a projection token, as the system hands it back; stops are counted. */
    private Intent grant() {
        Binder token = new Binder();
        // The proxy returns the token from asBinder, records every stop call, answers true for
        // boolean methods and 0 for int methods, and returns null for all others.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (p, m, a) -> m.getName().equals("asBinder") ? token
                        : m.getName().equals("stop") && stops.add(m) ? null
                        : m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? (Object) 0 : null);
        // attachInterface makes queryLocalInterface on the token return the proxy, so asInterface
        // gets it back in-process with no real IPC.
        token.attachInterface(projection, IMediaProjection.class.getName());
        Bundle b = new Bundle();
        // The projection binder travels under the extra the manager reads it from, just as a real
        // consent result carries it.
        b.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(b);
    }

    /** Hands the next SCREENSHOT start to the service and posts two frames, as a mirrored display does. */
    private String capture() {
        TestServices.notificationService.onStartCommand(nextShot(app), 0, 1);
        // The ball is already GONE right after onStartCommand returns, before any looper task has
        // run.
        assertEquals(View.GONE, balls(app).get(0).getVisibility());
        idle();
        ScreenshotManage manage = ScreenshotManage.Companion.getInstance();
        String path = manage.getMLocalUrl();
        // The target is a name made only of digits with a .png suffix inside LOCAL_GALLERY_PATH;
        // the message shows the actual path if the match fails.
        assertTrue(path, path.matches(Constant.LOCAL_GALLERY_PATH + "/\\d+\\.png"));
        // The reader is private, so it is fetched by reflection; frames posted to its surface
        // reach the manager's image listener.
        Surface surface = ReflectionHelpers.<ImageReader>getField(manage, "mImageReader").getSurface();
        // Posts one empty frame, then drains the looper before posting the second.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        shadowOf(Looper.getMainLooper()).idle();
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        // Also runs main-looper tasks that come due within the next 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return path;
    }

    /** capture(), then waits until the frame is saved. */
    private String shoot() throws Exception {
        String path = capture();
        // Waits up to 10 s for type 2; a null from a timeout fails the assertion.
        assertEquals(Integer.valueOf(2), shots.poll(10, TimeUnit.SECONDS));
        assertTrue(new File(path).length() > 0);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast asks the media scanner to scan exactly this file; filterEquals
        // compares action and data but ignores extras.
        assertTrue(sent.get(sent.size() - 1).filterEquals(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)))));
        // Lets the toast and the ball's return to VISIBLE run.
        idle();
        assertEquals("截取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, balls(app).get(0).getVisibility());
        return path;
    }

    @Test
    public void ballTapAsksConsentAndRefusalPostsShot0() {
        View ball = balls(app).get(0).findViewById(R.id.rlBall);
        // Down at (10,10) and up at (40,40) moves the finger, so no shot intent is produced; down
        // and up at (50,50) counts as a tap.
        touch(ball, 10, 10, 40, 40); // a drag is no tap
        assertNull(nextShot(app));
        touch(ball, 50, 50, 50, 50);
        ShadowActivity.IntentForResult ask = deliverAndAsk();
        // A refused consent posts EventShot 0, finishes the activity and starts no new shot.
        shadowOf(perm.get()).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(Integer.valueOf(0), shots.poll());
        assertTrue(perm.get().isFinishing());
        assertNull(nextShot(app));
    }

    @Test
    public void notificationShotWithConsentSavesTheFrameThenReusesTheGrant() throws Exception {
        press(app, R.id.rlScreenCut);
        ShadowActivity.IntentForResult ask = deliverAndAsk();
        shadowOf(perm.get()).receiveResult(ask.intent, Activity.RESULT_OK, grant());
        // Sound on and vibration at its default: after the first shot nothing vibrated and one
        // player was created with the shutter source.
        AppConfig.setShotCutSound(true);
        String first = shoot();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        assertEquals(1, players.size());
        assertEquals(shutter, players.get(0).getDataSource());

        AppConfig.setShotCutVibrate(true);
        AppConfig.setShotCutSound(false);
        press(app, R.id.rlScreenCut);
        // Paths are built from a digits-only name, so each shot gets a new file.
        assertNotEquals(first, shoot());
        // The second shot stopped the first shot's projection, and it started no consent activity
        // because the earlier grant was reused.
        assertEquals(1, stops.size()); // the first shot's projection
        assertNull(shadowOf(app).getNextStartedActivity());
        // Vibration alone now: 200 ms and no new player.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertEquals(1, players.size());
    }

    @Test
    public void unwritableGalleryLosesTheShotWithoutCrashing() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from any thread, including background savers, that would otherwise
        // crash silently.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        File gallery = new File(Constant.LOCAL_GALLERY_PATH);
        gallery.mkdirs();
        for (File f : gallery.listFiles()) {
            f.delete();
        }
        // Replaces the gallery directory with a plain file of the same name, so writing the PNG
        // fails.
        assertTrue(gallery.delete() && gallery.createNewFile());
        try {
            press(app, R.id.rlScreenCut);
            ShadowActivity.IntentForResult ask = deliverAndAsk();
            shadowOf(perm.get()).receiveResult(ask.intent, Activity.RESULT_OK, grant());
            capture();
            // A failed save posts no EventShot within 2 s and throws nothing.
            assertNull(shots.poll(2, TimeUnit.SECONDS));
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            // Removes the plain file so later tests are not left with a file where the gallery
            // should be.
            gallery.delete();
        }
    }

    /** A frame's pixel planes live in native memory the host lacks: this gives the reader's image one RGBA plane. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class ShadowFrame extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * The SurfaceImage this shadow stands behind; it is passed as the plane's owning image.
         */
        @RealObject
        private Image image;

        @Implementation
        protected Image.Plane[] getPlanes() throws Exception {
            // SurfacePlane is private and nested, so it is loaded by name and built through
            // reflection.
            Class<?> plane = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            // One plane at 4 bytes per pixel: for a 1080-pixel width the row stride is 4320, and
            // the direct buffer holds width × height × 4 zeroed bytes.
            return new Image.Plane[]{(Image.Plane) ReflectionHelpers.callConstructor(plane,
                    ClassParameter.from(image.getClass(), image), ClassParameter.from(int.class, getWidth() * 4),
                    ClassParameter.from(int.class, 4), ClassParameter.from(ByteBuffer.class, ByteBuffer.allocateDirect(getWidth() * getHeight() * 4)))};
        }
    }
}
