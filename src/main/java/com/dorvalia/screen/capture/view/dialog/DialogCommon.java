/*
 * Adds a banner switch to a shared notice dialog: when on, showBanner sizes an ad slot from the
 * dialog width; when off, it hides the inherited ad container. It returns the dialog so calls can
 * be chained.
 */
package com.dorvalia.screen.capture.view.dialog;

import android.content.Context;
import android.view.View;

import com.dorvalia.common.view.dialog.DialogCommonNotice;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.util.ad.AdUtil;
import com.px.dimen.R;

public class DialogCommon extends DialogCommonNotice {
    private Context context;

    public DialogCommon(Context context) {
        this(context, true);
    }

    public DialogCommon(Context context, boolean bgTransparent) {
        super(context, bgTransparent);
        this.context = context;
    }

    /**
     * 是否显示广告
     */
    public DialogCommonNotice showBanner(boolean isOpen) {
        if (isOpen) {
            int adWidth = Constant.TT_BANNER_WIDTH;
            int adHeight = Constant.TT_BANNER_HEIGHT;
            // The slot is the dialog width less the x40 margin, and its height keeps the banner's
            // aspect ratio. For a 3:2 banner, a 600 px width gives 600 * 2 / 3 = 400. Multiplying
            // before dividing keeps the integer truncation to under one pixel.
            int adResultWidth = (int) (dialogWidth - context.getResources().getDimension(R.dimen.x40));
            int adResultHeight = adResultWidth * adHeight / adWidth;
            AdUtil.px2dip(context, adResultWidth);
            AdUtil.px2dip(context, adResultHeight);
        } else {
            mAdContainer.setVisibility(View.GONE);
        }
        return this;
    }
}
