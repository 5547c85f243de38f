/*
 * Holds unit labels and two pixel text sizes for wheel pickers, and restyles a
 * CalendarTextAdapter's views so that items whose text equals the current value are drawn at the
 * larger size and all others at the smaller one. The sizes are read once from dimension resources
 * through the application context when the class loads.
 */
package com.dorvalia.common.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.weight.wheel.adapters.CalendarTextAdapter;
import com.px.dimen.R;

import java.util.ArrayList;

public class WheelUtil {

    /**
     * Suffix labels for the wheel columns. They are public and can be reassigned.
     */
    public static String yearUnit = "年";
    public static String monthUnit = "月";
    public static String dayUnit = "日";
    public static String hourUnit = "时";
    public static String minUnit = "分";
    public static String secUnit = "秒";

    // Scrolling 最大联动 文本大小
    public static float MAX_TEXT_SIZE = BasicApplication.getContext().getResources().getDimension(R.dimen.y36);
    // 最小正常文本大小
    public static float MIN_TEXT_SIZE = BasicApplication.getContext().getResources().getDimension(R.dimen.y29);

    public static void setTextViewStyle(Context context, String currentText,
                                        CalendarTextAdapter adapter) {
        // Uses type 1 by default.
        setTextViewStyle(context, currentText, adapter, 1);
    }

    public static void setTextViewStyle(Context context, String currentText,
                                        CalendarTextAdapter adapter, int type) {
        ArrayList<View> views = adapter.getTestViews();
        int size = views.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) views.get(i);
            // Matching is by exact text, so every view equal to currentText is enlarged,
            // duplicates included.
            if (currentText.equals(textView.getText().toString())) {
                // COMPLEX_UNIT_PX is used because getDimension already returns pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MAX_TEXT_SIZE);

                // A type other than 1 or 2 changes only the size and keeps the view's existing
                // color.
                if (type == 1) {
                    textView.setTextColor(context.getResources().getColor(com.dorvalia.common.R.color.wheel_light));
                } else if (type == 2) {
                    textView.setTextColor(context.getResources().getColor(com.dorvalia.common.R.color.wheel_light));
                }
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MIN_TEXT_SIZE);
                if (type == 1) {
                    textView.setTextColor(context.getResources().getColor(com.dorvalia.common.R.color.wheel_light));
                } else if (type == 2) {
                    textView.setTextColor(context.getResources().getColor(com.dorvalia.common.R.color.wheel_light));
                }
            }
        }
    }
}
