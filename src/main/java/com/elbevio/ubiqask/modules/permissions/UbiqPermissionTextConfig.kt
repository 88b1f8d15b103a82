/*
 * Holds fixed prompt texts explaining camera and storage permission requests.
 */
package com.elbevio.ubiqask.modules.permissions

class UbiqPermissionTextConfig {

    companion object {
        const val CAMERA_PERMISSION = "相机权限：为了拍摄照片，请开启相机权限"
        const val STORAGE_PERMISSION = "存储权限：为了获取相册需要您授权存储权限"
    }

}
