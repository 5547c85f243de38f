package com.dorvalia.screen.capture.util;

import com.dorvalia.common.util.BasicDialogUtil;

/**
 * 应用内的对话框，全部使用BasicDialogUtil提供的方法
 */
public class DialogUtil extends BasicDialogUtil {
}
