/*
 * Robolectric tests that drive the main menu's storage permission flow and the picture picker
 * screen. The first test taps menu items on MainActivity and answers both the notice dialog and
 * the system permission request. It checks that the picker opens only after a grant, and that the
 * tapped item's position is passed as the picture source. The second test backs MediaStore with an
 * in-memory SQLite provider holding real PNG files. It checks the list order, the pick numbering,
 * the pick limit and the ordered bean handed to the next screen. The helpers advance the main
 * looper so that posted and background work lands before each assertion.
 */
package com.dorvalia.screen.capture.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.view.dialog.DialogCommonNotice;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.TestServices;
import com.dorvalia.screen.capture.bean.CheckBitmapMapBean;
import com.dorvalia.screen.capture.bean.PhotoPickBean;
import com.dorvalia.screen.capture.util.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PicPickerTest {

    /** MediaStore's image table in SQLite, so the app's own projection and order apply. */
    public static class Media extends ContentProvider {
        /**
         * Created in onCreate with a null path, so the database lives only in memory. Rows added
         * by addImage stay visible for as long as this provider instance lives.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // addImage fills only _data, date_added and mime_type, so orientation, latitude and
            // longitude read back as null.
            db.execSQL("create table images(_id integer primary key, _data text, orientation int, date_added int,"
                    + " mime_type text, latitude real, longitude real)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Passes the caller's projection, selection and sort order to SQLite unchanged and
            // ignores the uri, so the order the picker asks for is the order it gets back.
            return db.query("images", columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, which is appended to the request uri. On failure
            // that id is -1.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Delete and update change nothing and report zero rows, because the tests only insert
            // and query.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes a solid-colour PNG of w by h pixels into the app's external files directory. For
     * example, png("p0.png", 20, 30, 0x203040) yields a 20x30 image in a single colour.
     * TYPE_INT_RGB drops any alpha byte in rgb.
     */
    static File png(String name, int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        Arrays.fill(px, rgb);
        // A scansize of w lays the flat pixel array out row by row, covering the whole image.
        img.setRGB(0, 0, w, h, px, 0, w);
        File f = new File(app().getExternalFilesDir(null), name);
        ImageIO.write(img, "png", f);
        return f;
    }

    static void idle() {
        // Moves the main looper's clock forward 600 ms, which runs every task posted or delayed
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Idles the main looper until a background thread of the app has delivered. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds of real time. It does not
        // fail when the limit is reached, so the caller's next assertion reports the timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // One more pass runs whatever the delivery itself posted, such as an adapter refresh.
        idle();
    }

    static void tap(RecyclerView rv, int pos, int id) {
        // Scrolls first so the holder at pos is bound. findViewHolderForAdapterPosition returns
        // null for an unbound position, and the click chain would then throw.
        rv.scrollToPosition(pos);
        idle();
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
        idle();
    }

    static Intent withBundle(Class<?> cls, Bundle bundle) {
        // Wraps the extras in a Bundle under the BUNDLE key, the same shape the app's own launch
        // intents are checked for below.
        return new Intent(app(), cls).putExtra(Constant.IntentKeys.BUNDLE, bundle);
    }

    private static void assertPicker(Intent intent, int from) {
        assertEquals(ActivityPicPicker.class.getName(), intent.getComponent().getClassName());
        // The source value must equal the position of the menu item that was tapped (1 or 2 in the
        // test).
        assertEquals(from, intent.getBundleExtra(Constant.IntentKeys.BUNDLE).getInt(Constant.IntentKeys.PIC_FROM));
    }

    /** Item 1 without the permission; the answer comes back the system's way (no results: interrupted). */
    private static DialogCommonNotice askAndAnswer(MainActivity main, int... results) {
        // Without the permission, tapping item 1 must show the notice and start nothing yet.
        tap(main.findViewById(R.id.rvMenu), 1, R.id.rlAll);
        DialogCommonNotice notice = (DialogCommonNotice) ShadowDialog.getLatestDialog();
        assertEquals("需要读取存储卡权限", notice.getMsgTxt());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Confirming the notice starts the runtime request. Robolectric records both the requested
        // permissions and the intent that carries the request.
        notice.findViewById(com.dorvalia.common.R.id.dia_ok).performClick();
        assertArrayEquals(PermissionUtil.cardPermission, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        Intent request = shadowOf(main).getNextStartedActivity();
        // The shadow application is granted the permissions only for a grant answer, so later
        // permission checks agree with the result that is delivered.
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app()).grantPermissions(PermissionUtil.cardPermission);
        }
        // The extras use the framework's own keys for permission results. With no results, the
        // names array is empty as well, so both arrays keep the same length.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", results.length > 0 ? PermissionUtil.cardPermission : new String[0])
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, answer);
        idle();
        return notice;
    }

    @Test
    public void menuItemsAskForStoragePermissionBeforeOpeningPicker() {
        // Services are bound before MainActivity is built.
        TestServices.bindAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        // Three rounds against the same activity, with no result, then a denial, then a grant.
        // Only the grant may start the picker.
        askAndAnswer(main);
        assertNull(shadowOf(main).getNextStartedActivity());
        askAndAnswer(main, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(main).getNextStartedActivity());
        DialogCommonNotice notice = askAndAnswer(main, PackageManager.PERMISSION_GRANTED);
        assertPicker(shadowOf(main).getNextStartedActivity(), 1);
        // The permission is now held, so item 2 opens the picker directly. The latest dialog is
        // still the earlier notice, which shows that no new one appeared.
        tap(main.findViewById(R.id.rvMenu), 2, R.id.rlAll);
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertPicker(shadowOf(main).getNextStartedActivity(), 2);
        controller.pause().stop().destroy();
    }

    private static String label(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        idle();
        // tvIndex shows a picked item's 1-based order and an empty string for an item that is not
        // picked.
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tvIndex)).getText().toString();
    }

    @Test
    public void pickerListsNewestFirstAndHandsOverPicksInOrder() throws Exception {
        // "media" is the authority of MediaStore uris, so the app's resolver queries on
        // EXTERNAL_CONTENT_URI reach this SQLite table.
        Robolectric.setupContentProvider(Media.class, "media");
        String[] paths = new String[10];
        for (int i = 0; i < paths.length; i++) {
            // Each file differs in size and colour. For i = 2 the file is 26x40 with colour
            // 0x203040 * 3 = 0x6090C0. date_added of 1000 + i makes p9 the newest.
            paths[i] = png("p" + i + ".png", 20 + 3 * i, 30 + 5 * i, 0x203040 * (i + 1)).getPath();
            addImage(paths[i], 1000 + i);
        }
        // This row is the newest of all (5000), but no file exists at its path.
        addImage(new File(app().getExternalFilesDir(null), "gone.png").getPath(), 5000);
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.IntentKeys.PIC_FROM, 1);
        ActivityController<ActivityPicPicker> controller =
                Robolectric.buildActivity(ActivityPicPicker.class, withBundle(ActivityPicPicker.class, bundle)).setup();
        ActivityPicPicker picker = controller.get();
        RecyclerView rv = picker.findViewById(R.id.rvPhoto);
        await(() -> rv.getAdapter().getItemCount() > 0);
        // Ten of the eleven rows are expected, so the row without a file must be left out of the
        // list.
        assertEquals(10, rv.getAdapter().getItemCount());

        // Next with nothing picked must show a toast and stay on this screen.
        picker.findViewById(R.id.llNext).performClick();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Picking positions 2, 0 and 5 numbers them 1, 2 and 3 in tap order.
        for (int pos : new int[]{2, 0, 5}) {
            tap(rv, pos, R.id.rlPhoto);
        }
        assertEquals(Arrays.asList("1", "2", "3"), Arrays.asList(label(rv, 2), label(rv, 0), label(rv, 5)));
        // Unpicking position 2 renumbers the rest, so 0 becomes 1 and 5 becomes 2.
        tap(rv, 2, R.id.rlPhoto);
        assertEquals(Arrays.asList("", "1", "2"), Arrays.asList(label(rv, 2), label(rv, 0), label(rv, 5)));
        assertEquals("已选择2张", ((TextView) picker.findViewById(R.id.tvPick)).getText().toString());

        // With 0 and 5 already picked, the seven taps on 1, 3, 4, 6, 7, 8 and 9 bring the count to
        // nine. The last tap, on 2, must then be refused with the limit toast, and 2 stays
        // unnumbered.
        for (int pos : new int[]{1, 3, 4, 6, 7, 8, 9, 2}) {
            tap(rv, pos, R.id.rlPhoto);
        }
        assertEquals("选择图片不能超过" + Constant.ALBUM_PICK_COUNT_MAX + "个", ShadowToast.getTextOfLatestToast());
        assertEquals("", label(rv, 2));

        picker.findViewById(R.id.llNext).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(ActivityPicDialogue.class.getName(), next.getComponent().getClassName());
        CheckBitmapMapBean bean = (CheckBitmapMapBean) next.getBundleExtra(Constant.IntentKeys.BUNDLE)
                .getSerializable(Constant.IntentKeys.PIC_MAP);
        // The map's keys are adapter positions, iterated in pick order rather than sorted.
        assertEquals(Arrays.asList(0, 5, 1, 3, 4, 6, 7, 8, 9), new ArrayList<>(bean.getPickBmp().keySet()));
        int index = 0;
        for (Map.Entry<Integer, PhotoPickBean> e : bean.getPickBmp().entrySet()) {
            // The list is newest first, so position p holds the file with date_added 1009 - p,
            // which is paths[9 - p]. operateIndex counts 0 to 8 in pick order.
            assertEquals(paths[9 - e.getKey()], e.getValue().getPhotoPath());
            assertEquals(index++, e.getValue().getOperateIndex());
        }
        controller.pause().stop().destroy();
    }

    /**
     * Inserts through the application's resolver, so the row reaches Media by authority just as
     * the app's query does. Only path, date and mime type are set.
     */
    private static void addImage(String path, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
