/*
 * View callbacks the view model uses to lock the camera and show or hide loading.
 */
package com.elbevio.ubiqask.modules.main.home.sample

import com.elbevio.ubiqask.modules.camera.view.ICameraLoadingView

interface ICameraSampleView: ICameraLoadingView {

    fun setCameraEnabled(enabled: Boolean)

    fun showLottieAnim()

    fun hideLottieAnim()
}
