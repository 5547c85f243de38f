/*
 * Robolectric tests for ActivityPicDialogue, which stacks picked pictures in a column and saves
 * them as one image. start writes three sized PNGs, passes them in a serialized
 * CheckBitmapMapBean, launches the activity and idles until they load. assertColumn then checks
 * the layout against a given strip height. The tests cover the seek bar's strip height and a
 * reorder through ActivityPicLoop, a strip drag that resizes one photo, and saving, both when it
 * succeeds and when the gallery is unwritable. PicPickerTest provides file creation, idling,
 * awaiting and tapping.
 */
package com.dorvalia.screen.capture.view.activity;

import static com.dorvalia.screen.capture.view.activity.PicPickerTest.await;
import static com.dorvalia.screen.capture.view.activity.PicPickerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.bean.CheckBitmapMapBean;
import com.dorvalia.screen.capture.bean.PhotoPickBean;
import com.dorvalia.screen.capture.util.screenshot.ScreenshotUtils;
import com.dorvalia.screen.capture.weight.ViewPhoto;
import com.dorvalia.screen.capture.weight.ViewPicDialogue;
import com.dorvalia.screen.capture.weight.ViewSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicDialogueTest {

    /**
     * Set by start and closed in tearDown, so every test must call start.
     */
    private ActivityController<ActivityPicDialogue> controller;
    private ActivityPicDialogue dialogue;

    /** Three picked pictures whose heights at the column's width are 2w, w/4 and w. */
    private void start() throws Exception {
        LinkedHashMap<Integer, PhotoPickBean> picks = new LinkedHashMap<>();
        // Width, height and colour of each picture; the 40×80, 80×20 and 40×40 sizes give the
        // heights named above.
        int[][] sizes = {{40, 80, 0xd03030}, {80, 20, 0x30d030}, {40, 40, 0x3030d0}};
        for (int i = 0; i < sizes.length; i++) {
            PhotoPickBean pick = new PhotoPickBean();
            pick.setPhotoPath(PicPickerTest.png("d" + i + ".png", sizes[i][0], sizes[i][1], sizes[i][2]).getPath());
            // The keys fall as 6, 5, 4, but the LinkedHashMap keeps insertion order, so d0, d1 and
            // d2 arrive in that order.
            picks.put(6 - i, pick);
        }
        CheckBitmapMapBean bean = new CheckBitmapMapBean();
        bean.setPickBmp(picks);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.IntentKeys.PIC_MAP, bean);
        controller = Robolectric.buildActivity(ActivityPicDialogue.class,
                PicPickerTest.withBundle(ActivityPicDialogue.class, bundle)).setup();
        dialogue = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private ViewGroup column() {
        return dialogue.findViewById(R.id.rlPics);
    }

    /** First picture whole at the top; each next one ends min(interval, its height) lower, drawn under the one above. */
    private void assertColumn(int interval, int... heights) {
        // Idles first, so the layout reflects any change the caller just made.
        idle();
        List<View> photos = new ArrayList<>();
        for (int i = 0; i < column().getChildCount(); i++) {
            // Only ViewPhoto children are photos; the column may hold other views.
            if (column().getChildAt(i) instanceof ViewPhoto) {
                photos.add(column().getChildAt(i));
            }
        }
        assertEquals(heights.length, photos.size());
        int bottom = 0;
        for (int i = 0; i < heights.length; i++) {
            assertEquals(heights[i], photos.get(i).getHeight());
            // Example: w = 400 gives heights 800, 100 and 400; with interval 160 the bottoms are
            // 800, 900 (100 < 160) and 1060, which is also the column's height.
            bottom += i == 0 ? heights[0] : Math.min(interval, heights[i]);
            assertEquals(bottom, photos.get(i).getBottom());
            // Each photo lies above the one below it.
            assertTrue(i == 0 || photos.get(i - 1).getZ() > photos.get(i).getZ());
        }
        assertEquals(bottom, column().getHeight());
    }

    /** Under a comma-decimal locale too. */
    @Test
    @Config(qualifiers = "de")
    public void seekBarSetsStripHeightAndReorderReloads() throws Exception {
        start();
        int w = column().getWidth();
        int[] h = {2 * w, w / 4, w};
        ViewSeekBar bar = dialogue.findViewById(R.id.vSeekBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("台词高度", ((TextView) dialogue.findViewById(R.id.tvSeekBarTitle)).getText().toString());
        // The strip height is (progress + 10)% of the first picture's height: the default progress
        // 10 gives 0.2, 0 gives 0.1, and 90 gives the whole height.
        assertEquals(90, bar.getMax());
        assertColumn((int) (0.2 * h[0]), h);
        bar.setProgress(0);
        assertColumn((int) (0.1 * h[0]), h);
        bar.setProgress(90);
        assertColumn(h[0], h);

        dialogue.findViewById(R.id.llChangeLoop).performClick();
        Intent intent = shadowOf(dialogue).getNextStartedActivity();
        assertEquals(ActivityPicLoop.class.getName(), intent.getComponent().getClassName());
        ActivityController<ActivityPicLoop> loop = Robolectric.buildActivity(ActivityPicLoop.class, intent).setup();
        RecyclerView rv = loop.get().findViewById(R.id.rvLoop);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Tapping the first item's bottom icon swaps it with the second, so the order becomes
        // h[1], h[0], h[2].
        PicPickerTest.tap(rv, 0, R.id.vBottomIcon);
        loop.get().findViewById(R.id.tvRightText).performClick();
        assertTrue(loop.get().isFinishing());
        // Returning from the loop resets the bar to 10, and the interval now derives from the new
        // first picture, h[1].
        assertEquals(10, bar.getProgress());
        assertColumn((int) (0.2 * h[1]), h[1], h[0], h[2]);
        loop.pause().stop().destroy();
        ((ViewPicDialogue) dialogue.findViewById(R.id.vPic)).setBitMapList(new ArrayList<>()); // loads nothing
        idle();
    }

    /** Long press on a photo's strip, then drags: the photo shrinks and grows back, never below the minimum. */
    @Test
    public void stripDragResizesThePhotoWithinItsBounds() throws Exception {
        start();
        ViewPhoto photo = (ViewPhoto) column().getChildAt(0);
        View img = photo.findViewById(R.id.vImg);
        View strip = photo.findViewById(R.id.vScale);
        int full = img.getHeight();
        // Three quarters of full is the smallest height reached below; this makes sure it stays
        // above the y200 minimum, so no clamp interferes.
        assertTrue(full / 4 > dialogue.getResources().getDimension(com.px.dimen.R.dimen.y200));
        strip.performLongClick();
        int y = 1000;
        // y is cumulative from 1000, and height = full + (y − 1000): full, full/2, then 3full/4.
        // The −full move would give −full/4, which is under the minimum, so the height stays at
        // 3full/4 and is not clamped to the minimum.
        int[] moves = {0, -full / 2, full / 4, -full, 0};
        int[] heights = {full, full / 2, 3 * full / 4, 3 * full / 4};
        for (int i = 0; i < moves.length; i++) {
            y += moves[i];
            MotionEvent e = MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == moves.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 10, y, 0);
            strip.dispatchTouchEvent(e);
            e.recycle();
            idle();
            // The final ACTION_UP has no expected height and is not checked.
            if (i < heights.length) {
                assertEquals(heights[i], img.getHeight());
            }
        }
        photo.clearMarkView(); // as saving does: lays the photo out again
        idle();
        assertEquals(3 * full / 4, img.getHeight());
    }

    @Test
    public void saveWritesJoinedColumnOrToastsFailure() throws Exception {
        start();
        // The saved image's width equals the scroll view's width and its height equals the
        // column's full height.
        int width = dialogue.findViewById(R.id.svImg).getWidth();
        int height = column().getHeight();
        dialogue.findViewById(R.id.llSave).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("正在保存图片...",
                ((TextView) loading.findViewById(com.dorvalia.common.R.id.tvNotice)).getText().toString());
        // Saving runs off the main thread; a new history entry marks its end.
        await(() -> !ScreenshotUtils.getHistoryList().isEmpty());
        assertFalse(loading.isShowing());
        Intent intent = shadowOf(dialogue).getNextStartedActivity();
        assertEquals(ActivityPicResult.class.getName(), intent.getComponent().getClassName());
        // The result screen receives the path in the BUNDLE extra, and it matches the newest
        // history entry.
        String saved = intent.getBundleExtra(Constant.IntentKeys.BUNDLE).getString(Constant.IntentKeys.PIC_URL_LOCAL);
        assertEquals(saved, ScreenshotUtils.getHistoryList().get(0).getResPathAbs());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decodes only the bounds, with no pixel memory.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, bounds);
        assertEquals(width, bounds.outWidth);
        assertEquals(height, bounds.outHeight);
        assertTrue(dialogue.isFinishing());

        File gallery = new File(saved).getParentFile();
        for (File f : gallery.listFiles()) {
            f.delete();
        }
        // Replaces the gallery directory with a plain file of the same name, so the second save
        // cannot write.
        assertTrue(gallery.delete() && gallery.createNewFile());
        controller.pause().stop().destroy();
        start();
        dialogue.findViewById(R.id.llSave).performClick();
        // On failure a toast appears, the loading dialog is dismissed and no result screen starts.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(dialogue).getNextStartedActivity());
    }
}
