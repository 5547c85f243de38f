/*
 * Callback for the sure, cancel and close buttons of a common dialog.
 */
package com.dorvalia.common.view.dialog;

/**
 * 通用提示框按钮回调
 */
public interface ICommonDialog {
    void onSurePressed();

    void onCancelPressed();

    void onClosePressed();
}
