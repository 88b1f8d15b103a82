/*
 * Callback pair reporting granted or denied permission names as string arrays.
 */
package com.garrora.user.fusion.permission;

public interface TalAccPermissionListener {

    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
