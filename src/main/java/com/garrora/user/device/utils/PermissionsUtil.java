package com.garrora.user.device.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionsUtil {
    /**
     * True only when every given permission is granted to the app.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
