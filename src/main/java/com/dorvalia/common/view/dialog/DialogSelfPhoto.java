/*
 * Shows a bottom-anchored, full-width sheet with three actions: take a photo, pick a local
 * picture, or cancel. Each tap goes through onClick. The two picture actions first check that the
 * device has a camera or storage, then ask BasicPermissionUtil for the matching permission. Only
 * when that permission is granted do they call the IPhotoDialog callback set with setIPhotoDialog.
 * The dialog stays open after those two actions; only the cancel button notifies the callback and
 * dismisses it.
 */
package com.dorvalia.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvalia.common.R;
import com.dorvalia.common.util.BasicPermissionUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.util.sys.BasicSystemUtil;

import java.util.List;

public class DialogSelfPhoto extends Dialog implements View.OnClickListener {
    private Context context;

    private View rootView;
    private TextView pd_take_photo;
    private TextView pd_choose_local;
    private TextView pd_cancel;

    private int REQUEST_CAMERA = 100;
    private int REQUEST_WRITE_EXTERNAL_STORAGE = 101;

    private IPhotoDialog iPhotoDialog;

    public DialogSelfPhoto(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    /**
     * The whole view is built here in the constructor, so the buttons and listeners exist before
     * show() is ever called.
     */
    public DialogSelfPhoto(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        // The layout is inflated with no parent, so the root's own layout_ size attributes are
        // dropped; the window size set below decides the sheet's width instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_self_photo, null);
        setContentView(rootView);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 9f;
        // Full width and content height make the sheet span the screen bottom rather than float as
        // a centered box.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViews();

        // Closing by an outside touch or the back key does not call iPhotoDialog.cancel(); only
        // the cancel button does.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }


    private void findViews() {
        pd_take_photo = rootView.findViewById(R.id.pd_take_photo);
        pd_choose_local = rootView.findViewById(R.id.pd_choose_local);
        pd_cancel = rootView.findViewById(R.id.pd_cancel);
        setListener();
    }

    private void setListener() {
        pd_take_photo.setOnClickListener(this);
        pd_choose_local.setOnClickListener(this);
        pd_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pd_take_photo) {
            // Without a camera the tap does nothing: no permission request, no callback, no
            // message.
            if (BasicSystemUtil.hasCarema()) {
                BasicPermissionUtil.getPermission(BasicPermissionUtil.cameraPermission, new BasicPermissionUtil.IPermission() {
                    @Override
                    public void onSuccess() {
                        if (iPhotoDialog != null) iPhotoDialog.takePhoto();
                    }

                    @Override
                    public void onFail(List<String> noPermissions) {
                        // Only an ordinary denial shows this toast; onFailAlways below leaves the
                        // screen unchanged.
                        ToastUtil.showToast(context, "获取相关权限失败，请重新尝试");
                    }

                    @Override
                    public void onFailAlways(List<String> noPermissions) {

                    }
                });
            }
        } else if (id == R.id.pd_choose_local) {
            // Without external storage the tap is ignored in the same way as the camera branch.
            if (BasicSystemUtil.ExistSDCard()) {
                BasicPermissionUtil.getPermission(BasicPermissionUtil.cardPermission, new BasicPermissionUtil.IPermission() {
                    @Override
                    public void onSuccess() {
                        if (iPhotoDialog != null) iPhotoDialog.takeLocalPic();
                    }

                    @Override
                    public void onFail(List<String> noPermissions) {
                        ToastUtil.showToast(context, "获取相关权限失败，请重新尝试");
                    }

                    @Override
                    public void onFailAlways(List<String> noPermissions) {

                    }
                });
            }
        } else if (id == R.id.pd_cancel) {
            // The callback runs before dismiss(), so it still sees the dialog as showing.
            if (iPhotoDialog != null) iPhotoDialog.cancel();
            dismiss();
        }
    }

    /**
     * May be left null or set at any time before a tap; every callback use above checks for null.
     */
    public void setIPhotoDialog(IPhotoDialog iPhotoDialog) {
        this.iPhotoDialog = iPhotoDialog;
    }

}
