/*
 * Maps the two camera modes offered in the landscape type selector to their positions and back:
 * index 0 is ONE_QUESTION and index 1 is MORE_PHOTO.
 */
package com.elbevio.studentclaw.camera.domain

import com.elbevio.ubiqask.modules.camera.domain.CameraType
import com.elbevio.ubiqask.modules.camera.domain.ClawCameraTypeItem

/**
 * 类型
 */
class ClawTypeViewDataHelper {
    
    companion object {
        
        val landLevel1Types: Array<ClawCameraTypeItem>
            get() {
                // A fresh array is built on every access.
                return arrayOf(
                    ClawCameraTypeItem(CameraType.ONE_QUESTION, "拍单题"),
                    ClawCameraTypeItem(CameraType.MORE_PHOTO, "拍整页")
                )
            }
        
        fun getPositionType(position: Int): CameraType? {
            // position must be 0 or 1, and any other index throws ArrayIndexOutOfBoundsException.
            val item = landLevel1Types[position]
            return item.levelType
        }
        
        fun getLandDefaultPosition(cameraType: CameraType?): Int {
            // position first holds a 1-based code (1, 2, or -1 for null or other types), then
            // becomes the 0-based array index. For example, MORE_PHOTO gives 2 and returns 1,
            // while null gives -1 and returns 0, the ONE_QUESTION slot.
            var position = -1
            if (cameraType != null) {
                when (cameraType) {
                    CameraType.ONE_QUESTION -> {
                        position = 1
                    }
                    CameraType.MORE_PHOTO -> {
                        position = 2
                    }
                    else -> {
                        position = -1
                    }
                }
            }
            if (position == 1) {
                return 0
            } else if (position == 2) {
                return 1
            }
            return 0
        }
    }
}
