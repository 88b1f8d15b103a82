/*
 * Remembers the last explain level type and reapplies it to camera page parameters.
 * saveExplainType stores the level type in a private SharedPreferences file, but only when it is
 * TYPE_QUESTION or TYPE_ERROR_FULLPAGE_EXPLAIN. restoreExplainType replaces pageParams.levelType
 * only when the page already uses one of those two types. Exceptions are printed and swallowed,
 * leaving the values unchanged.
 */
package com.elbevio.ubiqask.modules.camera.viewmodel

import android.content.Context
import com.elbevio.ubiqask.modules.camera.domain.CameraPageParams

class CameraPageParamsPresenter {

    companion object {

        private const val KEY_EXPLAIN_LEVEL_TYPE = "explain_level_type"

        private const val SP_NAME_CAMERA_PAGE_PARAMS ="camera_page_params"

        fun saveExplainType(levelType: Int, context: Context) {
            if (levelType == CameraPageParams.TYPE_QUESTION || levelType == CameraPageParams.TYPE_ERROR_FULLPAGE_EXPLAIN) {
                try {
                    context.getSharedPreferences(
                        SP_NAME_CAMERA_PAGE_PARAMS, Context.MODE_PRIVATE
                    )
                        .edit()
                        .putInt(KEY_EXPLAIN_LEVEL_TYPE, levelType)
                        .apply()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        fun restoreExplainType(pageParams: CameraPageParams, context: Context){
            try {
                if (pageParams.levelType == CameraPageParams.TYPE_ERROR_FULLPAGE_EXPLAIN || pageParams.levelType == CameraPageParams.TYPE_QUESTION) {
                    // With nothing saved, the default is TYPE_QUESTION, so a page opened as
                    // TYPE_ERROR_FULLPAGE_EXPLAIN switches to TYPE_QUESTION.
                    val cacheExplainType = context.getSharedPreferences(
                        SP_NAME_CAMERA_PAGE_PARAMS, Context.MODE_PRIVATE
                    ).getInt(KEY_EXPLAIN_LEVEL_TYPE, CameraPageParams.TYPE_QUESTION)
                    // Any other stored value leaves levelType as passed in.
                    if (cacheExplainType == CameraPageParams.TYPE_QUESTION || cacheExplainType == CameraPageParams.TYPE_ERROR_FULLPAGE_EXPLAIN) {
                        pageParams.levelType = cacheExplainType
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

}
