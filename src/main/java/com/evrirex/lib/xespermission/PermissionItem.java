package com.evrirex.lib.xespermission;

import java.io.Serializable;

/**
 * A permission to ask for, with its display name and icon, the short reason joined into the
 * prompt and the full sentence used when it is the only one missing.
 */
public class PermissionItem implements Serializable {
    public String Permission;
    public String PermissionName;
    public int PermissionIconRes;
    public String PermissionDes;
    public String PermissionCompleteDes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes, String permissionDes) {
        this(permission, permissionName, permissionIconRes, permissionDes, "");
    }

    public PermissionItem(String permission, String permissionName, int permissionIconRes, String permissionDes, String permissionCompleteDes) {
        Permission = permission;
        PermissionName = permissionName;
        PermissionIconRes = permissionIconRes;
        PermissionDes = permissionDes;
        PermissionCompleteDes = permissionCompleteDes;
    }
}
