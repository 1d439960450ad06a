package com.ss.union.game.sdk.core.base.init.callback;

import java.util.List;

/**
 * Either list may be empty; when every permission is granted, the denied list is empty.
 */
public interface LGRequestPermissionCallback {
    /**
     * @param onPermission       the permissions granted
     * @param onDeniedPermission the permissions denied
     */
    void onRequestPermissionResult(List<String> onPermission, List<String> onDeniedPermission);
}
