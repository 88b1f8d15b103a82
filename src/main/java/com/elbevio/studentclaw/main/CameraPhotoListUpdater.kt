/*
 * Copies the view model's current mTakedImages value into the activity's ivCameraPhoto view each
 * time update is called.
 */
package com.elbevio.studentclaw.main

/**
 * 角色：将已拍摄的照片列表刷新到界面图片组件。
 * 参数：activity 为主页面实例，使用其提供的数据源更新图片列表。
 */
class CameraPhotoListUpdater(private val activity: StudentClawMainPageActivity) {
    fun update() {
        activity.binding.ivCameraPhoto.addListImage(activity.viewModel.mTakedImages.value)
    }
}
