/*
 * Stores two on/off switches for classroom text-to-speech reading in the private SharedPreferences
 * file named by SP_CLASSROOM. One switch is for reading in class and one for reading before class,
 * and both read as true until they are first set. Each read and write looks up the preferences
 * through BaseApplication again, so the object caches nothing, and the singleton and the
 * properties only forward to the four functions.
 */
package com.elbevio.ubiqask.modules.newtopic.utils

import android.content.Context
import com.evrirex.common.base.BaseApplication

/**
 * 用户配置，目前使用SP存储
 */
class UserConfigBll {
    companion object {
        const val SP_CLASSROOM = "topic_user_config"
        const val KEY_CLASSROOM_TTS_ENABLE = "classroom_tts_enable"
        const val KEY_CLASSROOM_PREPARED_TTS_ENABLE = "classroom_prepared_tts_enable"

        /**
         * The lazy singleton is created on first access, and Kotlin's default lazy mode makes that
         * creation synchronized.
         */
        val instance by lazy {
            UserConfigBll()
        }
        /**
         * The JVM getter for the instance property is already named getInstance, so this function
         * needs a different JVM name.
         */
        @JvmName("instanceBll") fun getInstance() = instance
    }

    /**
     * A Boolean property named isX gets a JVM getter isX(), which would clash with the function of
     * the same name, so the accessors are renamed.
     */
    var isClassroomTtsEnable: Boolean
        @JvmName("ttsEnable") get() = isClassroomTtsEnable()
        @JvmName("ttsEnableSet") set(value) = setClassroomTtsEnable(value)
    var isClassroomTtsEnableInPrepared: Boolean
        @JvmName("preparedTtsEnable") get() = isClassroomTtsEnableInPrepared()
        @JvmName("preparedTtsEnableSet") set(value) = setClassroomTtsEnableInPrepared(value)

    /**
     * 是否开启课内tts朗读
     */
    fun isClassroomTtsEnable(): Boolean{
        // The default true applies whenever the key has never been written.
        return BaseApplication.getInstance().getSharedPreferences(SP_CLASSROOM, Context.MODE_PRIVATE)
            .getBoolean(KEY_CLASSROOM_TTS_ENABLE, true)
    }

    fun setClassroomTtsEnable(enable: Boolean) {
        BaseApplication.getInstance().getSharedPreferences(SP_CLASSROOM, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_CLASSROOM_TTS_ENABLE, enable)
            .apply()
    }

    /**
     * 是否开启课前tts朗读
     */
    fun isClassroomTtsEnableInPrepared(): Boolean{
        return BaseApplication.getInstance().getSharedPreferences(SP_CLASSROOM, Context.MODE_PRIVATE)
            .getBoolean(KEY_CLASSROOM_PREPARED_TTS_ENABLE, true)
    }

    fun setClassroomTtsEnableInPrepared(enable: Boolean) {
        BaseApplication.getInstance().getSharedPreferences(SP_CLASSROOM, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_CLASSROOM_PREPARED_TTS_ENABLE, enable)
            .apply()
    }
}
