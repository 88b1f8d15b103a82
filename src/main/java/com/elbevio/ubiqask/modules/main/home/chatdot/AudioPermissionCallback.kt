package com.elbevio.ubiqask.modules.main.home.chatdot

import com.evrirex.lib.xespermission.PermissionCallback

/**
 * Starts the voice chat once the microphone permission is granted.
 */
class AudioPermissionCallback(private val fragment: ChatDotFragment) : PermissionCallback() {
    override fun onGuarantee(permission: String?, requestCode: Int) {
        fragment.viewModel?.startModel()
    }

    override fun onDeny(permission: String?, requestCode: Int) {
    }

    override fun onFinish() {
    }
}
