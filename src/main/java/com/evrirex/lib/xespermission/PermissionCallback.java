package com.evrirex.lib.xespermission;

/**
 * Result of a permission request: each permission is reported granted or denied, onFinish once
 * the request is over. onNoAlert (denied, no settings prompt shown) and onClose (prompt closed)
 * are optional.
 */
public abstract class PermissionCallback {

    public abstract void onFinish();

    public abstract void onDeny(String permission, int position);

    public abstract void onGuarantee(String permission, int position);

    public void onNoAlert(String title, String msg) {
    }

    public void onClose() {
    }
}
