/*
 * Hook that CameraTypeView passes to both gallery wheels through setChangeIntercept.
 */
package com.elbevio.ubiqask.modules.basechat.widgets

// 切换拦截
interface SimilarGalleryChangeIntercept {
    fun canScrollHorizontally(): Boolean

    fun changeToPosition(next: () -> Unit)

}
