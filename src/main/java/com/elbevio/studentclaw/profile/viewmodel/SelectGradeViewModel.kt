/*
 * Supplies the grade list for a picker through gradeListLD. init must run before loadGradeList,
 * otherwise httpManager is null and no request is sent. A response that fails, errors or decodes
 * to an empty list posts ProfileSetupBean.GRADE_LIST instead, so observers always receive a value
 * once a request completes.
 */
package com.elbevio.studentclaw.profile.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.studentclaw.profile.model.GradeBean
import com.elbevio.studentclaw.profile.model.ProfileHttpManager
import com.elbevio.studentclaw.profile.model.ProfileSetupBean
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils

class SelectGradeViewModel : BaseViewModel() {

    private var httpManager: ProfileHttpManager? = null

    fun init(context: Context) {
        httpManager = ProfileHttpManager(context)
    }

    /** 年级列表 */
    val gradeListLD = MutableLiveData<List<GradeBean>>()

    /**
     * 拉取年级列表，已有数据时直接返回
     */
    fun loadGradeList() {
        // Skips the request once any grades have been loaded, including the fallback list.
        if (!gradeListLD.value.isNullOrEmpty()) return
        httpManager?.getGradeList(object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null && responseEntity.isStatus) {
                    val type = object : TypeToken<List<GradeBean>>() {}.type
                    val list: List<GradeBean>? = GsonUtils.fromJson(responseEntity.jsonObject?.toString(), type)
                    // A successful status with an empty or null body still falls back to the
                    // built-in list.
                    gradeListLD.postValue(if (list.isNullOrEmpty()) ProfileSetupBean.GRADE_LIST else list)
                } else {
                    gradeListLD.postValue(ProfileSetupBean.GRADE_LIST)
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                gradeListLD.postValue(ProfileSetupBean.GRADE_LIST)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                gradeListLD.postValue(ProfileSetupBean.GRADE_LIST)
            }
        })
    }
}
