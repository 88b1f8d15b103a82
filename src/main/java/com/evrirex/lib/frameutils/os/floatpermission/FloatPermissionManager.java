/*
 * Checks the overlay permission and, when it is missing, opens the system page where the user can
 * grant it for this package. The return value of applyFloatWindow only says whether the permission
 * was already present, while the optional callback says whether the settings page could be opened.
 */
package com.evrirex.lib.frameutils.os.floatpermission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 悬浮窗权限：已有权限返回true，否则打开系统设置页并返回false
 */
public class FloatPermissionManager {

    /**
     * Callback for applyFloatWindow; it gets true when the settings page was started.
     */
    public interface OnBusinessConfirmResult {
        void confirmResult(boolean confirm);
    }

    /**
     * A single shared instance created eagerly; it holds no state.
     */
    private static final FloatPermissionManager INSTANCE = new FloatPermissionManager();

    public static FloatPermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean checkPermission(Context context) {
        // Settings.canDrawOverlays exists from API 23.
        return Settings.canDrawOverlays(context);
    }

    public boolean applyFloatWindow(Context context) {
        return applyFloatWindow(context, null);
    }

    public boolean applyFloatWindow(Context context, OnBusinessConfirmResult result) {
        // When the permission is already granted, the callback is not called.
        if (checkPermission(context)) {
            return true;
        }
        boolean opened = false;
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            // Needed when the context is not an Activity, since starting an activity from other
            // contexts requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            opened = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            result.confirmResult(opened);
        }
        // False even when the page opened, because the user's choice is not known yet.
        return false;
    }
}
