// Stand-in for com.zenvivel.dtcommon.privacy.AgreementDialog of the privacy library, which is not
// served: a plain dialog with the given notice and agree/refuse buttons.
package com.zenvivel.dtcommon.privacy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AgreementDialog extends Dialog {

    private OnBtnClickListener okClick;

    public AgreementDialog(Context context, String notice) {
        super(context);
        setCancelable(false);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("用户协议与隐私政策");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView content = new TextView(context);
        content.setText(notice);
        content.setPadding(0, pad, 0, pad);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels / 3));

        LinearLayout buttons = new LinearLayout(context);
        Button refuse = new Button(context);
        refuse.setText("不同意");
        refuse.setOnClickListener(v -> okClick.onUnOKClick());
        Button agree = new Button(context);
        agree.setText("同意");
        agree.setOnClickListener(v -> okClick.onOkClick());
        buttons.addView(refuse, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void setOkClick(OnBtnClickListener okClick) {
        this.okClick = okClick;
    }

    public void dialogDismiss() {
        dismiss();
    }

    public interface OnBtnClickListener {
        void onOkClick();

        void onUnOKClick();
    }
}
