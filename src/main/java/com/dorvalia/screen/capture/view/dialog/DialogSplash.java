/*
 * Shows a splash screen in a full-screen dialog that the user cannot dismiss, and hands the splash
 * work to the embedded ViewSplash. The constructor inflates the layout and finds that view, so
 * showSplash and setBottomLayout can be called right after construction.
 */
package com.dorvalia.screen.capture.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ido.news.splashlibrary.callback.SplashCallBack;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.weight.ViewSplash;

public class DialogSplash extends Dialog {
    private Context context;

    private ViewSplash vSplash;

    public DialogSplash(Context context) {
        this(context, R.style.FullScreenDialog);
    }

    public DialogSplash(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        // init must run after context is stored, because the inflation reads that field.
        init();
    }

    private void init() {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_splash, null);
        setContentView(mView);

        vSplash = mView.findViewById(R.id.vSplash);

        // The window fills the screen both ways; inflating with a null parent drops the layout's
        // own root size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        // With both flags off, neither the back key nor a touch outside the window closes the
        // dialog.
        setCancelable(false);
    }

    public void showSplash(SplashCallBack callBack) {
        // The callback is passed on unchanged.
        vSplash.showSplash(callBack);
    }

    public void setBottomLayout() {
        vSplash.setBottomLayout();
    }

}
