/*
 * Drives a first start of the app and prints each screen's texts, so the steps run in a fixed
 * order. Services are bound first, as TestServices requires. The agreement dialog is read and
 * clicked through the same dump that prints it, and MainActivity is built from the intent
 * ActivityLaunch started, not launched by Robolectric.
 */
package com.dorvalia.screen.capture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvalia.screen.capture.view.activity.ActivityLaunch;
import com.dorvalia.screen.capture.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start program (not a test): runs the app from ActivityLaunch as on a first start, through the
 * agreement (同意) to MainActivity, printing the visible texts of each screen.
 * mvn -B -q test -Dtest=AppMain -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppMain {

    @Test
    public void run() {
        TestServices.bindAll();
        Activity launch = Robolectric.buildActivity(ActivityLaunch.class).setup().get();
        System.out.println("== ActivityLaunch");
        dump(launch.getWindow().getDecorView(), new ArrayList<>());
        // 300ms of main-looper time lets posted work run, so the agreement dialog is the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("== Agreement dialog (pressing 同意)");
        for (TextView v : dump(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            if ("同意".contentEquals(v.getText())) {
                v.performClick();
            }
        }
        // Two seconds lets the launch screen's countdown finish, so it starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric only records started activities, so the intent is taken from ActivityLaunch
        // and used to build MainActivity.
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + main.getClass().getSimpleName());
        dump(main.getWindow().getDecorView(), new ArrayList<>());
    }

    /**
     * Depth-first walk that prints each shown, non-empty TextView, indenting its extra lines, and
     * collects it so the caller can click one.
     */
    private static List<TextView> dump(View v, List<TextView> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) {
            System.out.println("  " + ((TextView) v).getText().toString().replace("\n", "\n  "));
            out.add((TextView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            dump(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
