/*
 * Sends images and files to the com.tencent.mm and com.sina.weibo apps through explicit share
 * Intents, and shows a notice whose sure button opens those apps. shareWxPicList saves each Bitmap
 * through BasicBitmapUtil.savePic while a BasicDialogUtil ProgressDialog is up, counting callbacks
 * in the static num. When the count reaches the list size, it turns the saved files into file
 * Uris, sends them to the friends or timeline screen and closes the loader. The timeline share and
 * the single-file friend share compare the installed com.tencent.mm version code with a fixed
 * threshold to decide the intent's shape. redirect2SharePackage builds its dialog on the UI
 * thread.
 */
package com.dorvalia.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.util.sys.BasicSystemUtil;
import com.dorvalia.common.view.dialog.DialogCommonNotice;
import com.dorvalia.common.view.dialog.ICommonDialog;
import com.px.dimen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享
 */
public class BasicShareUtil {
    /**
     * Version-code threshold for the com.tencent.mm package, used by doShareImgsToCircle.
     */
    private static final int VERSION_CODE_FOR_WEI_XIN_VER7 = 1380;

    // share images to wechat: friends (shareType 0) or moments
    public static void shareWxPicList(Context context,Bitmap bitmap,int shareType) {
        // Wraps the single Bitmap so that both entry points share one save-and-share path.
        List<Bitmap> bitmapList=new ArrayList();
        bitmapList.add(bitmap);
        shareWxPicList(context,bitmapList,shareType);
    }

    /**
     * Callback counter for shareWxPicList. It is static, so every call shares it, and it is reset
     * to 1 at each start.
     */
    private static int num = 1;
    public static void shareWxPicList(Context context,List<Bitmap> imgList,
                                      int shareType) {
        // Starting at 1 makes num equal the callback's 1-based position when checked. For example,
        // with 3 images the third callback, success or error, triggers the share.
        num = 1;
        final List<File> files = new ArrayList<>();
        final ArrayList<Uri> imageUris = new ArrayList<>();
        // The loader stays up until the last callback dismisses it.
        BasicDialogUtil.showLoading(context);

        for (int i=0;i<imgList.size();i++) {
            BasicBitmapUtil.savePic(context, imgList.get(i), false,
                    new BasicBitmapUtil.ISavePic() {
                        @Override
                        public void onSuccess(File file) {
                            // A null file is counted but not added, so fewer Uris than images may
                            // be shared.
                            if (file != null) {
                                files.add(file);
                            }


                            // Completion is judged by how many callbacks arrived, not by which
                            // image finished, so the share fires on whichever callback comes last.
                            if (num == imgList.size()) {
                                for (File item : files) {
                                    imageUris.add(Uri.fromFile(item));
                                }

                                // shareType 0 goes to the friends screen, and any other value goes
                                // to the timeline.
                                if (shareType == 0) {
                                    doShareImgs(imageUris, context);
                                } else {
                                    doShareImgsToCircle(imageUris, context);
                                }
                                BasicDialogUtil.dismissLoading();
                            }
                            // Incremented after the check, so the comparison above uses this
                            // callback's own position.
                            num++;
                        }

                        @Override
                        public void onError() {
                            // An error adds no file but still counts, so the share still runs with
                            // the files saved so far.
                            if (num == imgList.size()) {
                                // Unlike onSuccess, an exception while building or starting the
                                // share is caught here and shown as a toast.
                                try {
                                    for (File item : files) {
                                        imageUris.add(Uri.fromFile(item));
                                    }
                                    if (shareType == 0) {
                                        doShareImgs(imageUris, context);
                                    } else {
                                        doShareImgsToCircle(imageUris, context);
                                    }
                                    BasicDialogUtil.dismissLoading();
                                } catch (Exception e) {
                                    ToastUtil.showToast("分享失败！");
                                    BasicDialogUtil.dismissLoading();
                                }
                            }
                            num++;
                        }
                    });
        }
    }

    /**
     * Targets an explicit com.tencent.mm component. When no Uri was collected it returns without
     * starting anything, and the caller then only dismisses the loader.
     */
    private static void doShareImgs(ArrayList<Uri> imageUris, Context context) {
        Intent shareIntent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        if (imageUris.size() == 0) return;
        shareIntent.setComponent(comp);
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris);
        context.startActivity(shareIntent);
    }

    private static void doShareImgsToCircle(ArrayList<Uri> imageUris, Context context) {
        Intent shareIntent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        shareIntent.setComponent(comp);
        if (imageUris.size() == 0) return;
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris);
        // The description extra is the app name, read from the application context's resources.
        shareIntent.putExtra("kdescription", BasicApplication.getContext().getResources().getString(R.string.app_name));

        // Below the threshold the whole list is sent as a parcelable list with SEND_MULTIPLE. At
        // or above it, only the first Uri is sent with ACTION_SEND. For example, with 3 Uris on a
        // newer version, only the first image reaches the timeline screen.
        if (BasicSystemUtil.getVersionCode(context, "com.tencent.mm") < VERSION_CODE_FOR_WEI_XIN_VER7) {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        } else {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
        }
        context.startActivity(shareIntent);
    }

    /**
     * type 1 opens com.tencent.mm. type 2 calls openSendWeibo with text built from two string
     * resources around the app name. Any other type leaves the sure button doing nothing.
     */
    public static void redirect2SharePackage(Activity activity, String msg, int type) {
        // Posted to the UI thread so that callers can invoke it from a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogCommonNotice dialog = new DialogCommonNotice(activity);
                dialog.setMsgTxt(msg);

                dialog.setSureTxt(activity.getResources().getString(com.dorvalia.common.R.string.btn_positive_str3));
                dialog.setCancelTxt(activity.getResources().getString(com.dorvalia.common.R.string.btn_negative_str1));

                dialog.setiCommonDialog(new ICommonDialog() {
                    @Override
                    public void onSurePressed() {
                        if (type == 1) {
                            BasicSystemUtil.openWx(activity);
                        } else if (type == 2) {
                            BasicSystemUtil.openSendWeibo(activity,
                                    activity.getResources().getString(com.dorvalia.common.R.string.share_notice4) +
                                            BasicSystemUtil.getAppName(BasicApplication.getContext())
                                            + activity.getResources().getString(com.dorvalia.common.R.string.share_notice5));
                        }
                    }

                    @Override
                    public void onCancelPressed() {

                    }

                    @Override
                    public void onClosePressed() {

                    }
                });

                // Skipped while the activity is finishing, so no dialog window is added for an
                // activity that is going away.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    // share to wechat friend: single image
    public static void shareWeChatFriend(Context context, File file) {
        // The install check comes first, and without the package only a toast is shown.
        if (BasicSystemUtil.isAppAvilible(context, "com.tencent.mm")) {
            Intent intent = new Intent();
            intent.setPackage("com.tencent.mm");
            intent.setAction(Intent.ACTION_SEND);
            intent.setType(FileUtil.getMIMEType(file));
            Uri uriToImage = null;
            if (file != null) {
                try {
                    // The Uri comes from FileUtil.getUriForFile. If that throws, the share
                    // continues without a stream.
                    uriToImage = FileUtil.getUriForFile(context, file);
                    intent.putExtra(Intent.EXTRA_STREAM, uriToImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Below the version threshold the share is dropped with the same toast as a missing
            // app. Otherwise the action and stream are set again and a system chooser is shown.
            if (BasicSystemUtil.getVersionCode(context, "com.tencent.mm") < VERSION_CODE_FOR_WEI_XIN_VER7) {
                ToastUtil.showToast("您需要安装微信客户端");
                return;
            } else {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uriToImage);
            }
            context.startActivity(Intent.createChooser(intent, "Share"));
        } else {
            ToastUtil.showToast("您需要安装微信客户端");
        }
    }

    // share to sina weibo friend
    public static void shareToSinaFriends(Context context, String filePath) {
        // Returns early with a toast if the package is absent or no file exists at the path.
        if (!BasicSystemUtil.isAppAvilible(context, "com.sina.weibo")) {
            ToastUtil.showToast("您需要安装微博客户端");
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtil.showToast("文件不存在 path = " + filePath);
            return;
        }

        String shareText = "Test Text String !!";

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        //获取所有可以处理该Intent的Activtiy
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        ResolveInfo weibo = null;
        for (ResolveInfo resolveInfo : resInfo) {
            if ("com.sina.weibo".equals(resolveInfo.activityInfo.applicationInfo.packageName)) {
                weibo = resolveInfo;
                break;
            }
        }

        intent.setClassName("com.sina.weibo", weibo.activityInfo.name);//指定微博
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // The stream is a file Uri built directly from the path, whereas shareWeChatFriend goes
        // through FileUtil.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        context.startActivity(intent);
    }
}
