/*
 * Callback that reports the new state whenever a dialog's checkbox changes.
 */
package com.dorvalia.common.view.dialog;

/**
 * 提示框勾选框变化回调
 */
public interface IDialogCheck {
    void onChecked(boolean isChecked);
}
