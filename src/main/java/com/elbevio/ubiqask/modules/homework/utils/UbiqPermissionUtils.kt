/*
 * Wraps XesPermission checks and requests for the camera, storage and microphone, plus a direct
 * location check through ContextCompat. Each request method returns at once when the permission is
 * already held, and its callback is not called in that case. For that reason the doAfterGrant
 * helpers check first and run the task themselves. Only when the permission is missing do they
 * request it, with a callback that runs the task on a grant. Overloads without a message pass null
 * as the message to checkCustomPermission.
 */
package com.elbevio.ubiqask.modules.homework.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.xespermission.PermissionCallback
import com.evrirex.lib.xespermission.config.PermissionConfig
import com.evrirex.lib.xespermission.XesPermission

class UbiqPermissionUtils {

    companion object{

        fun hasCameraPermission(context: Context): Boolean{
            return XesPermission.checkPermissionHave(context, PermissionConfig.PERMISSION_CODE_CAMERA)
        }

        /**
         * This variant attaches neither a message nor a callback, so the result is only visible by
         * checking the permission again later.
         */
        protected fun requestCameraPermission(context: Context): Unit {
            if (XesPermission.checkPermissionHave(context, PermissionConfig.PERMISSION_CODE_CAMERA)) {
                return
            }
            XesPermission.checkCustomPermission(context, null, null,  PermissionConfig.PERMISSION_CODE_CAMERA)
        }

        /**
         * Delegates to the three-argument overload below with a null message.
         */
        fun requestCameraPermission(context: Context, callback: PermissionCallback?): Unit {
            requestCameraPermission(context, null, callback)
        }

        fun requestCameraPermission(context: Context, msg: String?, callback: PermissionCallback?){
            if (XesPermission.checkPermissionHave(context, PermissionConfig.PERMISSION_CODE_CAMERA)) {
                return
            }
            XesPermission.checkCustomPermission(context, msg, callback,  PermissionConfig.PERMISSION_CODE_CAMERA)
        }

        fun requestStoragePermission(context: Context, callback: PermissionCallback?): Unit {
            requestStoragePermission(context, null, callback)
        }


        fun hasStoragePermission(context: Context): Boolean{
            return XesPermission.checkPermissionHave(context,  PermissionConfig.PERMISSION_CODE_STORAGE)
        }

        fun requestStoragePermission(context: Context, msg: String?, callback: PermissionCallback?){
            if (XesPermission.checkPermissionHave(context,  PermissionConfig.PERMISSION_CODE_STORAGE)) {
                return
            }
            XesPermission.checkCustomPermission(context, msg, callback,  PermissionConfig.PERMISSION_CODE_STORAGE)
        }




        /**
         * successTask runs either immediately when the camera is already held or from onGuarantee
         * after a grant. denyTask may be null and runs from onDeny. onFinish does nothing.
         */
        fun doAfterGrantCameraPermission(context: Context, desc: String, successTask: () -> Unit, denyTask: (() -> Unit)?) {
            if (XesPermission.checkPermissionHave(context, PermissionConfig.PERMISSION_CODE_CAMERA)) {
                successTask.invoke()
            } else {
                requestCameraPermission(context, desc, object : PermissionCallback() {
                    override fun onDeny(permission: String?, requestCode: Int) {
                        denyTask?.invoke()
                    }
                    override fun onGuarantee(permission: String?, requestCode: Int) {
                        successTask.invoke()
                    }
                    override fun onFinish() {
                    }
                })
            }
        }

        /**
         * Same flow as the overload above, but a denial is ignored, so task never runs when the
         * user refuses.
         */
        fun doAfterGrantCameraPermission(context: Context, desc: String, task: () -> Unit) {
            if (XesPermission.checkPermissionHave(context, PermissionConfig.PERMISSION_CODE_CAMERA)) {
                task.invoke()
            } else {
                requestCameraPermission(context, desc, object : PermissionCallback() {
                    override fun onDeny(permission: String?, requestCode: Int) {
                    }
                    override fun onGuarantee(permission: String?, requestCode: Int) {
                        task.invoke()
                    }
                    override fun onFinish() {
                    }
                })
            }
        }

        fun hasAudioPermission(context: Context): Boolean{
            // Checks through hasSelfPermission with the RECORD_AUDIO manifest name, while the
            // other checks pass a PermissionConfig code to checkPermissionHave.
            return XesPermission.hasSelfPermission(context, Manifest.permission.RECORD_AUDIO)
        }


        fun requestAudioPermissionWithVoice(context: Context) {
            if (XesPermission.checkPermissionHave(context, PermissionConfig.PERMISSION_CODE_AUDIO)) {
                return
            }
            // The explanation text comes from the permission_audio string resource, and no
            // callback is attached.
            XesPermission.checkCustomPermission(context, context.getString(R.string.permission_audio), null, PermissionConfig.PERMISSION_CODE_AUDIO)
        }
        fun requestAudioPermission(context: Context, msg: String?, callback: PermissionCallback?){
            if (XesPermission.checkPermissionHave(context, PermissionConfig.PERMISSION_CODE_AUDIO)) {
                return
            }
            XesPermission.checkCustomPermission(context, msg, callback, PermissionConfig.PERMISSION_CODE_AUDIO)
        }

        /**
         * Mirrors the single-task camera helper for the microphone. It runs task at once if audio
         * is already held, otherwise from onGuarantee, and does nothing on a denial.
         */
        fun doAfterGrantMicPermission(context: Context, desc: String, task: () -> Unit) {
            if (XesPermission.checkPermissionHave(context, PermissionConfig.PERMISSION_CODE_AUDIO)) {
                task.invoke()
            } else {
                requestAudioPermission(context, desc, object : PermissionCallback() {
                    override fun onDeny(permission: String?, requestCode: Int) {
                    }
                    override fun onGuarantee(permission: String?, requestCode: Int) {
                        task.invoke()
                    }
                    override fun onFinish() {
                    }
                })
            }
        }

        fun hasLocationPermission(context: Context): Boolean {
            val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            val coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            // Either grant is enough. For example, with only coarse location granted, fine is
            // PERMISSION_DENIED and coarse is PERMISSION_GRANTED, so the result is true.
            return fine == PackageManager.PERMISSION_GRANTED || coarse == PackageManager.PERMISSION_GRANTED
        }

    }
}
