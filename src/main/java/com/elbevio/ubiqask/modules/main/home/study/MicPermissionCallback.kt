/*
 * Turns a permission request into a plain callback. When the permission is granted through
 * onGuarantee, the supplied next action runs, and the permission name and request code are
 * ignored.
 */
package com.elbevio.ubiqask.modules.main.home.study

import com.evrirex.lib.xespermission.PermissionCallback

class MicPermissionCallback(private val next: () -> Unit) : PermissionCallback() {
    override fun onGuarantee(permission: String?, requestCode: Int) {
        next()
    }

    override fun onDeny(permission: String?, requestCode: Int) {
    }

    override fun onFinish() {
    }
}
