/*
 * Permission callback that runs the supplied action from onGuarantee and ignores onDeny and
 * onFinish, so nothing else reacts to the outcome.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import com.evrirex.lib.xespermission.PermissionCallback

/**
 * TrainingFragment相机权限回调
 */
class CameraPermissionCallback(private val next: () -> Unit) :
    PermissionCallback() {

    override fun onGuarantee(string: String, position: Int) {
        next()
    }

    override fun onDeny(string: String, position: Int) {}

    override fun onFinish() {}
}
