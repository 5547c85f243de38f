/*
 * Closes both loading dialogs whenever a request ends, then logs the body unless its status reads
 * as 101. Request errors are only logged, while a body that fails to parse shows a toast asking
 * the user to try later.
 */
package com.dorvalia.screen.capture.net;

import com.google.gson.Gson;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.screen.capture.AppConfig;
import com.dorvalia.screen.capture.bean.EmptyBean;
import com.dorvalia.screen.capture.util.DialogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public abstract class BaseStringCallback extends StringCallback {
    @Override
    public void onError(Call call, Exception e, int id) {
        DialogUtil.dismissLoadingSmall();
        DialogUtil.dismissLoading();
        LogUtil.e(AppConfig.APP_TAG, e.getMessage());
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            DialogUtil.dismissLoading();
            DialogUtil.dismissLoadingSmall();
            // An empty body gives a null EmptyBean from Gson, so reading its status throws and
            // lands in the toast path.
            EmptyBean emptyBean = new Gson().fromJson(response, EmptyBean.class);
            if (emptyBean.getStatus() == 101) {
                return;
            }
            LogUtil.i(AppConfig.APP_TAG, response);
        } catch (Exception e) {
            DialogUtil.dismissLoadingSmall();
            ToastUtil.showToast("获取信息失败！请稍后再试");
        }
    }
}
