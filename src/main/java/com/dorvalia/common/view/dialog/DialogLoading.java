/*
 * Shows a centered progress indicator with an optional notice text, which can sit beside the
 * indicator or below it. Views are found in init, called from the constructor. setShowType then
 * sets orientation, margins, sizes and padding from dimension resources.
 */
package com.dorvalia.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalia.common.R;

public class DialogLoading extends Dialog {
    /**
     * Layout types for setShowType. Any other value leaves the layout unchanged.
     */
    public static int SHOW_HORIZONTAL = 1;
    public static int SHOW_VERTICAL = 0;
    private Context context;
    LinearLayout llProcess;
    ProgressBar pIcon;
    RelativeLayout rlAll;
    TextView tvNotice;

    public DialogLoading(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogLoading(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_loading, null);
        setContentView(view);
        this.pIcon = view.findViewById(R.id.pIcon);
        this.llProcess = view.findViewById(R.id.llProcess);
        this.rlAll = view.findViewById(R.id.rlAll);
        this.tvNotice = view.findViewById(R.id.tvNotice);
        // Back cancels the dialog; touching outside does not.
        getWindow().setGravity(Gravity.CENTER);
        // Back presses cancel the dialog, while outside touches do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void setNoticeInfo(String text) {
        this.tvNotice.setText(text);
    }

    /**
     * Takes a View visibility constant such as View.GONE, not a boolean.
     */
    public void setShowNotice(int visibility) {
        this.tvNotice.setVisibility(visibility);
    }

    /**
     * Each call sets the orientation, the notice margin and the padding again. Only the horizontal
     * branch sets the progress bar size.
     */
    public void setShowType(int type) {
        if (type == SHOW_HORIZONTAL) {
            this.llProcess.setOrientation(LinearLayout.HORIZONTAL);
            // This cast requires tvNotice's parent in dialog_loading to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.tvNotice.getLayoutParams();
            // A left margin separates the text from the icon beside it.
            params.setMargins((int) this.context.getResources().getDimension(com.px.dimen.R.dimen.x30), 0, 0, 0);
            this.tvNotice.setLayoutParams(params);
            this.pIcon.getLayoutParams().width = (int) this.context.getResources().getDimension(com.px.dimen.R.dimen.x80);
            this.pIcon.getLayoutParams().height = (int) this.context.getResources().getDimension(com.px.dimen.R.dimen.x80);
            // Padding order is left, top, right, bottom, giving x50, x30, x30 and x50.
            this.rlAll.setPadding((int) this.context.getResources().getDimension(com.px.dimen.R.dimen.x50), (int) this.context.getResources().getDimension(com.px.dimen.R.dimen.x30), (int) this.context.getResources().getDimension(com.px.dimen.R.dimen.x30), (int) this.context.getResources().getDimension(com.px.dimen.R.dimen.x50));
        } else if (type == SHOW_VERTICAL) {
            this.llProcess.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.tvNotice.getLayoutParams();
            // A top margin separates the text from the icon above it.
            params.setMargins(0, (int) this.context.getResources().getDimension(com.px.dimen.R.dimen.x10), 0, 0);
            this.tvNotice.setLayoutParams(params);
            // The same x80 padding on all four sides.
            this.rlAll.setPadding((int) this.context.getResources().getDimension(com.px.dimen.R.dimen.x80), (int) this.context.getResources().getDimension(com.px.dimen.R.dimen.x80), (int) this.context.getResources().getDimension(com.px.dimen.R.dimen.x80), (int) this.context.getResources().getDimension(com.px.dimen.R.dimen.x80));
        }
    }
}
