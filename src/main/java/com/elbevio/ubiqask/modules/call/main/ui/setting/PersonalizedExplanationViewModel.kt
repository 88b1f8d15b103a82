/*
 * Loads the explanation-voice option lists, marks the saved choice in each list, and holds the
 * current choices in LiveData for the screen. requestData moves loadState from LOADING to SUCCESS,
 * EMPTY or ERROR and seeds the four selection fields from the server's userConfig. saveTtsSpeed
 * sends those four selections in one request and copies some of them into the cached user config
 * on success. sendSwitchTTsSelect sends the auto-play flag and posts the result. setValue is
 * main-thread only, so these callbacks must be delivered on the main thread.
 */
package com.elbevio.ubiqask.modules.call.main.ui.setting

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.personalizedexplanation.PersonalizedExplanationEntity
import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger

/**
 * Explanation-voice settings: the option lists with the user's choices, saved back as one config.
 */
class PersonalizedExplanationViewModel : ViewModel() {

    val loadState = MutableLiveData<MainDataState>()
    val personalizedExplantionData = MutableLiveData<PersonalizedExplanationEntity>()
    /**
     * Set after the save attempt: the requested value on success, its opposite on failure or
     * error, so a switch observing it flips back when saving fails.
     */
    val switchTTsSelect = MutableLiveData<Boolean>()

    /**
     * Seeded from userConfig in requestData; saveTtsSpeed sends whatever these hold when it is
     * called, so a new pick must be written here before saving.
     */
    val socraticTypeSelect = MutableLiveData<String>()
    val teachTypeSelect = MutableLiveData<String>()
    val timbreSelect = MutableLiveData<String>()
    val speedOptionSelect = MutableLiveData<Int>()

    fun requestData() {
        loadState.value = MainDataState.LOADING
        TrainingHttpManager(ContextManager.getContext()).requestPersonalizedExplanationList(object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                val entity = try {
                    // A parse exception is logged and turned into null, so a bad body ends in
                    // EMPTY rather than ERROR.
                    GsonUtils.fromJson(responseEntity?.jsonObject?.toString(), PersonalizedExplanationEntity::class.java)
                } catch (e: Exception) {
                    Loger.e("PersonalizedExplanation", "parse error", e)
                    null
                }
                if (entity == null) {
                    loadState.value = MainDataState.EMPTY
                    return
                }
                // The user's saved choice marks the selected item of each list.
                val config = entity.userConfig
                // Only items whose value equals the saved one are selected. Example: a saved
                // timbre "b" among "a", "b" and "c" selects just "b"; a saved value that matches
                // no item leaves that list with no selection.
                entity.socraticType.forEach { it.isSelect = it.value == config.socraticType }
                entity.teachType.forEach { it.isSelect = it.value == config.teachType }
                entity.timbre.forEach { it.isSelect = it.value == config.timbre }
                entity.speedOption.forEach { it.isSelect = it.value == config.speedOption }
                socraticTypeSelect.value = config.socraticType
                teachTypeSelect.value = config.teachType
                timbreSelect.value = config.timbre
                speedOptionSelect.value = config.speedOption
                // The entity is posted after its lists are marked and the selections are set, and
                // loadState turns SUCCESS last, so observers see complete data.
                personalizedExplantionData.value = entity
                loadState.value = MainDataState.SUCCESS
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                loadState.value = MainDataState.ERROR
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                loadState.value = MainDataState.ERROR
            }
        })
    }

    fun saveTtsSpeed(context: Context) {
        // A missing speed is sent as 0; the other three may go out as null.
        AskHttpManager(context).modifyPersonalizedTtsSpeed(
            speedOptionSelect.value ?: 0,
            socraticTypeSelect.value,
            teachTypeSelect.value,
            timbreSelect.value,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    // Only speed and timbre are written to the cached user config; the socratic
                    // and teach types are sent but not stored there.
                    val config = UserBll.getInstance().myUserInfoEntity?.userConfig ?: return
                    speedOptionSelect.value?.let { config.speedOption = it }
                    timbreSelect.value?.let { config.timbre = it }
                }
            })
    }

    fun sendSwitchTTsSelect(context: Context, autoPlay: Boolean) {
        AskHttpManager(context).modifyUserConfigAutoPlay(autoPlay, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // The cached config keeps the flag as 1 or 0, not as a boolean.
                UserBll.getInstance().myUserInfoEntity?.userConfig?.autoPlay = if (autoPlay) 1 else 0
                switchTTsSelect.value = autoPlay
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                switchTTsSelect.value = !autoPlay
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                switchTTsSelect.value = !autoPlay
            }
        })
    }
}
