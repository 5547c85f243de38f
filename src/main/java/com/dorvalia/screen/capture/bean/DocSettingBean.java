/*
 * Floating-ball position that AppConfig saves as JSON; both coordinates default to 0.
 */
package com.dorvalia.screen.capture.bean;

/**
 * 保存的设置：悬浮球位置
 */
public class DocSettingBean {

    private int ballX;
    private int ballY;

    public int getBallX() {
        return ballX;
    }

    public void setBallX(int ballX) {
        this.ballX = ballX;
    }

    public int getBallY() {
        return ballY;
    }

    public void setBallY(int ballY) {
        this.ballY = ballY;
    }
}
