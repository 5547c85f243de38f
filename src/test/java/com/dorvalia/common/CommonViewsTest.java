/*
 * Robolectric tests of custom views that exist in two packages, weight and widght: MainTabBtn set
 * up from XML attributes, ScrollViewMaxHeight's height cap, and ScrollViewBounce's pull-down
 * bounce. Each check runs unchanged on both packages' classes, so the two are held to the same
 * behaviour. Views are measured, laid out and touched by hand with MotionEvents built in the test,
 * with no activity involved.
 */
package com.dorvalia.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonViewsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * What the bounce listener reported: -1 for onMoveUp, otherwise the onMoving argument.
     */
    private final List<Integer> moves = new ArrayList<>();

    @Test
    public void mainTabBtnAppliesXmlAttributes() {
        // Sizes are in px, so pixel values can be asserted without density conversion.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.img, "@drawable/ic_close")
                .addAttribute(R.attr.txt, "首页")
                .addAttribute(R.attr.txtSizeBtn, "20px")
                .addAttribute(R.attr.imgWidth, "50px")
                .addAttribute(R.attr.imgWidthRight, "30px")
                .addAttribute(R.attr.imgRightShow, "true")
                .addAttribute(R.attr.txtRight, "9")
                .addAttribute(R.attr.txtColorRight, "#00FF00")
                .addAttribute(R.attr.txtMargin, "12px")
                .build();
        // Dimens for the sizes no attribute sets: image height (x25) and badge height (x35).
        int defImg = (int) ctx.getResources().getDimension(com.px.dimen.R.dimen.x25);
        int defBadge = (int) ctx.getResources().getDimension(com.px.dimen.R.dimen.x35);
        for (FrameLayout btn : new FrameLayout[]{new com.dorvalia.common.weight.MainTabBtn(ctx, attrs),
                new com.dorvalia.common.widght.MainTabBtn(ctx, attrs)}) {
            ImageView img = btn.findViewById(R.id.main_tab_img);
            TextView txt = btn.findViewById(R.id.main_tab_txt);
            TextView badge = btn.findViewById(R.id.main_tab_img_right);
            assertEquals(R.drawable.ic_close, shadowOf(img.getDrawable()).getCreatedFromResId());
            assertEquals("首页", txt.getText().toString());
            assertEquals(20f, txt.getTextSize(), 0.01f);
            assertEquals(50, img.getLayoutParams().width);
            assertEquals(defImg, img.getLayoutParams().height);
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals("9", badge.getText().toString());
            assertEquals(0xFF00FF00, badge.getCurrentTextColor());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) badge.getLayoutParams();
            assertEquals(30, lp.width);
            assertEquals(defBadge, lp.height);
            // The badge is placed over the image's right edge: image width minus half the badge
            // width, 50 - 30/2 = 35.
            assertEquals(50 - 30 / 2, lp.leftMargin);
            // txtMargin 12px ends up as the text's top margin.
            assertEquals(12, ((ViewGroup.MarginLayoutParams) txt.getLayoutParams()).topMargin);
        }
    }

    @Test
    public void scrollViewMaxHeightCapsAtAttributeElseY400() {
        AttributeSet capped = Robolectric.buildAttributeSet().addAttribute(R.attr.mhsv_max_height, "100px").build();
        int y400 = (int) ctx.getResources().getDimension(com.px.dimen.R.dimen.y400);
        // A zero y400 would make the uncapped check pass trivially.
        assertTrue(y400 > 0);
        checkMaxHeight(new com.dorvalia.common.weight.ScrollViewMaxHeight(ctx, capped),
                new com.dorvalia.common.weight.ScrollViewMaxHeight(ctx), 100, y400);
        checkMaxHeight(new com.dorvalia.common.widght.ScrollViewMaxHeight(ctx, capped),
                new com.dorvalia.common.widght.ScrollViewMaxHeight(ctx), 100, y400);
    }

    /**
     * 1000px of content is cut to the cap, 60px keeps its own height, and without the attribute
     * the cap is y400.
     */
    private void checkMaxHeight(ScrollView capped, ScrollView plain, int cap, int y400) {
        assertEquals(cap, measuredHeight(capped, 1000));
        assertEquals(60, measuredHeight(capped, 60));
        assertEquals(y400, measuredHeight(plain, 1000));
    }

    /**
     * An exact 2000px height spec would normally force 2000, so any smaller result comes from the
     * view measuring its content and applying its cap.
     */
    private int measuredHeight(ScrollView sv, int content) {
        sv.removeAllViews();
        sv.addView(content(content));
        sv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        return sv.getMeasuredHeight();
    }

    @Test
    public void scrollViewBounceMovesByHalfAndSpringsBack() {
        View a = content(600);
        // The subclass block adds the child and calls onFinishInflate as XML inflation would,
        // since the view is built in code.
        com.dorvalia.common.weight.ScrollViewBounce weight = new com.dorvalia.common.weight.ScrollViewBounce(ctx, null) {{
            addView(a);
            onFinishInflate();
        }};
        weight.setiResult(new com.dorvalia.common.weight.ScrollViewBounce.IResult() {
            public void onMoveUp() { moves.add(-1); }
            public void onMoving(int dest) { moves.add(dest); }
        });
        checkBounce(weight, a);

        View b = content(600);
        com.dorvalia.common.widght.ScrollViewBounce widght = new com.dorvalia.common.widght.ScrollViewBounce(ctx, null) {{
            addView(b);
            onFinishInflate();
        }};
        widght.setiResult(new com.dorvalia.common.widght.ScrollViewBounce.IResult() {
            public void onMoving(int height) { moves.add(height); }
            public void onMoveUp() { moves.add(-1); }
        });
        checkBounce(widght, b);
    }

    /**
     * Puts the view in a 300 by 300 parent over 600px of content, then runs three gestures and
     * checks the child's position and the listener calls.
     */
    private void checkBounce(ScrollView sv, View inner) {
        moves.clear();
        FrameLayout parent = new FrameLayout(ctx);
        parent.addView(sv, new ViewGroup.LayoutParams(300, 300));
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 300, 300);
        // sideways drag: no bounce
        touch(sv, MotionEvent.ACTION_DOWN, 100, 100);
        touch(sv, MotionEvent.ACTION_MOVE, 160, 105);
        touch(sv, MotionEvent.ACTION_UP, 160, 105);
        // A 60px sideways move with 5px vertical shifts nothing and calls no listener.
        assertEquals(0, inner.getTop());
        assertTrue(moves.isEmpty());
        // vertical drag mid-content shifts nothing; the next pull must not reuse its last y
        sv.scrollTo(0, 150);
        touch(sv, MotionEvent.ACTION_DOWN, 100, 100);
        touch(sv, MotionEvent.ACTION_MOVE, 100, 60);
        touch(sv, MotionEvent.ACTION_UP, 100, 60);
        sv.scrollTo(0, 0);
        // pull down at the top: the content follows by half, then springs back on release
        touch(sv, MotionEvent.ACTION_DOWN, 100, 100);
        touch(sv, MotionEvent.ACTION_MOVE, 100, 140);
        touch(sv, MotionEvent.ACTION_MOVE, 100, 180);
        // The first move only sets y=140 as the start (onMoving 0); the next pulls 40px more, and
        // half of that, 20, moves the child to 20..620.
        assertEquals(20, inner.getTop());
        assertEquals(620, inner.getBottom());
        touch(sv, MotionEvent.ACTION_UP, 100, 180);
        // Release puts the child back at 0..600 and runs a TranslateAnimation for the spring back.
        assertEquals(0, inner.getTop());
        assertEquals(600, inner.getBottom());
        assertTrue(inner.getAnimation() instanceof TranslateAnimation);
        // Trace: the mid-content drag reports 0 then -1 on release; the top pull reports 0, 20,
        // then -1.
        assertEquals(Arrays.asList(0, -1, 0, 20, -1), moves);
    }

    /**
     * The content height is set as a minimum height, which a bare View measures to.
     */
    private View content(int height) {
        View v = new View(ctx);
        v.setMinimumHeight(height);
        return v;
    }

    private void touch(View v, int action, float x, float y) {
        // Each event is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
