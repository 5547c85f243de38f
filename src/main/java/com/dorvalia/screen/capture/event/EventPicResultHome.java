package com.dorvalia.screen.capture.event;

/**
 * 结果页回首页
 */
public class EventPicResultHome {
}
