/*
 * Robolectric tests of the common dialogs, reached through BasicDialogUtil and through their own
 * setters: the notice with OK, cancel and close, a checkbox-gated notice, single-button and image
 * notices, the loading dialogs and a list menu. Each test shows a dialog over a plain Activity,
 * clicks its views, and checks the views and the calls logged in the shared calls list. Callbacks
 * log whether their dialog was still showing, so the tests require listeners to run before the
 * dialog dismisses itself.
 */
package com.dorvalia.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.BasicDialogUtil;
import com.dorvalia.common.view.dialog.DialogCommonNotice;
import com.dorvalia.common.view.dialog.DialogLoading;
import com.dorvalia.common.view.dialog.DialogMenu;
import com.dorvalia.common.view.dialog.ICommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {
    private Activity activity;
    /**
     * Log of listener calls in call order; JUnit makes a fresh test instance, and so a fresh list,
     * for each test method.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The one-element array lets the test supply the dialog after the listener is built, because
     * showCommonNotice creates the dialog itself; each entry records the button and whether
     * shown[0] was still showing.
     */
    private ICommonDialog recorder(Dialog[] shown) {
        return new ICommonDialog() {
            public void onSurePressed() { calls.add("sure " + shown[0].isShowing()); }
            public void onCancelPressed() { calls.add("cancel " + shown[0].isShowing()); }
            public void onClosePressed() { calls.add("close " + shown[0].isShowing()); }
        };
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void commonNoticeButtonsCallBackBeforeDismiss() {
        Dialog[] shown = new Dialog[1];
        // A fresh notice for each of OK, cancel and close, so every button is checked on a dialog
        // that is open.
        for (int id : new int[]{R.id.dia_ok, R.id.tvCancel, R.id.ivClose}) {
            BasicDialogUtil.showCommonNotice(activity, "要继续吗", recorder(shown));
            // The latest dialog is the notice just shown, and storing it lets the recorder read
            // its showing state.
            shown[0] = ShadowDialog.getLatestDialog();
            assertTrue(shown[0] instanceof DialogCommonNotice && shown[0].isShowing());
            assertEquals("要继续吗", text(shown[0], R.id.dia_msg));
            assertEquals("确定", text(shown[0], R.id.dia_ok));
            shown[0].findViewById(id).performClick();
            assertFalse(shown[0].isShowing());
        }
        // Every entry ends in true: each callback ran before its dialog closed.
        assertEquals(Arrays.asList("sure true", "cancel true", "close true"), calls);
    }

    @Test
    public void checkBoxGateKeepsDialogOpenAndToasts() {
        Dialog[] shown = new Dialog[1];
        List<Boolean> checks = new ArrayList<>();
        // With the checkbox shown and not ticked, OK must be refused: the dialog stays open, the
        // checkbox info is toasted and no listener is called.
        DialogCommonNotice d = new DialogCommonNotice(activity).setCheckBoxShow(true)
                .setCheckBoxInfo("请先同意").setiCommonDialog(recorder(shown));
        d.setIDialogCheck(checks::add);
        shown[0] = d;
        d.show();
        d.getPositiveBtn().performClick();
        assertTrue(d.isShowing());
        assertEquals("请先同意", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());
        // Ticking the box reports true to the IDialogCheck listener, and after that OK goes
        // through and dismisses.
        d.findViewById(R.id.cbNotice).performClick();
        assertEquals(Arrays.asList(true), checks);
        d.getPositiveBtn().performClick();
        assertEquals(Arrays.asList("sure true"), calls);
        assertFalse(d.isShowing());
    }

    @Test
    public void singleAndImageNotices() {
        // With only a message, the single-button notice is expected to label its button 好的 and
        // hide cancel; setDialogWidth(300f) sets the window width to 300.
        DialogCommonNotice single = BasicDialogUtil.showCommonNoticeSingle(activity, "已保存", null);
        assertEquals("好的", single.getSureTxt());
        assertEquals(View.GONE, single.findViewById(R.id.tvCancel).getVisibility());
        assertEquals(300, single.setDialogWidth(300f).getWindow().getAttributes().width);
        // The image notice puts its text in dia_msg2 and hides the scrolling message area that
        // plain notices use.
        BasicDialogUtil.showImageNoticeDialog(activity, "权限", "去开启", "请开启悬浮窗", R.drawable.ic_close, null);
        Dialog img = ShadowDialog.getLatestDialog();
        assertEquals("请开启悬浮窗", text(img, R.id.dia_msg2));
        assertEquals(View.VISIBLE, img.findViewById(R.id.dia_msg2).getVisibility());
        assertEquals(View.GONE, img.findViewById(R.id.dia_msg_scroll).getVisibility());
        ImageView iv = img.findViewById(R.id.ivImg);
        assertEquals(R.drawable.ic_close, shadowOf(iv.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loadingDialogsReplaceTheVisibleOne() {
        BasicDialogUtil.showLoading(activity);
        ProgressDialog first = (ProgressDialog) ShadowDialog.getLatestDialog();
        BasicDialogUtil.showLoading(activity);
        ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
        // A second showLoading closes the first ProgressDialog, so only one stays visible.
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        // Not cancelable and laid out vertically; setLoadingSmallText then changes the shown
        // dialog's text in place.
        BasicDialogUtil.showLoadingSmall(activity, "正在保存图片...", false, DialogLoading.SHOW_VERTICAL);
        DialogLoading small = (DialogLoading) ShadowDialog.getLatestDialog();
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) small.findViewById(R.id.llProcess)).getOrientation());
        assertFalse(shadowOf(small).isCancelable());
        BasicDialogUtil.setLoadingSmallText("90%");
        assertEquals("90%", text(small, R.id.tvNotice));

        // The short overload replaces the open small dialog and, going by the assertions, defaults
        // to horizontal and cancelable.
        BasicDialogUtil.showLoadingSmall(activity);
        DialogLoading next = (DialogLoading) ShadowDialog.getLatestDialog();
        assertFalse(small.isShowing());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) next.findViewById(R.id.llProcess)).getOrientation());
        assertTrue(shadowOf(next).isCancelable());

        // A single dismissLoading closes both the ProgressDialog and the small loading dialog.
        BasicDialogUtil.dismissLoading();
        assertFalse(second.isShowing());
        assertFalse(next.isShowing());
    }

    @Test
    public void menuReportsClickedIndexAndCancel() {
        // Two rounds: first click row 1, then the cancel button; both must close the menu.
        for (boolean cancel : new boolean[]{false, true}) {
            DialogMenu menu = new DialogMenu(activity);
            menu.setMenuList(Arrays.asList("保存", "分享", "删除"));
            // Two colours for three rows: the third row is expected to fall back to #333333.
            menu.setTextColors(new int[]{Color.RED, Color.GREEN});
            menu.setiDialogMenu(new DialogMenu.IDialogMenu() {
                public void onCancel() { calls.add("cancel " + menu.isShowing()); }
                public void onClickMenu(int i) { calls.add(i + " " + menu.isShowing()); }
            });
            menu.show();
            // Idling the main looper lets the RecyclerView lay out its rows before the test reads
            // them.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rv = menu.findViewById(R.id.rvMenu);
            assertEquals(3, rv.getChildCount());
            TextView row1 = rv.getChildAt(1).findViewById(R.id.tvMenu);
            TextView row2 = rv.getChildAt(2).findViewById(R.id.tvMenu);
            assertEquals("分享", row1.getText().toString());
            assertEquals(Color.GREEN, row1.getCurrentTextColor());
            assertEquals(Color.parseColor("#333333"), row2.getCurrentTextColor());
            (cancel ? menu.findViewById(R.id.tvCancel) : row1).performClick();
            assertFalse(menu.isShowing());
        }
        // The row click reports index 1, and both callbacks ran while the menu was still showing.
        assertEquals(Arrays.asList("1 true", "cancel true"), calls);
    }
}
