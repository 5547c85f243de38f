/*
 * Shows and dismisses app dialogs through static helpers: a system ProgressDialog and a
 * DialogLoading, each kept in its own static field, plus DialogCommonNotice prompts that are not
 * kept anywhere. Each show call first closes the previous instance of its kind if it is still
 * showing, then builds a new one on the passed Context and shows it. dismissLoading closes both
 * kept loaders, dismissLoadingSmall closes only the DialogLoading, and setLoadingSmallText changes
 * the DialogLoading's text only while it is showing. The notice helpers pass the message, button
 * labels and the ICommonDialog callback through DialogCommonNotice's chained setters.
 */
package com.dorvalia.common.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.dorvalia.common.view.dialog.DialogCommonNotice;
import com.dorvalia.common.view.dialog.DialogLoading;
import com.dorvalia.common.view.dialog.ICommonDialog;

/**
 * 提供 dialog ：loading dialog
 */
public class BasicDialogUtil {

    /**
     * The single kept ProgressDialog. It is replaced on each showLoading and never set back to
     * null, so isShowing is what tells whether it is open.
     */
    private static ProgressDialog dialog;
    /**
     * DialogLoading shared by all showLoadingSmall overloads, setLoadingSmallText and both dismiss
     * methods.
     */
    private static DialogLoading dialogSmall;

    ///////////////////////////////////////
    //////////   progress dialog    ///////
    ///////////////////////////////////////

    /**
     * 显示等候
     */
    public static void showLoading(Context myContext) {
        // This goes through dismissLoading, so a showing small loader is closed here too, not only
        // the old ProgressDialog.
        if (dialog != null && dialog.isShowing()) {
            dismissLoading();
        }

        dialog = new ProgressDialog(myContext);
        //设置进度条的形式为圆形转动的进度条
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置提示内容
        dialog.setMessage("加载数据中......");
        dialog.setIndeterminate(false);

        // Taps outside do not close it, but cancelling by back press is left enabled.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 关闭显示等候
     */
    public static void dismissLoading() {
        // Each dismiss has its own try, so an exception from the first one still lets the second
        // run. Exceptions are dropped.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }

        try {
            if (dialogSmall != null && dialogSmall.isShowing()) {
                dialogSmall.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Defaults to the horizontal layout, then to cancelable by back press and by outside tap.
     */
    public static void showLoadingSmall(Context myContext) {
        showLoadingSmall(myContext, DialogLoading.SHOW_HORIZONTAL);
    }

    public static void showLoadingSmall(Context myContext, int showType) {
        showLoadingSmall(myContext, showType, true);
    }

    public static void showLoadingSmall(Context myContext, int showType, boolean isCancelable) {
        if (dialogSmall != null && dialogSmall.isShowing()) {
            dismissLoadingSmall();
        }

        dialogSmall = new DialogLoading(myContext);

        // One flag controls both back-press cancel and outside-tap cancel.
        dialogSmall.setCancelable(isCancelable);
        dialogSmall.setCanceledOnTouchOutside(isCancelable);

        dialogSmall.setShowType(showType);

        dialogSmall.show();
    }

    public static void showLoadingSmall(Context myContext, String noticeInfo) {
        showLoadingSmall(myContext, noticeInfo, true);
    }

    public static void showLoadingSmall(Context myContext, String noticeInfo, boolean isCancelable) {
        showLoadingSmall(myContext, noticeInfo, isCancelable, DialogLoading.SHOW_HORIZONTAL);
    }

    /**
     * Same as the showType overload, but it also sets the notice text before show.
     */
    public static void showLoadingSmall(Context myContext, String noticeInfo, boolean isCancelable,
                                        int showType) {
        if (dialogSmall != null && dialogSmall.isShowing()) {
            dismissLoadingSmall();
        }

        dialogSmall = new DialogLoading(myContext);

        dialogSmall.setCancelable(isCancelable);
        dialogSmall.setCanceledOnTouchOutside(isCancelable);

        dialogSmall.setShowType(showType);

        dialogSmall.setNoticeInfo(noticeInfo);
        dialogSmall.show();
    }

    /**
     * Does nothing when the loader is null or already dismissed, so a late text update never
     * reopens it.
     */
    public static void setLoadingSmallText(String text) {
        if (dialogSmall != null && dialogSmall.isShowing()) {
            dialogSmall.setNoticeInfo(text);
        }
    }

    public static void dismissLoadingSmall() {
        try {
            if (dialogSmall != null && dialogSmall.isShowing()) {
                dialogSmall.dismiss();
            }
        } catch (Exception e) {
        }
    }

    ///////////////////////////////////////
    //////////   common dialog      ///////
    ///////////////////////////////////////

    public static void showCommonNotice(Context context, String msg, ICommonDialog iCommonDialog) {
        // Uses fixed sure and cancel labels, with the close button shown.
        showCommonNotice(context, "确定", "取消", msg, true, iCommonDialog);
    }

    /**
     * Single-button form: cancel is hidden and sure has a fixed label. The dialog is returned so
     * the caller can dismiss it later.
     */
    public static DialogCommonNotice showCommonNoticeSingle(Context context, String msg,
                                                            ICommonDialog iCommonDialog) {
        DialogCommonNotice dialog = new DialogCommonNotice(context);
        dialog.setMsgTxt(msg).setSureTxt("好的").setCancelShow(false).setiCommonDialog(iCommonDialog);
        dialog.show();

        return dialog;
    }

    /**
     * Same single-button notice, with an image resource added.
     */
    public static DialogCommonNotice showCommonNoticeSingle(Context context, String msg, int resId,
                                                            ICommonDialog iCommonDialog) {
        DialogCommonNotice dialog = new DialogCommonNotice(context);
        dialog.setMsgTxt(msg).setSureTxt("好的").setCancelShow(false)
                .setImage(resId)
                .setiCommonDialog(iCommonDialog);
        dialog.show();

        return dialog;
    }

    /**
     * 显示通用提示信息
     *
     * @param context      上下文
     * @param sureStr      确定字符串
     * @param cancelStr    取消字符串
     * @param msg          提示信息
     * @param showClose    是否显示关闭
     * @param iCommonDialog
     */
    public static void showCommonNotice(Context context, String sureStr, String cancelStr,
                                        String msg, boolean showClose, ICommonDialog iCommonDialog) {
        // The dialog is not tracked here, so dismissLoading never closes it. showClose goes to
        // setCloseShow, and cancelStr is set whatever that flag is.
        DialogCommonNotice dialog = new DialogCommonNotice(context);
        dialog.setMsgTxt(msg).setSureTxt(sureStr).setCloseShow(showClose)
                .setCancelTxt(cancelStr)
                .setiCommonDialog(iCommonDialog);
        dialog.show();
    }

    /**
     * 显示带图片的模板
     *
     * @param context
     * @param titleStr
     * @param sureStr
     * @param msg
     * @param imgId
     * @param iCommonDialog
     */
    public static void showImageNoticeDialog(Context context, String titleStr, String sureStr,
                                             String msg,
                                             int imgId, ICommonDialog iCommonDialog) {
        // Uses the second message area, made visible with scrolling turned off, plus a title and
        // an image. No cancel text is set here.
        DialogCommonNotice dialog = new DialogCommonNotice(context);
        dialog.setTitleTxt(titleStr)
                .setMsg2Txt(msg)
                .setScrollShow(false)
                .setMsg2Visible(true)
                .setImage(imgId)
                .setSureTxt(sureStr)
                .setiCommonDialog(iCommonDialog);

        dialog.show();
    }

}
