/*
 * FetchADActivity must show a RelativeLayout container and log its resume and pause to the
 * UMPostUtils tag in lifecycle order.
 */
package com.dorvalia.screen.capture.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.dorvalia.screen.capture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FetchADActivityTest {

    /**
     * Messages logged under the UMPostUtils tag, oldest first.
     */
    private static List<String> analytics() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMPostUtils")) out.add(item.msg);
        return out;
    }

    @Test
    public void opensWithContainerAndReportsResumeAndPause() {
        ActivityController<FetchADActivity> c = Robolectric.buildActivity(FetchADActivity.class).setup();
        assertTrue(c.get().findViewById(R.id.rl_afa_container) instanceof RelativeLayout);
        // setup logs only the resume; pause appends exactly one more entry.
        assertEquals(List.of("onActivityResume: FetchADActivity"), analytics());
        c.pause();
        assertEquals(List.of("onActivityResume: FetchADActivity", "onActivityPause: FetchADActivity"), analytics());
        c.stop().destroy();
    }
}
