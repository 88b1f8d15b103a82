/*
 * Loads a teacher's voice options from the server, publishes one voice category to observers, and
 * saves the chosen voice. getVoiceList fills voiceInfoLivedata, and fills the voiceInfoList cache
 * only for teacherType 0. switchVoiceList then moves between the cached categories without a
 * network call. modifyVoice sends the selection with mTeacherType, which the other two methods
 * keep up to date, so a fetch or a switch should come first. Each request moves loadState from
 * LOADING to SUCCESS or ERROR.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.present

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.newtopic.business.MultiModalHttpManager
import com.elbevio.ubiqask.modules.newtopic.domain.VoiceInfo
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.elbevio.ubiqask.modules.utils.UbiqSingleLiveData
import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import org.json.JSONObject

class VoiceSetViewModel : BaseViewModel() {

    private val httpManager by lazy {
        MultiModalHttpManager(ContextManager.getContext())
    }

    /**
     * Holds the two categories from a teacherType 0 response: index 0 is shown for XIAO_SI and
     * index 1 for any other type. It stays null until that branch succeeds.
     */
    private var voiceInfoList: ArrayList<VoiceInfo>? = null
    val voiceInfoLivedata by lazy {
        UbiqSingleLiveData<VoiceInfo>()
    }

    private var mTeacherType = TeacherType.XIAO_SI.intValue()

    /**
     * Clears isClick on every voice in the chosen category before publishing it, so no old
     * selection shows after a switch. If voiceInfoList is null, it publishes null.
     */
    fun switchVoiceList(teacherType: Int) {
        if (teacherType == TeacherType.XIAO_SI.intValue()) {
            voiceInfoList?.also {
                it[0]?.voiceList?.forEach {
                    it.isClick = false
                }
            }
            voiceInfoLivedata.value = voiceInfoList?.get(0)
        } else {
            voiceInfoList?.also {
                it[1]?.voiceList?.forEach {
                    it.isClick = false
                }
            }
            voiceInfoLivedata.value = voiceInfoList?.get(1)
        }
        mTeacherType = teacherType
    }

    fun getVoiceList(teacherType: Int) {
        mTeacherType = teacherType
        loadState.value = MainDataState.LOADING
        httpManager.voiceList(teacherType, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // SUCCESS is set before parsing, so a parse error below leaves the state at
                // SUCCESS and publishes nothing new.
                loadState.value = MainDataState.SUCCESS
                if (responseEntity != null) {
                    try {
                        // Type 0 returns both categories in a list array. Any other type returns
                        // one VoiceInfo, which is published without touching voiceInfoList.
                        if (teacherType == 0) {
                            // 获取音色数据 请求结果为数组：两个大类
                            voiceInfoList = GsonUtils.fromJson(
                                (responseEntity.jsonObject as JSONObject)
                                    .optJSONArray("list").toString(),
                                object : TypeToken<ArrayList<VoiceInfo>>() {}.type
                            )
                            voiceInfoLivedata.value = voiceInfoList?.get(0)
                            // Matches the category just published at index 0, so a following
                            // modifyVoice sends XIAO_SI's type value.
                            mTeacherType = TeacherType.XIAO_SI.intValue()
                        } else {
                            val bean: VoiceInfo? = GsonUtils.fromJson(
                                responseEntity.jsonObject.toString(),
                                VoiceInfo::class.java
                            )
                            voiceInfoLivedata.value = bean
                        }
                    } catch (e: java.lang.Exception) {
                        e.localizedMessage?.let { Log.e("VoiceSetViewModel", it) }
                    }
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                loadState.value = MainDataState.ERROR
            }

            override fun onFailure(postUrl: String?, e: Exception?, msg: String?) {
                super.onFailure(postUrl, e, msg)
                loadState.value = MainDataState.ERROR
            }
        })
    }
    val setResultLivedata: SingleLiveEvent<Int> by lazy { SingleLiveEvent() }

    /**
     * A null responseEntity still emits 1. A body without voiceConfig, or one that is not a
     * JSONObject, throws inside the try, so nothing is saved and nothing is emitted.
     */
    fun modifyVoice(timbre: String?, speedOption: Int?) {
        loadState.value = MainDataState.LOADING
        httpManager.modifyVoice(timbre, speedOption, mTeacherType, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                loadState.value = MainDataState.SUCCESS
                try {
                    responseEntity?.apply {
                        val voiceConfig = (jsonObject as JSONObject).getString("voiceConfig")
                        UserBll.getInstance().saveVoiceInfo(voiceConfig)
                    }
                    setResultLivedata.value = 1
                } catch (e: java.lang.Exception) {
                    e.localizedMessage?.let { Log.e("VoiceSetViewModel", it) }
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                loadState.value = MainDataState.ERROR
            }

            override fun onFailure(postUrl: String?, e: Exception?, msg: String?) {
                super.onFailure(postUrl, e, msg)
                loadState.value = MainDataState.ERROR
            }
        })
    }
}
