/*
 * Holds the textbook-version choices for the math, Chinese and English subjects and talks to the
 * server through MineHttpManager. init must run first: until then httpManager is null and every
 * load or save call does nothing. loadSubjectList caches the subject list privately and publishes
 * each subject's current textbook name. loadTextbookList reads that cache to pick the grade for
 * the version request, so it depends on the subject list having been delivered. Results reach the
 * UI only through LiveData, and network callbacks use postValue.
 */
package com.elbevio.studentclaw.mine.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.elbevio.studentclaw.mine.model.MineHttpManager
import com.elbevio.studentclaw.mine.model.SubjectInfoBean
import com.elbevio.studentclaw.mine.model.TextbookVersionBean
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils

class SelectTextbookViewModel : ViewModel() {
    private var httpManager: MineHttpManager? = null
    /**
     * Only the first init call takes effect, so the grade and district passed then are kept for
     * this ViewModel's lifetime.
     */
    private var isInitialized = false

    /**
     * Each starts as an empty string and is filled either by loadSubjectList or by the matching
     * onXxxVersionSelected call.
     */
    val mathVersion = MutableLiveData("")
    val chineseVersion = MutableLiveData("")
    val englishVersion = MutableLiveData("")

    /**
     * first is the subjectType the list was requested for, so an observer can tell which subject
     * the versions belong to.
     */
    val textbookVersionsLD = MutableLiveData<Pair<Int, List<TextbookVersionBean>>>()

    val saveResultLD = MutableLiveData<Boolean>()

    /**
     * Its value is read by loadTextbookList, but it only reflects a loaded list after the posted
     * value has been delivered on the main thread.
     */
    private val subjectListLD = MutableLiveData<List<SubjectInfoBean>>()

    private var gradeId: Int = 0
    private var districtId: Int = 0

    fun init(context: Context, gradeId: Int = 0, districtId: Int = 0) {
        if (isInitialized) return
        isInitialized = true
        httpManager = MineHttpManager(context)
        this.gradeId = gradeId
        this.districtId = districtId
    }

    fun loadSubjectList() {
        httpManager?.getSubjectList(gradeId, districtId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // Null or non-success responses are dropped without touching any LiveData.
                if (responseEntity == null || !responseEntity.isStatus) return

                val type = object : TypeToken<List<SubjectInfoBean>>() {}.type
                // If parsing yields null, the method returns before caching or publishing
                // anything.
                val data: List<SubjectInfoBean> =
                    GsonUtils.fromJson(responseEntity.jsonObject?.toString(), type) ?: return

                subjectListLD.postValue(data)
                // Subjects with codes other than the three listed are cached but not published to
                // a version field.
                data.forEach {
                    when (it.subjectCode) {
                        "math" -> mathVersion.postValue(it.currentTextbookName)
                        "chinese" -> chineseVersion.postValue(it.currentTextbookName)
                        "english" -> englishVersion.postValue(it.currentTextbookName)
                    }
                }
            }

            // Failures and errors leave all LiveData unchanged, so observers get no signal.
            override fun onPmFailure(error: Throwable?, msg: String?) {
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
            }

        })
    }

    fun loadTextbookList(subjectType: Int) {
        // This local gradeId shadows the field. For example, if the cached list holds subjectType
        // 2 with currentGradeId 7, the request uses 7; with no match or no cached list it uses 0.
        val gradeId = subjectListLD.value?.firstOrNull { it.subjectType == subjectType }?.currentGradeId ?: 0
        httpManager?.getTextbookList(gradeId, subjectType, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity == null || !responseEntity.isStatus) return

                val type = object : TypeToken<List<TextbookVersionBean>>() {}.type
                val data: List<TextbookVersionBean> =
                    GsonUtils.fromJson(responseEntity.jsonObject?.toString(), type) ?: return

                textbookVersionsLD.postValue(Pair(subjectType, data))
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
            }

        })
    }

    /**
     * These selectors use setValue, so they must be called on the main thread and update observers
     * immediately.
     */
    fun onMathVersionSelected(version: String) {
        mathVersion.value = version
    }

    fun onChineseVersionSelected(version: String) {
        chineseVersion.value = version
    }

    fun onEnglishVersionSelected(version: String) {
        englishVersion.value = version
    }

    /**
     * saveResultLD becomes true only for a non-null response with status true; any failure or
     * error posts false.
     */
    fun saveTextbook(subjectType: Int, gtpId: String) {
        httpManager?.saveTextbookVersion(subjectType, gtpId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                saveResultLD.postValue(responseEntity != null && responseEntity.isStatus)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                saveResultLD.postValue(false)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                saveResultLD.postValue(false)
            }

        })
    }
}
