/*
 * String helpers: a blank check and the agreement text with two clickable links. initAgreement
 * appends plain strings and calls appendLink for each agreement title. appendLink places a
 * ClickableSpan over the text it just appended, and a click passes a Bundle with the title and
 * address to WebUtil.
 */
package com.dorvalia.screen.capture.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;

public class StringUtil {

    public static boolean isEmpty(String str) {
        // Trims first, so whitespace-only strings count as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 协议文字：agreement_str1 + 用户协议 + agreement_str2 + 隐私政策 + agreement_str3，协议名可点击
     */
    public static void initAgreement(final Activity activity, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(activity.getString(R.string.agreement_str1));
        appendLink(activity, builder, activity.getString(R.string.agreement_service), Constant.AGREEMENT_SERVICE);
        builder.append(activity.getString(R.string.agreement_str2));
        appendLink(activity, builder, activity.getString(R.string.agreement_private), Constant.AGREEMENT_PRIVATE);
        builder.append(activity.getString(R.string.agreement_str3));
        textView.setText(builder);
        // Without LinkMovementMethod the spans receive no clicks; the transparent highlight keeps
        // a tapped link from being tinted.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private static void appendLink(final Activity activity, SpannableStringBuilder builder, final String title, final String url) {
        // The span covers only the title. With 5 characters already in the builder and a
        // 4-character title, it spans 5 to 9, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended
        // later outside it.
        int start = builder.length();
        builder.append(title);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.IntentKeys.TITLE, title);
                bundle.putString(Constant.IntentKeys.WEB_URL, url);
                WebUtil.redirect2WebX5(activity, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Colors the link with main_style_color and removes the default underline.
                ds.setColor(activity.getResources().getColor(R.color.main_style_color));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
