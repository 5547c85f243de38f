/*
 * Reads each string response first as an EmptyBean to check its status, then for ordinary statuses
 * parses it again into the subclass's type and passes it to onBeanResponse. Statuses 101 and 102
 * instead post an EventLoginOutTime to the EventBus default bus, and 404 stops handling. The small
 * loading dialog is closed on request errors, on parse failures, and after a normal response
 * unless ifDismissDialog returns false.
 */
package com.dorvalia.screen.capture.net;

import com.google.gson.Gson;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.screen.capture.AppConfig;
import com.dorvalia.screen.capture.bean.EmptyBean;
import com.dorvalia.screen.capture.event.EventLoginOutTime;
import com.dorvalia.screen.capture.util.DialogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBeanCallBack<T> extends StringCallback {

    /**
     * Target type for the second Gson parse in onResponse.
     */
    private Class<T> responseClass;

    public BaseBeanCallBack(Class responseClass) {
        this.responseClass = responseClass;

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        DialogUtil.dismissLoadingSmall();
        LogUtil.e(AppConfig.APP_TAG, call.request().method() + "__" + e.getMessage());
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.i(AppConfig.APP_TAG + "HTTP_RESULT_", response);
        // Gson returns null for an empty body, so the status read then throws and is caught below
        // like any parse failure; exceptions thrown inside onBeanResponse end up there too.
        try {
            //登录超时
            EmptyBean emptyBean = new Gson().fromJson(response, EmptyBean.class);
            if (emptyBean.getStatus() == 101) {
                EventBus.getDefault().post(new EventLoginOutTime(emptyBean.getMsg(), "重新登录"));
                return;
            } else if (emptyBean.getStatus() == 102) {
                EventBus.getDefault().post(new EventLoginOutTime(emptyBean.getMsg(), "退出登录"));
                return;
            } else if (emptyBean.getStatus() == 404) {
                return;
            }
            //解析数据
            onBeanResponse(new Gson().fromJson(response, responseClass), id);
            if (ifDismissDialog()) {
                DialogUtil.dismissLoadingSmall();
            }
        } catch (Exception e) {
            DialogUtil.dismissLoadingSmall();
            LogUtil.e(AppConfig.APP_TAG, "数据解析失败_" + e.getMessage());
        }
    }

    public void onBeanResponse(T response, int id) {

    }

    /**
     * Subclasses return false to keep the small loading dialog open after onBeanResponse.
     */
    protected boolean ifDismissDialog() {
        return true;
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
    }
}
