/*
 * Event object carrying a notice message and a button label; BaseBeanCallBack posts it on the
 * EventBus default bus for response status 101 or 102, with different labels.
 */
package com.dorvalia.screen.capture.event;

/**
 * 登录超时
 */
public class EventLoginOutTime {

    private String noticeMsg;

    private String btnMsg;

    public EventLoginOutTime(String noticeMsg, String btnMsg) {
        this.noticeMsg = noticeMsg;
        this.btnMsg = btnMsg;
    }


    public String getBtnMsg() {
        return btnMsg;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setBtnMsg(String btnMsg) {
        this.btnMsg = btnMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }
}
