/*
 * Persists the chosen camera type as its integer value in a private SharedPreferences file and
 * reads it back, mapping the stored integer onto CameraType. Saving and restoring share the same
 * file name and key constants, so the two stay in step only while both use them.
 */
package com.elbevio.studentclaw.camera.domain

import android.content.Context
import com.elbevio.ubiqask.modules.camera.domain.CameraType

/**
 * 相机参数（类型、展示样式、等等）
 */
class ClawCameraPageParamsPresenter {
    
    companion object {
        
        private const val SP_NAME_CAMERA_PAGE_PARAMS = "camera_page_claw_params"
        
        private const val KEY_EXPLAIN_LEVEL_TYPE = "explain_claw_level_type"
        
        /**
         * 保存题目类型
         *
         * @param levelType 题目类型
         */
        fun saveExplainType(levelType: CameraType, context: Context) {
            try {
                context.getSharedPreferences(SP_NAME_CAMERA_PAGE_PARAMS, Context.MODE_PRIVATE)
                    .edit()
                    .putInt(KEY_EXPLAIN_LEVEL_TYPE, levelType.value)
                    .apply()
            } catch (e: Exception) {
                // Failures are only logged, and the type is simply not saved.
                e.printStackTrace()
            }
        }
        
        /**
         * 还原题目类型
         *
         * @return 题目类型
         */
        fun restoreExplainType(context: Context): CameraType? {
            return try {
                val preferences = context
                    .getSharedPreferences(SP_NAME_CAMERA_PAGE_PARAMS, Context.MODE_PRIVATE)
                // A missing key reads as 0, which falls to the else branch unless 0 is one of the
                // enum values.
                val type = preferences.getInt(KEY_EXPLAIN_LEVEL_TYPE, 0)
                if (type == CameraType.ONE_QUESTION.value) {
                    CameraType.ONE_QUESTION
                } else if (type == CameraType.MORE_PHOTO.value) {
                    CameraType.MORE_PHOTO
                } else {
                    // Any unrecognised stored integer falls back to ONE_QUESTION, as does an
                    // exception below, so this never returns null despite the nullable return
                    // type.
                    CameraType.ONE_QUESTION
                }
            } catch (e: Exception) {
                e.printStackTrace()
                CameraType.ONE_QUESTION
            }
        }
    }
}
