package com.evrirex.lib.share.business;

/**
 * 分享时权限处理
 */
public interface XesSharePermission {

    /**
     * 权限回调
     */
    interface PermissionCallback {

        /**
         * 权限允许
         */
        void onGranted();

        /**
         * 权限拒绝
         */
        void onDenied();

        /**
         * 任务结束
         */
        void onFinished();
    }

    /**
     * 检查是否申请权限，如已拥有，直接进入分享流程
     */
    boolean checkAndRequestPermission(int requestCode, PermissionCallback callback);
}
