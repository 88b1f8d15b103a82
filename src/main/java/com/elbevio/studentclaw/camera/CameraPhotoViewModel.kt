/*
 * Uploads captured page images and, separately, asks a server for the OCR box around a question on
 * a bitmap. Each image is keyed by buildQueueKey in uploadQueue, which syncUploadQueue keeps
 * matching the current image list and starts uploads for new entries. confirmNextStep records the
 * keys to submit in pendingSubmitKeys, and every upload callback ends in tryDispatchPendingSubmit,
 * which submits only once all of those keys report SUCCESS. uploadQueue and pendingSubmitKeys are
 * only touched while holding queueLock, and outcomes reach the UI as CameraImgState values on
 * state. requestOcrRect encodes a bitmap on a worker pool and maps the returned box back into
 * full-image coordinates.
 */
package com.elbevio.studentclaw.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.utils.TextUtils
import com.elbevio.studentclaw.camera.domain.CameraHttpManager
import com.elbevio.studentclaw.camera.domain.CapturePhotoObject
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.camera.domain.ClawCameraOnePageParam
import com.elbevio.ubiqask.modules.camera.domain.OcrBoxBean
import com.elbevio.ubiqask.modules.camera.view.TopicBoardDetectListener
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraPresenter
import com.elbevio.ubiqask.modules.homework.camera.HomeworkCameraActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.utils.MultiFileCompress
import com.elbevio.ubiqask.modules.utils.MultiFileUploader
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil
import com.evrirex.lib.log.Loger
import java.util.Base64

/**
 * The API level requirement follows from java.util.Base64 in requestOcrRect, which Android only
 * provides from API 26.
 */
@RequiresApi(Build.VERSION_CODES.O)
class CameraPhotoViewModel : BaseViewModel() {

    private val TAG = "CameraPhotoViewModel"

    /**
     * Chooses where completeSubmit puts the uploaded images: true stores them in mList, false
     * appends them to CapturePhotoObject.images.
     */
    var isCallBack: Boolean = false
    var mList: List<ClawCameraOnePageParam>? = null

    /**
     * Carries LOADING, SUCCESS and FAILURE for both the one-shot uploadImg path and the queued
     * confirmNextStep path.
     */
    val state = SingleLiveEvent<CameraImgState>()
    /**
     * Created on first use with the context from ContextManager, then shared by the correction
     * request in startUpload and the OCR request in requestOcrRect.
     */
    internal val mHttpManager: CameraHttpManager by lazy {
        CameraHttpManager(ContextManager.getContext())
    }

    /**
     * A task starts as PENDING when syncUploadQueue adds it, becomes UPLOADING in
     * uploadQueuedImages, and ends as SUCCESS or FAILURE in that method's upload callbacks.
     */
    private enum class UploadStatus {
        PENDING,
        UPLOADING,
        SUCCESS,
        FAILURE,
    }

    /**
     * Mutable so that syncUploadQueue can swap in the newest image object and the upload callbacks
     * can update status in place without re-inserting.
     */
    private data class UploadTask(
        var image: ClawCameraOnePageParam,
        var status: UploadStatus = UploadStatus.PENDING,
    )

    /**
     * Guards uploadQueue and pendingSubmitKeys together, so a submit decision never sees one
     * updated without the other.
     */
    private val queueLock = Any()
    /**
     * Keyed by buildQueueKey, so two images with the same srcImg (or, without one, the same
     * selectImg) share a single task. Iteration follows insertion order.
     */
    private val uploadQueue = LinkedHashMap<String, UploadTask>()
    
    /**
     * Non-empty means a submit is waiting for these keys to finish uploading. An empty list means
     * nothing is waiting. Read and written while holding queueLock.
     */
    @Volatile
    private var pendingSubmitKeys: List<String> = emptyList()

    /**
     * 上传图片
     *
     * @param isCorrectImage        是否是纠正图片的调用
     */
    fun uploadImg(
        isCorrectImage: Boolean,
        list: List<ClawCameraOnePageParam>
    ) {
        /**
         * This path bypasses uploadQueue entirely: the whole list is compressed and uploaded at
         * once with the loading state shown, and success goes straight to completeSubmit.
         */
        startUpload(
            isCorrectImage = isCorrectImage,
            list = list,
            showLoading = true,
            onUploadSuccess = { uploadedList -> completeSubmit(uploadedList) },
            onUploadFail = { state.postValue(CameraImgState.FAILURE) }
        )
    }

    /**
     * 同步上传队列（根据当前图片列表增删）。
     * 允许无图，仅清空队列。
     */
    fun syncUploadQueue(images: List<ClawCameraOnePageParam>) {
        // Uploads are started after the lock is released, so the compress and upload calls never
        // run while holding queueLock.
        val needUpload = mutableListOf<ClawCameraOnePageParam>()
        synchronized(queueLock) {
            if (images.isEmpty()) {
                uploadQueue.clear()
                pendingSubmitKeys = emptyList()
                return
            }
            // Example: the queue holds A (SUCCESS) and B (UPLOADING), and images is [B, C].
            // targetKeys becomes {B, C}, C is added as PENDING and uploaded, B keeps its status
            // with its image refreshed, and A is dropped by retainAll.
            val targetKeys = linkedSetOf<String>()
            images.forEach { image ->
                val key = buildQueueKey(image) ?: return@forEach
                targetKeys += key
                val existing = uploadQueue[key]
                if (existing == null) {
                    uploadQueue[key] = UploadTask(image)
                    needUpload += image
                } else {
                    existing.image = image
                }
            }

            uploadQueue.keys.retainAll(targetKeys)
            // Removed images are dropped from a waiting submit too, so the submit does not wait on
            // keys that no longer have a task.
            if (pendingSubmitKeys.isNotEmpty()) {
                pendingSubmitKeys = pendingSubmitKeys.filter { targetKeys.contains(it) }
            }
        }

        if (needUpload.isNotEmpty()) {
            uploadQueuedImages(needUpload)
        }
    }

    /**
     * 点击下一步：先按当前最新图片列表同步队列，再决定直接提交或上传剩余图片。
     */
    fun confirmNextStep(images: List<ClawCameraOnePageParam>) {
        // An empty page list cannot be submitted, so it is reported as a failure with a toast
        // instead of queuing anything.
        if (images.isEmpty()) {
            state.postValue(CameraImgState.FAILURE)
            XesToastUtils.showToast(
                ResUtils.getString(
                    com.elbevio.ubiqask.modules.metahome.R.string.text_feedback_fail
                )
            )
            return
        }

        // 先同步最新的图片，避免继续使用旧任务。
        syncUploadQueue(images)

        val uploadNow = mutableListOf<ClawCameraOnePageParam>()
        // Stays true only when every key to submit already has a SUCCESS task.
        var canSubmitImmediately = true

        synchronized(queueLock) {
            // Replaces any earlier waiting submit with exactly the current images, in their
            // current order.
            pendingSubmitKeys = images.mapNotNull { buildQueueKey(it) }

            pendingSubmitKeys.forEach { key ->
                val task = uploadQueue[key]
                // A key with no task is treated like PENDING. It blocks the immediate submit, but
                // no upload is started for it.
                when (task?.status ?: UploadStatus.PENDING) {
                    UploadStatus.SUCCESS -> Unit
                    // Failed and never-started tasks are uploaded again. UPLOADING tasks are left
                    // alone because their running upload will call tryDispatchPendingSubmit when
                    // it finishes.
                    UploadStatus.FAILURE,
                    UploadStatus.PENDING,
                    -> {
                        canSubmitImmediately = false
                        task?.let { uploadNow += it.image }
                    }
                    UploadStatus.UPLOADING -> {
                        canSubmitImmediately = false
                    }
                }
            }
        }

        if (canSubmitImmediately) {
            // Every image is already uploaded, so the submit is sent at once.
            tryDispatchPendingSubmit()
            return
        }

        // Loading is set directly here because uploadQueuedImages starts its upload with
        // showLoading false.
        state.value = CameraImgState.LOADING
        if (uploadNow.isNotEmpty()) {
            uploadQueuedImages(uploadNow)
        }
    }

    private fun uploadQueuedImages(images: List<ClawCameraOnePageParam>) {
        // uploadKeys drops keyless images for status updates, while imageKeys keeps a null in
        // their place so that indexes still line up with the list the success callback returns.
        // Example: [X without key, Y] gives uploadKeys [Y] and imageKeys [null, Y].
        val uploadKeys = images.mapNotNull { buildQueueKey(it) }
        val imageKeys = images.map { buildQueueKey(it) }
        synchronized(queueLock) {
            uploadKeys.forEach { key ->
                val task = uploadQueue[key] ?: return@forEach
                // Marking tasks UPLOADING before the request stops confirmNextStep from starting a
                // second upload of the same image.
                task.status = UploadStatus.UPLOADING
            }
        }

        // isCorrectImage is true here, so every queued upload also sends the correction request.
        startUpload(
            isCorrectImage = true,
            list = images,
            showLoading = false,
            onUploadSuccess = { uploadedList ->
                synchronized(queueLock) {
                    // Keys were taken before startUpload rewrites selectImg, so they still match
                    // the queue.
                    uploadedList.forEachIndexed { index, image ->
                        val key = imageKeys.getOrNull(index) ?: return@forEachIndexed
                        // A task removed by syncUploadQueue while its upload ran is skipped. The
                        // uploaded image, now carrying netSrcImage, replaces the queued one.
                        uploadQueue[key]?.apply {
                            this.image = image
                            status = UploadStatus.SUCCESS
                        }
                    }
                }
                tryDispatchPendingSubmit()
            },
            onUploadFail = {
                var affectsSubmit = false
                synchronized(queueLock) {
                    uploadKeys.forEach { key ->
                        val task = uploadQueue[key] ?: return@forEach
                        task.status = UploadStatus.FAILURE
                        // A failure only cancels the waiting submit if one of the failed keys
                        // belongs to it.
                        if (pendingSubmitKeys.contains(key)) {
                            affectsSubmit = true
                        }
                    }
                    if (affectsSubmit) {
                        pendingSubmitKeys = emptyList()
                    }
                }
                if (affectsSubmit) {
                    state.postValue(CameraImgState.FAILURE)
                } else {
                    // The failed images are not part of the waiting submit, so that submit may now
                    // be able to finish.
                    tryDispatchPendingSubmit()
                }
            }
        )
    }

    /**
     * Called from every upload callback and from confirmNextStep. It submits only once all waiting
     * keys are SUCCESS, and it keeps the images in the order of pendingSubmitKeys.
     */
    private fun tryDispatchPendingSubmit() {
        val submitImages = mutableListOf<ClawCameraOnePageParam>()
        synchronized(queueLock) {
            if (pendingSubmitKeys.isEmpty()) {
                return
            }
            for (key in pendingSubmitKeys) {
                val task = uploadQueue[key] ?: run {
                    pendingSubmitKeys = emptyList()
                    state.postValue(CameraImgState.FAILURE)
                    // A waiting key whose task is gone cannot be submitted, so the whole submit is
                    // cancelled.
                    return
                }
                when (task.status) {
                    UploadStatus.SUCCESS -> {
                        submitImages += task.image
                    }
                    UploadStatus.UPLOADING,
                    UploadStatus.PENDING,
                    -> return
                    UploadStatus.FAILURE -> {
                        pendingSubmitKeys = emptyList()
                        state.postValue(CameraImgState.FAILURE)
                        return
                    }
                }
            }
            // The keys are cleared before the lock is released, so a second callback arriving now
            // finds nothing to submit and cannot submit twice.
            pendingSubmitKeys = emptyList()
        }
        // completeSubmit runs outside the lock.
        completeSubmit(submitImages)
    }

    private fun completeSubmit(images: List<ClawCameraOnePageParam>) {
        if (!isCallBack) {
            // When CapturePhotoObject.images is null, the safe call skips the add, but SUCCESS is
            // still posted.
            CapturePhotoObject.images?.addAll(images)
        } else {
            mList = images
        }
        state.postValue(CameraImgState.SUCCESS)
    }

    /**
     * Shared by both upload paths. It resolves each image to a local file, compresses all files,
     * uploads them in one batch, and reports through exactly one of the two callbacks.
     */
    private fun startUpload(
        isCorrectImage: Boolean,
        list: List<ClawCameraOnePageParam>,
        showLoading: Boolean,
        onUploadSuccess: (List<ClawCameraOnePageParam>) -> Unit,
        onUploadFail: () -> Unit
    ) {
        // 空列表保护：直接按失败处理，避免无意义上传请求。
        if (list.isEmpty()) {
            // An empty list reports failure at once, without a toast.
            onUploadFail.invoke()
            return
        }
        if (showLoading) {
            state.value = CameraImgState.LOADING
        }
        val compress = MultiFileCompress()
        compress.clear()
        // When UploadImagePathResolver returns no local path, selectImg is used unchanged.
        list.forEach { item ->
            val uploadPath = UploadImagePathResolver.resolveToLocalFilePathForUpload(item.selectImg)
                ?: item.selectImg
            // 回写实际用于上传的本地路径。
            item.selectImg = uploadPath
            compress.addFile(uploadPath)
        }
        // The listener is registered before startHdCompress so the compression result is not
        // missed.
        compress.setFilesCompressListener { compressedFiles ->
            compressedFiles?.let {
                val upload = MultiFileUploader()
                upload.useImageParentPathAsDefaultRoot()
                compressedFiles.forEach { upload.addFileToUpload(it) }
                upload.setFilesUploadedListener(object :
                    MultiFileUploader.OnFilesUploadedListener {
                    override fun onFilesUploadStart() {
                        Loger.d(HomeworkCameraActivity.TAG, "上传开始：：：：")
                    }

                    override fun onFilesUploadSuccess(resultUrls: List<String>?) {
                        // Success requires a non-empty first URL. Otherwise the call is routed
                        // into onFilesUploadFail, which gives the same failure callback and toast.
                        if (resultUrls != null && resultUrls.isNotEmpty() && !TextUtils.isEmpty(resultUrls[0])) {
//                            请求纠正
                            if (isCorrectImage) {
                                // The correction request is fire-and-forget: its success handler
                                // is empty, and onUploadSuccess does not wait for it.
                                mHttpManager.requestCorrectImage(
                                    resultUrls.toList().filterNotNull(),
                                    object : HttpCallBack(false) {
                                        override fun onPmSuccess(resBase: ResponseEntity?) {}
                                    })
                            }
                            // URLs are matched to images by position. An image past the end of
                            // resultUrls gets an empty string.
                            list.forEachIndexed { index, item ->
                                item.netSrcImage = resultUrls.getOrNull(index) ?: ""
                            }

                            onUploadSuccess.invoke(list)
                            Loger.i(
                                HomeworkCameraActivity.TAG,
                                "resultUrls-->" + resultUrls.joinToString(",\n")
                            )
                        } else {
                            onFilesUploadFail("文件上传失败，url 为空")
                        }
                    }

                    override fun onFilesUploadFail(errorMsg: String?) {
                        onUploadFail.invoke()
                        XesToastUtils.showToast(
                            ResUtils.getString(
                                R.string.text_feedback_fail
                            )
                        )
                        Loger.d(HomeworkCameraActivity.TAG, "上传失败：：：：$errorMsg")
                    }
                })

                upload.startUpload()
            } ?: let {
                // A null compression result is treated like a failed upload.
                onUploadFail.invoke()
                XesToastUtils.showToast(
                    ResUtils.getString(
                        R.string.text_feedback_fail
                    )
                )
            }

        }

        compress.startHdCompress()
    }

    private fun buildQueueKey(image: ClawCameraOnePageParam): String? {
        // Example: srcImg "a.jpg" gives "a.jpg"; srcImg null or empty with selectImg "b.jpg" gives
        // "b.jpg"; both null or empty gives null.
        return image.srcImg?.takeIf { it.isNotEmpty() } ?: image.selectImg?.takeIf { it.isNotEmpty() }
    }

    /**
     * 识别OCR矩形框（网络调用）
     */
    fun requestOcrRect(
        context: Context?,
        bitmap: Bitmap,
        cropRect: Rect?,
        topicBoardDetectListener: TopicBoardDetectListener
    ) {
        // Runs on a worker pool, so the copy, encoding and request are kept off the calling
        // thread.
        ThreadPoolExecutorUtil.getWeightThreadPoolExecutor()
            .execute {
                var canvasBitmap: Bitmap? = null
                try {
                    // A separate, immutable RGB_565 copy is encoded, leaving the caller's bitmap
                    // untouched. The finally block recycles only this copy, after the bytes have
                    // been taken from it.
                    canvasBitmap = bitmap.copy(Bitmap.Config.RGB_565, false)
                    val img = CameraPresenter.getBytesByBitmaps(canvasBitmap)
                    val ocrRet = Base64.getEncoder().encodeToString(img)
                    mHttpManager.requestOcrBoard(
                        ocrRet,
                        object : HttpCallBack(false) {
                            override fun onPmSuccess(responseEntity: ResponseEntity) {
                                Loger.d("tester_time", "T21 " + System.currentTimeMillis())
                                if (responseEntity.isStatus) {
                                    try {
                                        val ocrBoxBean = GsonUtils.fromJson(
                                            responseEntity.jsonObject.toString(),
                                            OcrBoxBean::class.java
                                        )
                                        val position: List<IntArray> =
                                            ocrBoxBean.single.get(0).itemPosition
                                        // position[0] and position[2] are read as opposite corners
                                        // of the box.
                                        val rectF = RectF(
                                            position.get(0)[0]
                                                .toFloat(),
                                            position.get(0)[1].toFloat(),
                                            position.get(2)[0].toFloat(),
                                            position.get(2)[1].toFloat()
                                        )
                                        // Shifts the box by the crop origin when cropRect is
                                        // given. Example: crop left 100, top 50 and box (10, 20,
                                        // 110, 220) gives (110, 70, 210, 270). Zero-width or
                                        // zero-height boxes are left unshifted.
                                        cropRect?.let {
                                            if (rectF.width() != 0F && rectF.height() != 0F) {
                                                rectF.top += it.top
                                                rectF.bottom += it.top
                                                rectF.left += it.left
                                                rectF.right += it.left
                                            }
                                        }

                                        // For 270 the x and y axes are swapped, then the box is
                                        // mirrored across width. Example: width 1000, box (left
                                        // 110, top 70, right 210, bottom 270) becomes (70, 110,
                                        // 270, 210), then right = 1000 - 70 = 930 and left = 1000
                                        // - 270 = 730.
                                        if (ocrBoxBean.rotate == 270) {
                                            val top = rectF.top
                                            rectF.top = rectF.left
                                            rectF.left = top
                                            val bottom = rectF.bottom
                                            rectF.bottom = rectF.right
                                            rectF.right = bottom

                                            val right = rectF.right
                                            rectF.right = (ocrBoxBean.width - rectF.left)
                                            rectF.left = (ocrBoxBean.width - right).toFloat()
                                        } else if (ocrBoxBean.rotate == 90) {
                                            val top = rectF.top
                                            rectF.top = rectF.left
                                            rectF.left = top
                                            val bottom = rectF.bottom
                                            rectF.bottom = rectF.right
                                            rectF.right = bottom

                                            val matrix = Matrix()
                                            matrix.setRotate(
                                                180f,
                                                (ocrBoxBean.width / 2).toFloat(),
                                                (ocrBoxBean.height / 2).toFloat()
                                            ) // 绕中心旋转 180 度
                                            val rotateRect = RectF()
                                            matrix.mapRect(rotateRect, rectF)

                                            val right = rotateRect.right
                                            rotateRect.right = (ocrBoxBean.width - rotateRect.left)
                                            rotateRect.left = (ocrBoxBean.width - right).toFloat()
                                            rectF.set(rotateRect)

                                        }
                                        // A null rotate from the server is passed on as 0.
                                        topicBoardDetectListener.onSuccess(
                                            rectF,
                                            if (ocrBoxBean.rotate == null) 0 else ocrBoxBean.rotate
                                        )
                                    } catch (e: Exception) {
                                        topicBoardDetectListener.onFail(
                                            "解析错误",
                                            responseEntity.businessCode
                                        )
                                    }
                                } else {
                                    topicBoardDetectListener.onFail("解析错误", responseEntity.businessCode)
                                }
                            }

                            override fun onPmFailure(throwable: Throwable, msg: String) {
                                super.onPmFailure(throwable, msg)
                                // Transport failures carry no business code, so 0 is passed.
                                topicBoardDetectListener.onFail(msg, 0)
                            }

                            override fun onPmError(responseEntity: ResponseEntity) {
                                super.onPmError(responseEntity)
                                topicBoardDetectListener.onFail(
                                    responseEntity.errorMsg,
                                    responseEntity.businessCode
                                )
                            }
                        })
                } catch (e: Exception) {
                    // Failures before the request is sent are logged and reported through onFail.
                    Loger.d(TAG, e.message)
                    // Catches errors raised while copying, encoding or sending the request. A null
                    // message becomes an empty string.
                    topicBoardDetectListener.onFail(e.message ?: "", 0)
                } finally {
                    canvasBitmap?.recycle()
                }
            }

    }
}
