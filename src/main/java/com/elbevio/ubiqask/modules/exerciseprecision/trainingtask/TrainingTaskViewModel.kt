/*
 * Loads the homework overview for mHwId into data and records its session id in HomeWorkConfig.
 * createSession then uses that loaded data to request a new training session. On success it stores
 * the session, opens the training page and posts a close event for the task fragment.
 * createSession does nothing until requestData has succeeded, because it runs only when data holds
 * a value.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.trainingtask

import android.app.Activity
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.ClosePageEvent
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.bean.TrainingTaskBean
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class TrainingTaskViewModel : BaseViewModel() {
    var mHwId: String? = null
    private val httpManager: TrainingHttpManager by lazy { TrainingHttpManager(ContextManager.getContext()) }
    val data = MutableLiveData<TrainingTaskBean>()

    fun requestData() {
        // A null id is sent as an empty string.
        httpManager.preciseHome(mHwId ?: "", object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // A failed status leaves data and the stored session unchanged.
                if (responseEntity.isStatus) {
                    var bean: TrainingTaskBean = GsonUtils.fromJson(responseEntity.jsonObject.toString(), TrainingTaskBean::class.java)
                    data.value = bean
                    // If mHwId differs from the stored id, this call first clears the old session.
                    HomeWorkConfig.setSessionId(mHwId, data.value?.sessionId)
                }
            }

        });
    }

    fun createSession(context: Activity) {
        data.value?.run {
            // Knowledge ids are sent as strings, and a missing list is sent as an empty one.
            val kIds = knowledgeList?.map { it.kcId.toString() }
            // Missing gtp or chapter ids are sent as empty strings. The hwId here is the loaded
            // bean's, while the session is stored under mHwId.
            httpManager.requestTrainingSessionForHomeWork(gtpId ?: "", chapterId ?: "",
                kIds ?: arrayListOf(), hwId, object : HttpCallBack() {
                    override fun onPmSuccess(responseEntity: ResponseEntity) {
                        if (responseEntity.isStatus) {
                            //创建session成功 创建session成功、跳转到答题页
                            val sessionId = (responseEntity.jsonObject as JSONObject).optString("sessionId")
                            (responseEntity.jsonObject as JSONObject).optInt("practiceNum");

                            // An empty session id stops the flow, so no page opens and no close
                            // event is sent.
                            if (!TextUtils.isEmpty(sessionId)) {
                                HomeWorkConfig.setSessionId(mHwId, sessionId)
                                TrainingJumpUtil.jumpToTrainingWithCleanTop(
                                    context,
                                    sessionId,
                                    data.value?.minQuesionNum ?: 1
                                )
                                EventBus.getDefault().post(ClosePageEvent(TrainingTaskFragment.TAG))
                            }
                        }
                    }
                })
        }
    }
}
