package com.elbevio.studentclaw.camera.widget

import com.luck.lib.camerax.listener.CameraListener

/**
 * 适配Claw项目的相机
 */
interface ClawCameraListener : CameraListener {
    
    /**
     * 点击下一步
     */
    fun onNextClick()
    
    /**
     * 状态回调
     */
    fun onStatusChanged(status: Int)
    
    /**
     * ocr识别获取坐标
     */
    fun aiOcrBox(imagePath: String)
    
}
