package com.elbevio.ubiqask.modules.newtopic.utils;

import android.content.Context;

import com.evrirex.common.base.BaseApplication;

/**
 * 用户配置，目前使用SP存储
 */
public class UserConfigBll {
    public static final String SP_CLASSROOM = "topic_user_config";
    public static final String KEY_CLASSROOM_TTS_ENABLE = "classroom_tts_enable";
    public static final String KEY_CLASSROOM_PREPARED_TTS_ENABLE = "classroom_prepared_tts_enable";

    /**
     * One shared instance; the class holds no state, as every call reads the preferences again.
     */
    private static final UserConfigBll instance = new UserConfigBll();

    public static UserConfigBll getInstance() {
        return instance;
    }

    /**
     * 是否开启课内tts朗读
     */
    public boolean isClassroomTtsEnable() {
        // Reading defaults to true, so TTS is on until the user turns it off.
        return BaseApplication.getInstance().getSharedPreferences(SP_CLASSROOM, Context.MODE_PRIVATE)
                .getBoolean(KEY_CLASSROOM_TTS_ENABLE, true);
    }

    public void setClassroomTtsEnable(boolean enable) {
        // apply() writes asynchronously; a read right after still sees the new value in memory.
        BaseApplication.getInstance().getSharedPreferences(SP_CLASSROOM, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_CLASSROOM_TTS_ENABLE, enable)
                .apply();
    }

    /**
     * 是否开启课前tts朗读
     */
    public boolean isClassroomTtsEnableInPrepared() {
        // Kept under its own key so the pre-class setting is independent of the in-class one; it
        // also defaults to true.
        return BaseApplication.getInstance().getSharedPreferences(SP_CLASSROOM, Context.MODE_PRIVATE)
                .getBoolean(KEY_CLASSROOM_PREPARED_TTS_ENABLE, true);
    }

    public void setClassroomTtsEnableInPrepared(boolean enable) {
        BaseApplication.getInstance().getSharedPreferences(SP_CLASSROOM, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_CLASSROOM_PREPARED_TTS_ENABLE, enable)
                .apply();
    }
}
