/*
 * Checks how the border view in view_photo draws itself. It is laid out at 200 by 300 and drawn
 * onto a Canvas subclass that records each drawRect and drawLine call instead of painting. The
 * recordings are then compared with the dimension resources x6, x80 and x20 and with the main
 * style color.
 */
package com.dorvalia.screen.capture.weight;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvalia.screen.capture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ViewCaptureBorderTest {

    @Test
    public void drawsBorderAndCornerMarksInMainStyleColor() {
        Context ctx = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(ctx);
        LayoutInflater.from(ctx).inflate(R.layout.view_photo, root, true);
        View border = root.findViewById(R.id.vBorder);
        int w = 200, h = 300;
        border.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        border.layout(0, 0, w, h);

        List<RectF> rects = new ArrayList<>();
        List<float[]> lines = new ArrayList<>();
        Set<Integer> colors = new HashSet<>();
        Set<Float> widths = new HashSet<>();
        // Only these two calls are recorded; any other drawing the view does reaches the plain
        // Canvas unchecked, and a filled rectangle fails at once.
        border.draw(new Canvas() {
            @Override
            public void drawRect(RectF r, Paint p) {
                rects.add(new RectF(r));
                colors.add(p.getColor());
                assertEquals(Paint.Style.STROKE, p.getStyle());
            }

            @Override
            public void drawLine(float x1, float y1, float x2, float y2, Paint p) {
                lines.add(new float[]{x1, y1, x2, y2});
                colors.add(p.getColor());
                widths.add(p.getStrokeWidth());
            }
        });

        int bw = (int) ctx.getResources().getDimension(com.px.dimen.R.dimen.x6);
        int cs = (int) ctx.getResources().getDimension(com.px.dimen.R.dimen.x80);
        assertEquals(1, rects.size());
        // The frame is inset by half the border width so the stroke, centred on its path, stays
        // inside the view; bw / 2 is integer division, so an odd bw rounds down.
        assertEquals(new RectF(bw / 2, bw / 2, w - bw / 2, h - bw / 2), rects.get(0));
        assertEquals(Set.of(ctx.getColor(R.color.main_style_color)), colors);
        assertEquals(Set.of((float) (int) ctx.getResources().getDimension(com.px.dimen.R.dimen.x20)), widths);
        assertEquals(8, lines.size());
        Set<String> marks = new HashSet<>();
        for (float[] l : lines) {
            assertEquals(cs, Math.hypot(l[2] - l[0], l[3] - l[1]), 0.01);
            for (int i = 0; i < 4; i += 2) {
                // An end lying on a view corner is keyed by that corner plus - for a horizontal
                // line or | for a vertical one, e.g. a line from (0,0) to (cs,0) gives 0.0,0.0-;
                // eight distinct keys mean each corner has one mark of each direction.
                if ((l[i] == 0 || l[i] == w) && (l[i + 1] == 0 || l[i + 1] == h)) {
                    marks.add(l[i] + "," + l[i + 1] + (l[1] == l[3] ? "-" : "|"));
                }
            }
        }
        assertEquals(8, marks.size());
        assertTrue(cs > 0 && bw > 0);
    }
}
