/*
 * Builds a non-cancelable notice dialog and reports which control was pressed to an ICommonDialog.
 * It can show a title, one or two message lines, an image, close and cancel controls, and a
 * confirm checkbox. All views are looked up once in init, called from the constructor. After that,
 * the chainable setters only change text, visibility or style. The positive button is gated by the
 * checkbox: while the checkbox row is visible and unchecked, pressing it shows a toast and leaves
 * the dialog open. Each button runs its callback first and then dismisses the dialog.
 */
package com.dorvalia.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.R;
import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.util.ToastUtil;

public class DialogCommonNotice extends Dialog {
    private Context context;
    private ICommonDialog iCommonDialog;
    private ImageView ivClose;
    private ImageView ivImg;
    protected FrameLayout mAdContainer;
    private RelativeLayout rlDialog;
    private TextView tvCancel;
    private TextView tvMsg;
    private TextView tvMsg2;
    private TextView tvPositive;
    private TextView tvTitle;
    ScrollView diaMsgScroll = null;
    /**
     * Field initializers run after super(), so getWindow already returns this dialog's window
     * here; init reads it again before using it.
     */
    private Window window = getWindow();
    /**
     * 80 percent of the screen width, so a 1080 px screen gives 864 px. init applies it to
     * rlDialog.
     */
    protected int dialogWidth = (int) (BasicApplication.getScreenWidth() * 0.8d);
    private boolean showAd = false;
    private LinearLayout llCheck;
    private CheckBox cbNotice;
    private TextView tvCbTxt;
    private IDialogCheck iDialogCheck;
    /**
     * Toast text shown when the positive button is pressed while the checkbox row is visible but
     * unchecked.
     */
    private String checkBoxJudgeInfo;

    /**
     * Uses the dark full-screen theme with showAd false.
     */
    public DialogCommonNotice(Context context) {
        this(context, R.style.DarkFullScreenDialog, false);
    }

    public DialogCommonNotice(Context context, boolean showAd) {
        this(context, R.style.DarkFullScreenDialog, showAd);
    }

    /**
     * init runs inside the constructor, so every setter can be called straight after construction.
     */
    public DialogCommonNotice(Context context, int themeResId, boolean showAd) {
        super(context, themeResId);
        this.context = context;
        this.showAd = showAd;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_common, null);
        setContentView(view);
        this.tvTitle = view.findViewById(R.id.dia_title);
        this.tvMsg = view.findViewById(R.id.dia_msg);
        this.tvMsg2 = view.findViewById(R.id.dia_msg2);
        this.diaMsgScroll = view.findViewById(R.id.dia_msg_scroll);
        this.tvPositive = view.findViewById(R.id.dia_ok);
        this.tvCancel = view.findViewById(R.id.tvCancel);
        this.rlDialog = view.findViewById(R.id.rlDialog);
        this.ivClose = view.findViewById(R.id.ivClose);
        this.ivImg = view.findViewById(R.id.ivImg);
        this.mAdContainer = view.findViewById(R.id.mAdContainer);

        llCheck = view.findViewById(R.id.llCheck);
        cbNotice = view.findViewById(R.id.cbNotice);
        tvCbTxt = view.findViewById(R.id.cbTxt);

        // Back presses and outside touches do nothing. The dialog closes only through its buttons
        // or a direct dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.window = getWindow();
        // The window fills the screen width and height, while the visible box rlDialog is narrowed
        // to dialogWidth.
        this.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, BasicApplication.getScreenHeight());
        this.window.setWindowAnimations(R.style.DialogBottomAnimation);
        this.rlDialog.getLayoutParams().width = this.dialogWidth;
        this.tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gate checks visibility first, so a hidden checkbox never blocks confirming,
                // whatever its checked state.
                if (llCheck.getVisibility() == View.VISIBLE) {
                    if (!cbNotice.isChecked()) {
                        ToastUtil.showToast(context, checkBoxJudgeInfo);
                        return;
                    }
                }
                if (DialogCommonNotice.this.iCommonDialog != null) {
                    DialogCommonNotice.this.iCommonDialog.onSurePressed();
                }
                // Dismiss comes after the callback, so the callback still sees the dialog's
                // current texts and checkbox state.
                DialogCommonNotice.this.dismiss();
            }
        });
        this.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogCommonNotice.this.iCommonDialog != null) {
                    DialogCommonNotice.this.iCommonDialog.onClosePressed();
                }
                DialogCommonNotice.this.dismiss();
            }
        });
        this.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogCommonNotice.this.iCommonDialog != null) {
                    DialogCommonNotice.this.iCommonDialog.onCancelPressed();
                }
                DialogCommonNotice.this.dismiss();
            }
        });

        // Reports every change to the checked state, including changes made in code with
        // setChecked, not only taps.
        cbNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (iDialogCheck != null) {
                    iDialogCheck.onChecked(isChecked);
                }
            }
        });
    }

    /**
     * LinkMovementMethod lets clickable spans in the message respond to taps. Unlike the String
     * overload, this one returns nothing and cannot be chained.
     */
    public void setMsgTxt(SpannableStringBuilder s) {
        this.tvMsg.setText(s);
        this.tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public String getTitleTxt() {
        return this.tvTitle.getText().toString();
    }

    public DialogCommonNotice setTitleTxt(String title) {
        this.tvTitle.setText(title);
        return this;
    }

    public String getMsgTxt() {
        return this.tvMsg.getText().toString();
    }

    public DialogCommonNotice setMsgTxt(String s) {
        this.tvMsg.setText(s);
        return this;
    }

    public DialogCommonNotice setMsg2Txt(String s) {
        this.tvMsg2.setText(s);
        // Setting the second message also shows it, and setMsg2Visible(false) hides it again.
        this.tvMsg2.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogCommonNotice setMsgVisible(boolean visible) {
        this.tvMsg.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setMsg2Visible(boolean visible) {
        this.tvMsg2.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public String getSureTxt() {
        return this.tvPositive.getText().toString();
    }

    public DialogCommonNotice setSureTxt(String text) {
        this.tvPositive.setText(text);
        return this;
    }

    public DialogCommonNotice setDialogWidth(float width) {
        // Replaces the full-screen window size set in init with this width and content height. The
        // width is cast down, so 300.7 becomes 300 px, and rlDialog keeps dialogWidth.
        this.window.setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public String getCancelTxt() {
        return this.tvCancel.getText().toString();
    }

    public DialogCommonNotice setCancelTxt(String text) {
        this.tvCancel.setText(text);
        return this;
    }

    public DialogCommonNotice setCancelTxt(SpannableStringBuilder s) {
        this.tvCancel.setText(s);
        this.tvCancel.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public DialogCommonNotice setCancelShow(boolean show) {
        // Same effect as setShowCancel.
        this.tvCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setCloseShow(boolean show) {
        this.ivClose.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setShowCancel(boolean show) {
        this.tvCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setScrollShow(boolean show) {
        this.diaMsgScroll.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setTitleColor(int color) {
        this.tvTitle.setTextColor(color);
        return this;
    }

    public DialogCommonNotice setMsgTextSize(float size) {
        // The size is taken in raw pixels, not sp.
        this.tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public DialogCommonNotice setImage(String path) {
        ImageLoader.load(path, this.ivImg);
        // The image view is made visible once loading has been handed to ImageLoader.
        this.ivImg.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogCommonNotice setImage(int res) {
        ImageLoader.load(res, this.ivImg);
        this.ivImg.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogCommonNotice setCheckBoxShow(boolean isShow) {
        // Showing this row also switches on the unchecked-box gate in the positive button's
        // handler.
        llCheck.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setCheckBoxText(String text) {
        tvCbTxt.setText(text);
        return this;
    }

    public DialogCommonNotice setCheckBoxText(SpannableStringBuilder s) {
        tvCbTxt.setText(s);
        tvCbTxt.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public DialogCommonNotice setTextGravity(int gravity) {
        this.tvMsg.setGravity(gravity);
        this.tvMsg2.setGravity(gravity);
        return this;
    }

    /**
     * Exposes the view so callers can style it or load into it directly.
     */
    public ImageView getImage() {
        return this.ivImg;
    }

    public TextView getPositiveBtn() {
        // If a caller sets a new click listener on this view, the checkbox gate, the onSurePressed
        // callback and the automatic dismiss all stop running.
        return this.tvPositive;
    }

    /**
     * 设置选择提醒
     */
    public DialogCommonNotice setCheckBoxInfo(String notice) {
        // Only read when the positive button is pressed while the checkbox row is visible and
        // unchecked.
        checkBoxJudgeInfo = notice;
        return this;
    }

    public void setIDialogCheck(IDialogCheck iDialogCheck) {
        this.iDialogCheck = iDialogCheck;
    }

    /**
     * 回调
     */
    public DialogCommonNotice setiCommonDialog(ICommonDialog iCommonDialog) {
        // May be null; each handler checks for null before calling it.
        this.iCommonDialog = iCommonDialog;
        return this;
    }

}
