/*
 * Checks and requests runtime permissions. getPermission succeeds at once when everything is
 * already granted. Otherwise it keeps its callback in a single static field and starts a request
 * with code 100 from the current activity. When onRequestPermissionsResult is fed that code, it
 * takes the callback out, collects the denied permissions and reports success, a plain refusal, or
 * a refusal with never ask again. Only one callback is held, so a second request made before the
 * first result arrives replaces the first callback.
 */
package com.dorvalia.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.view.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查与申请。申请经当前 Activity 发出，结果由 BaseActivity 的
 * onRequestPermissionsResult 交回 {@link #onRequestPermissionsResult}。
 */
public class BasicPermissionUtil {
    /**
     * onRequestPermissionsResult ignores results that carry any other request code.
     */
    private static final int REQUEST_CODE = 100;

    // 存储卡（相册图片）权限；Android 13 起读图片用 READ_MEDIA_IMAGES
    public static String[] cardPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static IPermission iPermission;

    public interface IPermission {
        void onSuccess();

        void onFail(List<String> noPermissions);

        // 被拒且勾选了不再询问
        void onFailAlways(List<String> noPermissions);
    }

    /**
     * Returns true only if every entry is granted, so an empty array counts as granted.
     */
    public static boolean checkPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(BasicApplication.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已全部授予时直接 onSuccess，否则经当前 Activity 申请，结果到达后回调。
     */
    public static void getPermission(String[] permissions, IPermission iPermission) {
        if (checkPermission(permissions)) {
            iPermission.onSuccess();
            return;
        }
        BasicPermissionUtil.iPermission = iPermission;
        ActivityCompat.requestPermissions(ActivityManager.currentActivity(), permissions, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || iPermission == null) {
            return;
        }
        // One request at a time: the callback is dropped before it runs.
        IPermission callback = iPermission;
        iPermission = null;
        Activity activity = ActivityManager.currentActivity();
        List<String> noPermissions = new ArrayList<>();
        boolean always = false;
        for (int i = 0; i < permissions.length; i++) {
            // A grant array shorter than the permission array counts the missing entries as
            // denied. If any denied permission no longer shows a rationale prompt, the whole
            // result goes to onFailAlways. For example, [READ, WRITE] with only WRITE denied and
            // still showing a rationale gives onFail([WRITE]).
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                noPermissions.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    always = true;
                }
            }
        }
        // An interrupted request comes back with empty arrays: that is no grant.
        if (noPermissions.isEmpty() && permissions.length > 0) {
            callback.onSuccess();
        } else if (always) {
            callback.onFailAlways(noPermissions);
        } else {
            callback.onFail(noPermissions);
        }
    }
}
