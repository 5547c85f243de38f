/*
 * A tab button with an icon, a label and a small text badge beside the icon. It inflates its
 * layout into itself, then applies the XML attributes to the three child views, falling back to
 * the dimension defaults declared as fields. The public setters change the label, the icon source
 * and the icon size after construction. Badge sizes must be resolved before its margin, because
 * the margin is computed from them.
 */
package com.dorvalia.common.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.weight.CustomerFrameLayout;
import com.px.dimen.R;

public class MainTabBtn extends CustomerFrameLayout {
    /**
     * Field initializers run after the super constructor but before the constructor body, so
     * getResources() is already usable here; these are pixel values read from dimension resources.
     */
    private float defImgWidth = getResources().getDimension(R.dimen.x25);
    private float defImgHeight = getResources().getDimension(R.dimen.x25);
    private float defImgWidthRight = getResources().getDimension(R.dimen.x35);
    private float defImgHeightRight = getResources().getDimension(R.dimen.x35);
    private float defTxtSize = getResources().getDimension(R.dimen.y25);
    private float defTxtSizeRight = getResources().getDimension(R.dimen.y16);
    /**
     * mainTabImgRight is a TextView: it can carry a background image and text at the same time.
     */
    TextView mainTabTxt, mainTabImgRight;
    ImageView mainTabImg;
    private Context context;

    /**
     * Code-only constructor: initXml is not run, so the inflated layout keeps its own sizes,
     * margins and visibility.
     */
    public MainTabBtn(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MainTabBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        // init must run first, since initXml writes to the child views it finds.
        initXml(attrs);
    }

    public MainTabBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
        initXml(attrs);
    }

    private void init() {
        // With attachToRoot true, the layout becomes children of this view, so the lookups below
        // search this view's own subtree.
        View view = LayoutInflater.from(context).inflate(com.dorvalia.common.R.layout.customer_main_tab, this, true);
        mainTabImg = view.findViewById(com.dorvalia.common.R.id.main_tab_img);
        mainTabTxt = view.findViewById(com.dorvalia.common.R.id.main_tab_txt);
        mainTabImgRight = view.findViewById(com.dorvalia.common.R.id.main_tab_img_right);
    }

    private void initXml(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, com.dorvalia.common.R.styleable.Main_Tab_Btn);
        // Every attribute is guarded by hasValue, so an attribute left out of the XML keeps the
        // layout's value rather than getting a fallback; image width and height are the
        // exceptions.
        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_img))
            mainTabImg.setImageResource(ta.getResourceId(com.dorvalia.common.R.styleable.Main_Tab_Btn_img, 0));
        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_txt))
            mainTabTxt.setText(ta.getText(com.dorvalia.common.R.styleable.Main_Tab_Btn_txt));
        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtSizeBtn)) {
            // getDimension already returns pixels, so the size is applied in PX units to avoid
            // scaling it a second time.
            mainTabTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtSizeBtn, defTxtSize));
        }
        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtColorBtn)) {
            // A ColorStateList lets the label color follow view states such as selected or
            // pressed; the badge text color below reads a single color instead.
            mainTabTxt.setTextColor(ta.getColorStateList(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtColorBtn));
        }

        // Icon width and height always end up set, from the attribute or from the field default.
        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgWidth))
            mainTabImg.getLayoutParams().width = (int) ta.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgWidth, defImgWidth);
        else mainTabImg.getLayoutParams().width = (int) defImgWidth;
        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgHeight))
            mainTabImg.getLayoutParams().height = (int) ta.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgHeight, defImgHeight);
        else mainTabImg.getLayoutParams().height = (int) defImgHeight;

        // Badge width is resolved here, before the margin block, because both margin branches read
        // it.
        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgWidthRight))
            mainTabImgRight.getLayoutParams().width = (int) ta.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgWidthRight, defImgWidthRight);
        else mainTabImgRight.getLayoutParams().width = (int) defImgWidthRight;
        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgRightMarginLeft)) {
            // The new params copy only width and height from the current ones, then take a left
            // margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainTabImgRight.getLayoutParams());
            params.setMargins((int) ta.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgRightMarginLeft, mainTabImg.getLayoutParams().width), 0, 0, 0);
            mainTabImgRight.setLayoutParams(params);
        } else {
            // With no explicit margin, the badge is pushed right so its horizontal center lines up
            // with the icon's right edge; for example, icon width 50 and badge width 70 give 50 -
            // 70/2 = 15.
            int x = mainTabImg.getLayoutParams().width - mainTabImgRight.getLayoutParams().width / 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainTabImgRight.getLayoutParams());
            params.setMargins(x, 0, 0, 0);
            mainTabImgRight.setLayoutParams(params);
        }


        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtMargin)) {
            // Only a top margin is set; the other margins in the new params are zero.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mainTabTxt.getLayoutParams());
            params.setMargins(0, (int) ta.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtMargin, 0), 0, 0);
            mainTabTxt.setLayoutParams(params);
        }

        // The badge height is written into the params installed by the margin block above, so it
        // survives that replacement.
        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgHeightRight))
            mainTabImgRight.getLayoutParams().height = (int) ta.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgHeightRight, defImgHeightRight);
        else mainTabImgRight.getLayoutParams().height = (int) defImgHeightRight;

        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgRight))
            mainTabImgRight.setBackgroundResource(ta.getResourceId(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgRight, 0));
        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtRight))
            mainTabImgRight.setText(ta.getText(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtRight));
        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtSizeRight)) {
            mainTabImgRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtSizeRight, defTxtSizeRight));
        }
        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtColorRight))
            mainTabImgRight.setTextColor(ta.getColor(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtColorRight, Color.BLACK));
        // Visibility changes only when the attribute is present; otherwise the layout's own
        // visibility stays.
        if (ta.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgRightShow)) {
            if (ta.getBoolean(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgRightShow, false))
                mainTabImgRight.setVisibility(VISIBLE);
            else mainTabImgRight.setVisibility(GONE);
        }
        // The TypedArray is returned to the pool here, so no attribute may be read after this
        // line.
        ta.recycle();
    }


    public void setTabText(String text) {
        // A null label is shown as an empty string.
        if (text == null)
            mainTabTxt.setText("");
        else mainTabTxt.setText(text);
    }

    public void setTabImg(String path) {
        // Loading the icon from a path is handed to ImageLoader.
        ImageLoader.load(path, mainTabImg);
    }

    public void setImgWidth(float width) {
        // The float is truncated to int and the params are changed in place, so the new size takes
        // effect at the next layout pass.
        mainTabImg.getLayoutParams().width = (int) width;
    }

    public void setImgHeight(float height) {
        mainTabImg.getLayoutParams().height = (int) height;
    }
}
