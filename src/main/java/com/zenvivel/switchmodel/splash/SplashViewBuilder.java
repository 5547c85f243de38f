/*
 * Holds the splash-screen settings for one activity: the container view group, a callback,
 * per-provider position IDs, an order array of SMADVTypeEnum values, countdown length and two
 * display flags. Each setter stores its argument unchecked and returns the same builder, so calls
 * can be chained. Getters return the stored values unchanged. clean() drops only the container and
 * callback references; the activity and all other settings stay in place.
 */
package com.zenvivel.switchmodel.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenvivel.switchmodel.SMADVTypeEnum;

public class SplashViewBuilder {
    private Activity mContext;
    private ViewGroup viewGroup;
    private SMSplashCallBack callBack;
    private String TxNativePosID;
    private String TtNativePosID;
    private String TtMoreNativePosID;
    /**
     * Boxed Long, so this ID stays null until set, while the primitive fields start at their
     * defaults.
     */
    private Long KSNativePosID;
    private String HwNativePosID;
    private SMADVTypeEnum[] ADVOrderArr;
    /**
     * Starts at 1 until setClickEyePosition replaces it; the setter does no range check.
     */
    private int clickEyePosition = 1;
    private boolean showLogo;
    /**
     * -1 marks that no resource has been set. getLogoBgResId returns it as is, so callers must
     * test for -1 before using it as a resource ID.
     */
    private int defaultBgResId = -1;
    /**
     * Starts at 5; setCountDownDuration stores any int, including zero or negative values.
     */
    private int countDownDuration = 5;
    private boolean showVip;

    public SplashViewBuilder(Activity ctx) {
        this.mContext = ctx;
    }


    /**
     * 清理 viewGroup 与回调
     */
    public void clean() {
        // Afterwards getViewGroup and getCallBack return null until their setters run again.
        // mContext is still held here.
        this.viewGroup = null;
        this.callBack = null;
    }

    public SMADVTypeEnum[] getADVOrderArr() {
        return ADVOrderArr;
    }

    public SMSplashCallBack getCallBack() {
        return callBack;
    }

    public int getClickEyePosition() {
        return clickEyePosition;
    }

    public Activity getContext() {
        return mContext;
    }

    public int getCountDownDuration() {
        return countDownDuration;
    }

    public String getHwNativePosID() {
        return HwNativePosID;
    }

    public Long getKSNativePosID() {
        return KSNativePosID;
    }

    public int getLogoBgResId() {
        return defaultBgResId;
    }

    public String getTtMoreNativePosID() {
        return TtMoreNativePosID;
    }

    public String getTtNativePosID() {
        return TtNativePosID;
    }

    public String getTxNativePosID() {
        return TxNativePosID;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    /**
     * 是否显示vip
     *
     * @return true or false
     */
    public boolean isShowVip() {
        return showVip;
    }

    /**
     * 是否只显示logo
     *
     * @return true or false
     */
    public boolean isShowLogo() {
        return showLogo;
    }

    public SplashViewBuilder setADVOrderArr(SMADVTypeEnum[] ADVOrderArr) {
        // Only the array reference is stored, so later changes the caller makes to the array show
        // through getADVOrderArr.
        this.ADVOrderArr = ADVOrderArr;
        return this;
    }

    public SplashViewBuilder setCallBack(SMSplashCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public SplashViewBuilder setClickEyePosition(int clickEyePosition) {
        this.clickEyePosition = clickEyePosition;
        return this;
    }

    /**
     * 设置倒计时时长
     */
    public SplashViewBuilder setCountDownDuration(int time) {
        this.countDownDuration = time;
        return this;
    }

    /**
     * Writes the same field as setLogoBgRes, so whichever of the two runs last decides
     * getLogoBgResId, e.g. setDefaultLogo(a) then setLogoBgRes(b) yields b.
     */
    public SplashViewBuilder setDefaultLogo(int resId) {
        this.defaultBgResId = resId;
        return this;
    }

    public SplashViewBuilder setHwNativePosID(String hwNativePosID) {
        HwNativePosID = hwNativePosID;
        return this;
    }

    /**
     * 是否显示vip
     *
     * @param isShowVip true时显示，false不显示
     */
    public SplashViewBuilder setIsShowVip(boolean isShowVip) {
        this.showVip = isShowVip;
        return this;
    }

    public SplashViewBuilder setKSNativePosID(Long KSNativePosID) {
        this.KSNativePosID = KSNativePosID;
        return this;
    }

    /**
     * 设置默认logo背景资源
     */
    public SplashViewBuilder setLogoBgRes(int resId) {
        this.defaultBgResId = resId;
        return this;
    }

    /**
     * 是否只显示logo
     */
    public SplashViewBuilder setOnlyShowLogoMode(boolean show) {
        this.showLogo = show;
        return this;
    }

    public SplashViewBuilder setTtMoreNativePosID(String ttMoreNativePosID) {
        TtMoreNativePosID = ttMoreNativePosID;
        return this;
    }

    public SplashViewBuilder setTtNativePosID(String ttNativePosID) {
        TtNativePosID = ttNativePosID;
        return this;
    }

    public SplashViewBuilder setTxNativePosID(String txNativePosID) {
        TxNativePosID = txNativePosID;
        return this;
    }

    /**
     * 设置容器 ViewGroup
     */
    public SplashViewBuilder setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }


}
