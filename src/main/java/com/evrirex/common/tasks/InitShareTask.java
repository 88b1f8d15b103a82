/*
 * Installs a static permission hook for the share component. When sharing needs a permission, the
 * hook asks the permission library about that single permission type, using the application
 * context, and maps its callbacks onto the share callback.
 */
package com.evrirex.common.tasks;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.business.XesSharePermission;
import com.evrirex.lib.xespermission.XesPermission;

/**
 * 启动分享组件
 */
public class InitShareTask extends Task {
    @Override
    public void run() {
        // The static assignment replaces any earlier hook; sharing only sees this one after run
        // has executed.
        XesShareBll.sharePermission = new XesSharePermission(){

            @Override
            public boolean checkAndRequestPermission(int type, PermissionCallback callback) {
                // The boolean comes straight from checkPermission. onFinish maps to onFinished,
                // onDeny to onDenied and onGuarantee to onGranted. Each call is null-checked, so a
                // null share callback is accepted.
                return XesPermission.checkPermission(ContextManager.getApplication(), new com.evrirex.lib.xespermission.PermissionCallback() {
                    @Override
                    public void onFinish() {
                        if(callback != null) {
                            callback.onFinished();
                        }
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        if(callback != null) {
                            callback.onDenied();
                        }
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        if(callback != null) {
                            callback.onGranted();
                        }
                    }
                }, new int[]{type});
            }
        };
    }
}
