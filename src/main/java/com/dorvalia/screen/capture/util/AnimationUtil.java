/*
 * Starts a combined slide and fade-in animation on a view.
 */
package com.dorvalia.screen.capture.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    /**
     * 竖直位移并淡入：从fromY移动到toY(像素，相对自身位置)，透明度0到1，delay毫秒后开始
     */
    public static void viewVerticalTranslateAlphaAnimation(View view, long duration, long delay, float fromY, float toY) {
        // Passing true makes both children share one interpolator. The duration and start offset
        // set on the set apply to both, so with 300 ms both run for 300 ms after the delay.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, fromY, toY));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(duration);
        set.setStartOffset(delay);
        view.startAnimation(set);
    }
}
