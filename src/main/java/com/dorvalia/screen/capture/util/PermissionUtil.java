package com.dorvalia.screen.capture.util;

import com.dorvalia.common.util.BasicPermissionUtil;

/**
 * 应用内的权限申请，全部使用BasicPermissionUtil提供的方法
 */
public class PermissionUtil extends BasicPermissionUtil {
}
