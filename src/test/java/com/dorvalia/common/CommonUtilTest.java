/*
 * Robolectric tests of three helpers: ActivityManager's stack ordered by resume and its front/back
 * listener, the VIVO permission readers that query system content providers, and
 * BasicApplication's context and screen size. A test ContentProvider, Rows, is registered under
 * the VIVO authorities, so the readers get the cursor a test queues; it also logs each query, so
 * the selection and argument can be checked.
 */
package com.dorvalia.common;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.dorvalia.common.util.devices.DevicesUtils_VIVO;
import com.dorvalia.common.view.ActivityManager;
import com.dorvalia.screen.capture.view.activity.ActivityLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    /**
     * Fields are static because Robolectric creates the provider itself; next is the cursor the
     * next query returns and asked logs 'authority selection firstArg' per query.
     */
    public static class Rows extends ContentProvider {
        static MatrixCursor next;
        static List<String> asked = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            // args[0] is read directly, so every query sent here must carry at least one selection
            // argument.
            asked.add(uri.getAuthority() + " " + sel + " " + args[0]);
            return next;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * One-column cursor holding a single int row.
     */
    private static MatrixCursor row(String column, int value) {
        MatrixCursor c = new MatrixCursor(new String[]{column});
        c.addRow(new Object[]{value});
        return c;
    }

    @Test
    public void activityManagerTracksResumeOrderAndFrontBack() throws Exception {
        // its statics outlive the activities of earlier tests in this JVM
        for (String name : new String[]{"activityStartCount", "activityStack"}) {
            // Puts 0 into activityStartCount and a new empty Stack into activityStack before the
            // test runs.
            Field f = ActivityManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("activityStartCount") ? (Object) 0 : new Stack<Activity>());
        }
        List<String> reports = new ArrayList<>();
        // the callbacks object is the one MyApplication registered; only the listener is swapped
        ActivityManager.getActivityLifecycleCallbacks(new ActivityManager.OnAppStatusListener() {
            public void onBack(Activity activity) { reports.add("back " + activity.hashCode()); }
            public void onFront(Activity activity) { reports.add("front " + activity.hashCode()); }
        });
        ActivityController<Activity> ca = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> cb = Robolectric.buildActivity(Activity.class).setup();
        Activity a = ca.get(), b = cb.get();
        // setup resumes each activity, so the stack lists them in resume order, and b, resumed
        // last, is current.
        assertEquals(Arrays.asList(a, b), ActivityManager.getActivityStack());
        assertSame(b, ActivityManager.currentActivity());
        cb.pause().stop();
        // Resuming a moves it to the top: the order follows the latest resume, not creation.
        ca.resume();
        assertEquals(Arrays.asList(b, a), ActivityManager.getActivityStack());
        assertEquals(Activity.class.getName(), ActivityManager.getCurrentActivityName());
        ca.pause().stop();
        // Only the edges are reported: front when a starts first, back when a stops as the last
        // started activity; b's start and stop in between report nothing.
        assertEquals(Arrays.asList("front " + a.hashCode(), "back " + a.hashCode()), reports);
        ca.destroy();
        // Destroying a takes it off the stack.
        assertEquals(Arrays.asList(b), ActivityManager.getActivityStack());
        // closeAllActivity finishes b and empties the stack, after which the current name is the
        // empty string.
        ActivityManager.closeAllActivity();
        assertTrue(b.isFinishing());
        assertNull(ActivityManager.currentActivity());
        assertEquals("", ActivityManager.getCurrentActivityName());
        cb.destroy();
    }

    @Test
    public void vivoProviderReadsAndDefaults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        Rows.asked.clear();
        // With no providers registered the readers fall back: background start reads as allowed
        // and shortcut permission as -1.
        assertTrue(DevicesUtils_VIVO.getVivoBgStartActivityPermissionStatus(app));
        assertEquals(-1, DevicesUtils_VIVO.vivoShortcutPermission(app));

        Robolectric.setupContentProvider(Rows.class, "com.vivo.permissionmanager.provider.permission");
        Robolectric.setupContentProvider(Rows.class, "com.bbk.launcher2.settings");
        // currentstate 0 reads as denied and 1 as allowed; an empty cursor falls back to allowed.
        Rows.next = row("currentstate", 0);
        assertFalse(DevicesUtils_VIVO.getVivoBgStartActivityPermissionStatus(app));
        Rows.next = row("currentstate", 1);
        assertTrue(DevicesUtils_VIVO.getVivoBgStartActivityPermissionStatus(app));
        Rows.next = new MatrixCursor(new String[]{"currentstate"});
        assertTrue(DevicesUtils_VIVO.getVivoBgStartActivityPermissionStatus(app));
        // A stored 0x13 (19) is expected to read as 3; an empty cursor gives -1.
        Rows.next = row("shortcutPermission", 0x13);
        assertEquals(3, DevicesUtils_VIVO.vivoShortcutPermission(app));
        Rows.next = new MatrixCursor(new String[]{"shortcutPermission"});
        assertEquals(-1, DevicesUtils_VIVO.vivoShortcutPermission(app));
        // Queries 0 to 2 are the background-start reads, which select by package name; query 3 is
        // the first shortcut read, which selects by package/ActivityLaunch.
        assertEquals("com.vivo.permissionmanager.provider.permission pkgname = ? " + pkg, Rows.asked.get(0));
        assertEquals("com.bbk.launcher2.settings intent=? " + pkg + "/" + ActivityLaunch.class.getName(), Rows.asked.get(3));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void basicApplicationKeepsContextAndScreenSize() {
        assertSame(RuntimeEnvironment.getApplication(), BasicApplication.getContext());
        assertEquals(1080, BasicApplication.getScreenWidth());
        assertEquals(1920, BasicApplication.getScreenHeight());
    }
}
