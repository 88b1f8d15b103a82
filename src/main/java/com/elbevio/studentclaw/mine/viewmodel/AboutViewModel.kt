/*
 * Keeps the personal-info authorization switch in LiveData, backed by a private SharedPreferences
 * file. loadAuthState reads the stored value and falls back to true when none has been saved yet.
 * setAuthState writes asynchronously through apply() and updates the LiveData immediately, so
 * observers do not wait for the disk write.
 */
package com.elbevio.studentclaw.mine.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.base.BaseViewModel

private const val PREF_NAME = "claw_about_prefs"
private const val KEY_PERSONAL_INFO_AUTH = "personal_info_auth"

class AboutViewModel : BaseViewModel() {

    /** 个人信息认证开关状态 */
    val personalInfoAuth = MutableLiveData<Boolean>()

    fun loadAuthState(context: Context) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        personalInfoAuth.value = prefs.getBoolean(KEY_PERSONAL_INFO_AUTH, true)
    }

    fun setAuthState(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_PERSONAL_INFO_AUTH, enabled)
            .apply()
        personalInfoAuth.value = enabled
    }
}
