/*
 * Drives the feedback form in two steps. uploadImages sends local image files through
 * MultiFileUploader and publishes the returned cloud URLs. submitFeedback then sends the
 * satisfaction level, text, optional phone and those URLs through FeedbackHttpManager, and parses
 * a successful response into FeedbackResultBean. Image upload progress uses three separate
 * LiveData fields, while submission progress uses the inherited mStateEnum.
 */
package com.elbevio.studentclaw.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elbevio.studentclaw.mine.model.FeedbackHttpManager
import com.elbevio.studentclaw.mine.model.FeedbackResultBean
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.utils.MultiFileUploader
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils

/**
 * 意见反馈 ViewModel
 */
class FeedbackViewModel : BaseViewModel() {

    /** 提交结果 */
    val submitResult = MutableLiveData<FeedbackResultBean>()

    /** 图片上传中 */
    val imageUploadingLD = MutableLiveData<Boolean>()

    /** 图片上传成功，返回云端 URL 列表 */
    val imageUploadedUrlsLD = MutableLiveData<List<String>>()

    /** 图片上传失败 */
    val imageUploadFailLD = MutableLiveData<Boolean>()

    /**
     * Built on the first submitFeedback call, using the context returned by ContextManager rather
     * than one passed in.
     */
    private val httpManager by lazy {
        FeedbackHttpManager(com.evrirex.lib.framework.are.ContextManager.getContext())
    }

    /**
     * 上传图片到云端，上传成功后会把 cloudUrl 通过 [imageUploadedUrlsLD] 回调。
     *
     * @param localPaths 本地图片路径列表
     */
    fun uploadImages(localPaths: List<String>) {
        // An empty list returns before any LiveData is touched, so imageUploadingLD is not set.
        if (localPaths.isEmpty()) return
        // This uses setValue, so the call must come from the main thread. The listener callbacks
        // use postValue.
        imageUploadingLD.value = true
        // Each call creates its own uploader, so overlapping calls both write the same LiveData
        // and whichever finishes last wins.
        val uploader = MultiFileUploader()
        uploader.useImageParentPathAsDefaultRoot()
        uploader.addAllFileToUpload(localPaths)
        // The listener is set before startUpload so that no callback is missed.
        uploader.setFilesUploadedListener(object : MultiFileUploader.OnFilesUploadedListener {
            override fun onFilesUploadStart() {
                // no-op
            }
            override fun onFilesUploadSuccess(resultUrls: List<String>) {
                // Both outcomes clear the uploading flag before posting their result, so observers
                // can hide progress first.
                imageUploadingLD.postValue(false)
                imageUploadedUrlsLD.postValue(resultUrls)
            }
            override fun onFilesUploadFail(errorMsg: String?) {
                imageUploadingLD.postValue(false)
                imageUploadFailLD.postValue(true)
            }
        })
        uploader.startUpload()
    }

    /**
     * 提交意见反馈。
     *
     * @param satisfactionLevel 满意度等级
     * @param content           反馈文本内容
     * @param contactPhone      联系电话（可为 null）
     * @param imageUrls         图片地址列表
     */
    fun submitFeedback(
        satisfactionLevel: Int,
        content: String,
        contactPhone: String?,
        imageUrls: List<String> = emptyList()
    ) {
        // Must be called on the main thread because of setValue. The callback below reports the
        // outcome with postValue.
        mStateEnum.setValue(MainDataState.LOADING)
        httpManager.submitFeedback(
            satisfactionLevel,
            content,
            contactPhone,
            imageUrls,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    if (responseEntity != null && responseEntity.isStatus) {
                        // The response's jsonObject is parsed into FeedbackResultBean. The result
                        // is posted before SUCCESS, so an observer reacting to SUCCESS can already
                        // read submitResult.
                        val result = GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            FeedbackResultBean::class.java
                        )
                        submitResult.postValue(result)
                        mStateEnum.postValue(MainDataState.SUCCESS)
                    } else {
                        // A missing response or a false status is treated like a network error and
                        // posts ERROR without a result.
                        mStateEnum.postValue(MainDataState.ERROR)
                    }
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    mStateEnum.postValue(MainDataState.ERROR)
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    mStateEnum.postValue(MainDataState.ERROR)
                }
            }
        )
    }
}
