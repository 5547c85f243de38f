/*
 * Builds a tab button as a compound view: an image, a label under it, and a TextView badge
 * (mainTabImgRight) that carries its own background, text and color. Default image, badge and text
 * sizes come from dimension resources. The XML constructors run init() to inflate and find the
 * views, then initXml() to apply the Main_Tab_Btn attributes. That order is required because
 * initXml writes straight into those views. The one-argument constructor only inflates, so sizes
 * stay as the layout file gives them. The public setters change the label, load an image by path,
 * or resize the image at runtime.
 */
package com.dorvalia.common.weight;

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
import com.px.dimen.R;

/**
 * 项目通用 MainTabBtn 按钮
 */

public class MainTabBtn extends CustomerFrameLayout {
    private Context context;

    ImageView mainTabImg;
    TextView mainTabTxt, mainTabImgRight;

    /**
     * These initializers run after the super constructor returns and before init(), so resources
     * are already available and the defaults are ready for initXml.
     */
    private float defImgWidth = getResources().getDimension(R.dimen.x25);
    private float defImgHeight = getResources().getDimension(R.dimen.x25);
    private float defImgWidthRight = getResources().getDimension(R.dimen.x35);
    private float defImgHeightRight = getResources().getDimension(R.dimen.x35);
    private float defTxtSize = getResources().getDimension(R.dimen.y25);
    private float defTxtSizeRight = getResources().getDimension(R.dimen.y16);

    public MainTabBtn(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MainTabBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initXml(attrs);
    }

    public MainTabBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
        initXml(attrs);
    }

    private void init() {
        // attachToRoot is true, so the returned view is this frame itself and the children become
        // its direct content.
        View view = LayoutInflater.from(context).inflate(com.dorvalia.common.R.layout.customer_main_tab, this, true);
        mainTabImg = view.findViewById(com.dorvalia.common.R.id.main_tab_img);
        mainTabTxt = view.findViewById(com.dorvalia.common.R.id.main_tab_txt);
        mainTabImgRight = view.findViewById(com.dorvalia.common.R.id.main_tab_img_right);
    }

    private void initXml(AttributeSet attrs) {
        // The array must stay open until every attribute below has been read; recycle() is the
        // last step.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.dorvalia.common.R.styleable.Main_Tab_Btn);
        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_img)) {
            mainTabImg.setImageResource(typedArray.getResourceId(com.dorvalia.common.R.styleable.Main_Tab_Btn_img, 0));
        }
        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_txt)) {
            mainTabTxt.setText(typedArray.getText(com.dorvalia.common.R.styleable.Main_Tab_Btn_txt));
        }
        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtSizeBtn)) {
            // getDimension already returns pixels, which is why the unit is COMPLEX_UNIT_PX; any
            // other unit would scale the size a second time.
            mainTabTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtSizeBtn, defTxtSize));
        }
        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtColorBtn)) {
            mainTabTxt.setTextColor(typedArray.getColorStateList(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtColorBtn));
        }
        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgWidth)) {
            // Casting to int truncates fractional pixels, so 24.7 px becomes 24.
            mainTabImg.getLayoutParams().width = (int) typedArray.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgWidth, defImgWidth);
        } else {
            mainTabImg.getLayoutParams().width = (int) defImgWidth;
        }
        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgHeight)) {
            mainTabImg.getLayoutParams().height = (int) typedArray.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgHeight, defImgHeight);
        } else {
            mainTabImg.getLayoutParams().height = (int) defImgHeight;
        }

        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgWidthRight)) {
            mainTabImgRight.getLayoutParams().width = (int) typedArray.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgWidthRight, defImgWidthRight);
        } else {
            mainTabImgRight.getLayoutParams().width = (int) defImgWidthRight;
        }

        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgRightMarginLeft)) {
            // Building RelativeLayout.LayoutParams from the current params keeps the width set
            // above and assumes the badge sits in a RelativeLayout.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mainTabImgRight.getLayoutParams());
            lp.setMargins((int) typedArray.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgRightMarginLeft, mainTabImg.getLayoutParams().width), 0, 0, 0);
            mainTabImgRight.setLayoutParams(lp);
        } else {
            // Division runs before subtraction. With an image 50 px wide and a badge 36 px wide:
            // 36 / 2 = 18, then 50 − 18 = 32 px of left margin.
            int margin = mainTabImg.getLayoutParams().width - mainTabImgRight.getLayoutParams().width / 2;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mainTabImgRight.getLayoutParams());
            lp.setMargins(margin, 0, 0, 0);
            mainTabImgRight.setLayoutParams(lp);
        }

        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtMargin)) {
            // Only the top margin is set, so the label's gap below the image is the one thing this
            // attribute controls; the new params assume a LinearLayout parent.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mainTabTxt.getLayoutParams());
            lp.setMargins(0, (int) typedArray.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtMargin, 0), 0, 0);
            mainTabTxt.setLayoutParams(lp);
        }

        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgHeightRight)) {
            // This runs after the margin block has swapped in new params, so the height lands on
            // the params the badge now uses.
            mainTabImgRight.getLayoutParams().height = (int) typedArray.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgHeightRight, defImgHeightRight);
        } else {
            mainTabImgRight.getLayoutParams().height = (int) defImgHeightRight;
        }

        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgRight)) {
            mainTabImgRight.setBackgroundResource(typedArray.getResourceId(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgRight, 0));
        }
        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtRight)) {
            mainTabImgRight.setText(typedArray.getText(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtRight));
        }
        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtSizeRight)) {
            mainTabImgRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtSizeRight, defTxtSizeRight));
        }
        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtColorRight)) {
            // getColor reads a single color, so badge text has no pressed or selected states,
            // unlike the label's ColorStateList; black is only a fallback.
            mainTabImgRight.setTextColor(typedArray.getColor(com.dorvalia.common.R.styleable.Main_Tab_Btn_txtColorRight, Color.BLACK));
        }
        // Without this attribute the badge keeps whatever visibility the layout file gives it.
        if (typedArray.hasValue(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgRightShow)) {
            if (typedArray.getBoolean(com.dorvalia.common.R.styleable.Main_Tab_Btn_imgRightShow, false)) {
                mainTabImgRight.setVisibility(VISIBLE);
            } else {
                mainTabImgRight.setVisibility(GONE);
            }
        }

        typedArray.recycle();
    }

    public void setTabText(String text) {
        // A null text is shown as an empty label rather than passed on to setText.
        if (text == null) {
            mainTabTxt.setText("");
        } else {
            mainTabTxt.setText(text);
        }
    }

    public void setTabImg(String path) {
        // Loading and any placeholder behavior belong entirely to ImageLoader.
        ImageLoader.load(path, mainTabImg);
    }

    public void setImgWidth(float widthNew) {
        // Only the params field changes and nothing here requests a layout, so the new size
        // appears at the next layout pass.
        mainTabImg.getLayoutParams().width = (int) widthNew;
    }

    public void setImgHeight(float heightNew) {
        mainTabImg.getLayoutParams().height = (int) heightNew;
    }
}
