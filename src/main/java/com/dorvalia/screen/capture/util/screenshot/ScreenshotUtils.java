/*
 * Starts screenshots through NotificationService, turns a granted capture result into a
 * MediaProjection, and keeps a JSON list of saved pictures in shared preferences under
 * sp_history_pic. saveHistory reads the whole list, prepends one entry and writes the list back,
 * while getHistoryList filters out entries whose files no longer exist without rewriting what is
 * stored.
 */
package com.dorvalia.screen.capture.util.screenshot;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.bean.HistoryPicBean;
import com.dorvalia.screen.capture.service.NotificationService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenshotUtils {

    /**
     * 通过NotificationService截屏，delay毫秒后截取
     */
    public static void startScreenShot(Context context, int delay) {
        NotificationService.actionStart(context, NotificationService.SCREENSHOT, null, null, delay);
    }

    public static MediaProjection getMediaProjection(Context context, int resultCode, Intent data) {
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // resultCode and data must come from the screen-capture permission result;
        // getMediaProjection returns null when that result was not RESULT_OK.
        return manager.getMediaProjection(resultCode, data);
    }

    /**
     * 记录一张保存的图片，放在历史记录最前面
     */
    public static void saveHistory(String path) {
        List<HistoryPicBean> list = readHistory();
        HistoryPicBean bean = new HistoryPicBean();
        bean.setSaveTime(System.currentTimeMillis());
        bean.setResPathAbs(path);
        // Index 0 keeps the newest entry first, and nothing removes old entries, so the stored
        // JSON grows by one item on each save.
        list.add(0, bean);
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_history_pic, new Gson().toJson(list));
    }

    /**
     * 历史记录，最新的在前，文件已不存在的不返回
     */
    public static List<HistoryPicBean> getHistoryList() {
        List<HistoryPicBean> list = new ArrayList<>();
        for (HistoryPicBean bean : readHistory()) {
            // Only the returned list is filtered; stale entries stay in storage and show up again
            // if a file reappears at their path.
            if (new File(bean.getResPathAbs()).exists()) {
                list.add(bean);
            }
        }
        return list;
    }

    private static List<HistoryPicBean> readHistory() {
        String str = (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_history_pic, "");
        // A missing key yields the empty default, so a first run gets a new mutable list that
        // saveHistory can prepend to.
        if (str == null || "".equals(str)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(str, new TypeToken<List<HistoryPicBean>>() {
        }.getType());
    }
}
