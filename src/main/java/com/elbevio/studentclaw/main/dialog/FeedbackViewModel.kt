/*
 * Backs the feedback dialog by building the tag list, uploading images and submitting feedback,
 * and reports every outcome through LiveData. loadFeedbackLabels prefers the tags in
 * NewAskAppConfig and falls back to DEFAULT_LABELS. uploadImages runs a fresh MultiFileUploader on
 * each call and posts the uploading flag plus either the URL list or a failure flag.
 * submitFeedback sends labels, remark and image URLs through a lazily created ClawHttpManager and
 * posts a single success boolean.
 */
package com.elbevio.studentclaw.main.dialog

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elbevio.studentclaw.common.model.ClawHttpManager
import com.elbevio.ubiqask.modules.utils.MultiFileUploader
import com.evrirex.common.config.NewAskAppConfig
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity

/**
 * 反馈弹窗 ViewModel
 *
 * 负责：
 *  1. 持有反馈标签列表（来自 NewAskAppConfig.homeQuickFeedbackIssues）
 *  2. 上传图片（MultiFileUploader）
 *  3. 提交反馈（ClawHttpManager.submitFeedback）
 *
 * 支持上报的标签 name，通过 NewAskAppConfig 获取，格式如下：
 *   - 意图识别不准
 *   - 页面内容错误
 *   - 分析和讲解错误
 *   - 交互异常卡顿
 *   - 输入无响应
 *   - 其他问题
 */
class FeedbackViewModel : ViewModel() {

    // ─── LiveData ────────────────────────────────────────────────────────────

    /** 反馈标签列表 */
    val feedbackLabelsLD = MutableLiveData<List<FeedbackTypeBean>>()

    /** 提交结果：true=成功，false=失败 */
    val submitResultLD = MutableLiveData<Boolean>()

    /** 图片上传中状态 */
    val imageUploadingLD = MutableLiveData<Boolean>()

    /** 上传完成的图片URL列表（上传成功后回调） */
    val imageUploadedUrlsLD = MutableLiveData<List<String>>()

    /** 图片上传失败回调 */
    val imageUploadFailLD = MutableLiveData<Boolean>()

    // ─── 数据加载 ─────────────────────────────────────────────────────────────

    private var httpManager: ClawHttpManager? = null

    /**
     * Created on first use with that call's context and then reused, so contexts passed to later
     * submits are ignored.
     */
    private fun getHttpManager(context: Context): ClawHttpManager {
        if (httpManager == null) {
            httpManager = ClawHttpManager(context)
        }
        return httpManager!!
    }

    /** 加载反馈标签：优先从 NewAskAppConfig 读取，无则使用内置默认值 */
    fun loadFeedbackLabels() {
        val config = NewAskAppConfig.getInstance().newConfigEntity
        val issues = config?.homeQuickFeedbackIssues
        // A null config, or a null or empty issue list, selects the defaults. Both branches build
        // new beans with isSelected false, and the defaults are copied so adapter toggles never
        // mutate the shared companion list.
        feedbackLabelsLD.value = if (!issues.isNullOrEmpty()) {
            issues.map { FeedbackTypeBean(label = it.name, needExtraInput = it.needExtraInput, isSelected = false) }
        } else {
            // 使用内置默认值
            DEFAULT_LABELS.map { it.copy(isSelected = false) }
        }
    }

    // ─── 图片上传 ─────────────────────────────────────────────────────────────

    fun uploadImages(localPaths: List<String>) {
        // An empty list posts nothing and leaves every upload LiveData untouched.
        if (localPaths.isEmpty()) return
        // setValue here needs the main thread, while the uploader callbacks below use postValue.
        imageUploadingLD.value = true
        val uploader = MultiFileUploader()
        uploader.useImageParentPathAsDefaultRoot()
        uploader.addAllFileToUpload(localPaths)
        uploader.setFilesUploadedListener(object : MultiFileUploader.OnFilesUploadedListener {
            override fun onFilesUploadStart() {}

            override fun onFilesUploadSuccess(resultUrls: List<String>) {
                imageUploadingLD.postValue(false)
                imageUploadedUrlsLD.postValue(resultUrls)
            }

            // The error message is dropped. Both outcomes clear the uploading flag before posting
            // their result.
            override fun onFilesUploadFail(errorMsg: String?) {
                imageUploadingLD.postValue(false)
                imageUploadFailLD.postValue(true)
            }
        })
        uploader.startUpload()
    }

    // ─── 提交反馈 ─────────────────────────────────────────────────────────────

    fun submitFeedback(context: Context, selectedLabels: List<String>, remark: String?,
                       imageUrls: List<String> = emptyList()) {
        getHttpManager(context).submitFeedback(
            selectedLabels,
            remark,
            imageUrls,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    // Only a non-null entity whose isStatus is true counts as success; a null
                    // entity posts false.
                    submitResultLD.postValue(responseEntity?.isStatus == true)
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    // API errors and transport failures both collapse into false, so observers
                    // cannot tell them apart.
                    submitResultLD.postValue(false)
                }

                override fun onFailure(postUrl: String?, e: Exception?, msg: String?) {
                    submitResultLD.postValue(false)
                }
            }
        )
    }

    /**
     * Only the last default has needExtraInput true, so it is the one tag for which isOther
     * returns true.
     */
    companion object {
        /** 默认标签列表（兜底，当 NewAskAppConfig 中无数据时使用） */
        private val DEFAULT_LABELS = listOf(
            FeedbackTypeBean(label = "意图识别不准",  needExtraInput = false),
            FeedbackTypeBean(label = "页面内容错误",  needExtraInput = false),
            FeedbackTypeBean(label = "分析和讲解错误", needExtraInput = false),
            FeedbackTypeBean(label = "交互异常卡顿",  needExtraInput = false),
            FeedbackTypeBean(label = "输入无响应",    needExtraInput = false),
            FeedbackTypeBean(label = "其他问题",      needExtraInput = true),
        )
    }
}
