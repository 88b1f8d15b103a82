/*
 * Uploads a batch of page photos, sends each hosted image to a handwriting-erase request and
 * reports the collected results to the view. uploadAndErase splits pages into already-hosted and
 * local ones and uploads the local files. Once every upload has reported back, it runs paperErase
 * for every hosted URL. doCount and photosCount are shared counters reused by both phases: each
 * callback increments doCount, and a phase ends when the two are equal. Nothing in this class
 * clears eraseImageList or uploadedList, so both grow across calls.
 */
package com.elbevio.ubiqask.modules.camera.viewmodel

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.elbevio.ubiqask.modules.camera.buss.AiHttpManager
import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam
import com.elbevio.ubiqask.modules.camera.domain.EraseResultBean
import com.elbevio.ubiqask.modules.camera.domain.Location
import com.elbevio.ubiqask.modules.camera.view.ICameraMulti
import com.elbevio.ubiqask.modules.utils.FileUploadHelp
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class PaperErasePresenter {

    private val fileUploadHelp by lazy {
        FileUploadHelp()
    }

    var view: ICameraMulti? = null
    /**
     * Number of callbacks received in the current phase. It is reset to 0 when the upload phase
     * hands over to the erase phase.
     */
    var doCount: Int = 0
    /**
     * Number of callbacks the current phase waits for: pending uploads first, then erase requests.
     */
    var photosCount: Int = 0

    /**
     * Date folder segment with slashes on both sides, placed between the path prefix and the file
     * name.
     */
    private val timeFormat = SimpleDateFormat("/yyyy/MM/dd/", Locale.getDefault())
    private val timetampStringBuffer = StringBuffer()

    var eraseImageList = ArrayList<EraseResultBean>()
    /**
     * Hosted image URL paired with the crop area to erase, from pages that were already uploaded
     * or uploaded during this call.
     */
    var uploadedList = ArrayList<Pair<String, Location>>()

    private val aiHttpManager by lazy {
        AiHttpManager(ContextManager.getContext())
    }

    fun uploadAndErase(photos: List<CameraOnePageParam>) {
        val uploadList = ArrayList<CameraOnePageParam>()
        for (param in photos) {
            if (param.netSrcImage != null) {
                // Location takes width, height, left, top. For example, left 10, top 20, right
                // 110, bottom 220 gives (100, 200, 10, 20). A null selectLocation makes the !!
                // throw.
                val location = Location(param.selectLocation!!.right - param.selectLocation!!.left, param.selectLocation!!.bottom - param.selectLocation!!.top, param.selectLocation!!.left, param.selectLocation!!.top)
                uploadedList.add(Pair(param.netSrcImage!!, location))
            } else {
                uploadList.add(param)
            }
        }
        // Only pages that still need uploading are counted here.
        photosCount = uploadList.size
        // With nothing to upload, the code goes straight to erasing, waiting for one response per
        // hosted URL.
        if (photosCount == 0) {
            doCount = 0
            photosCount = uploadedList.size
            for (pair in uploadedList) {
                paperErase(pair.first, pair.second)
            }
        } else {
            // The buffer text is parsed as a Long, so any non-numeric content throws
            // NumberFormatException.
            if (timetampStringBuffer.isNotEmpty()) {
                val ptime = timetampStringBuffer.toString().toLong()
                fileUploadHelp.setTimeDeviation(ptime)
            } else {
                fileUploadHelp.setTimeDeviation(0)
            }

            for (param in uploadList) {
                // A page without srcImg returns from uploadAndErase itself, not just from this
                // iteration, so later pages are not uploaded.
                param.srcImg ?: return
                val file = File(param.srcImg)
                // A random UUID keeps the original suffix while avoiding name clashes in the
                // destination folder.
                val fileName = UUID.randomUUID().toString() + CameraPresenter.getFileSuffix(file.name)
                val destinationPath: String = "/app/ai_images/" + timeFormat.format(Date()) + fileName
                fileUploadHelp.uploadFileAsync(file, destinationPath, object : FileUploadHelp.UploadCallback {

                    // Captured when the callback object is created, so it reflects this page's
                    // selectLocation at upload start.
                    private val location = Location(param.selectLocation!!.right - param.selectLocation!!.left, param.selectLocation!!.bottom - param.selectLocation!!.top, param.selectLocation!!.left, param.selectLocation!!.top)

                    override fun onUploadCompleted(url: String?) {
                        // A null url here throws.
                        uploadedList.add(Pair(url!!, location))
                        doCount++
                        if (doCount == photosCount) {
                            doCount = 0
                            photosCount = uploadedList.size
                            for (pair in uploadedList) {
                                paperErase(pair.first, pair.second)
                            }
                        }
                    }

                    override fun onUploadFailed(errorMsg: String?) {
                        doCount++
                        if (doCount == photosCount) {
                            doCount = 0
                            photosCount = uploadedList.size
                            // If no upload succeeded and nothing was hosted beforehand, the view
                            // gets the current eraseImageList at once.
                            if (photosCount == 0) {
                                view?.photoProcessedResult(eraseImageList)
                            } else {
                                for (pair in uploadedList) {
                                    paperErase(pair.first, pair.second)
                                }
                            }
                        }
                    }

                    override fun onUploadStarted() {

                    }
                })
            }
        }
    }

    /**
     * Every response (success, error or failure) increments doCount, and the view is notified when
     * doCount equals photosCount. Only a parsed success adds to eraseImageList.
     */
    internal fun paperErase(url: String, location: Location) {
        aiHttpManager.handwritingErase(0, url, location, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                run {
                    responseEntity?.let {
                        val eraseResultBean = GsonUtils.fromJson(it.jsonObject.toString(), EraseResultBean::class.java)
                        // Preload both result images into Glide's cache
                        Glide.with(ContextManager.getContext()).asBitmap().load(eraseResultBean.eraseImgUrl)
                                .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                                .into(object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    }
                                })
                        // Same preload for the dewarped image. The empty targets discard the
                        // decoded bitmaps.
                        Glide.with(ContextManager.getContext()).asBitmap()
                                .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                                .load(eraseResultBean.dewarpImgUrl)
                                .into(object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    }
                                })
                        eraseImageList.add(eraseResultBean)

                        // A null responseEntity skips this block, so that response does not count
                        // toward completion.
                        doCount++
                        if (doCount == photosCount) view?.photoProcessedResult(eraseImageList)
                    }
                }
            }

            // Errors count toward completion without adding a result, so the list passed to the
            // view can be shorter than photosCount.
            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                doCount++
                if (doCount == photosCount) view?.photoProcessedResult(eraseImageList)
            }

            override fun onFailure(postUrl: String?, e: Exception?, msg: String?) {
                super.onFailure(postUrl, e, msg)
                doCount++
                if (doCount == photosCount) view?.photoProcessedResult(eraseImageList)
            }
        })
    }

    /**
     * Uploads one page independently, using its own FileUploadHelp with zero time deviation. It
     * stores the URL in netSrcImage so a later uploadAndErase treats the page as already hosted.
     * It does not touch the shared counters.
     */
    fun uploadFile(cameraOnePageParam: CameraOnePageParam) {
        val file = File(cameraOnePageParam.srcImg)
        // A missing file is ignored without any callback or log.
        if (!file.exists()) {
            return
        }
        val fileName = UUID.randomUUID().toString() + CameraPresenter.getFileSuffix(file.name)
        val destinationPath: String = "/app/ai_images/" + timeFormat.format(Date()) + fileName
        val fileUpload = FileUploadHelp().apply {
            setTimeDeviation(0)
        }
        fileUpload.uploadFileAsync(file, destinationPath, object : FileUploadHelp.UploadCallback {
            override fun onUploadCompleted(url: String) {
                cameraOnePageParam.netSrcImage = url
            }

            override fun onUploadFailed(errorMsg: String) {
                // Failure is only logged, and netSrcImage keeps its previous value.
                Loger.d(TAG, "onUploadFailed:$errorMsg")
            }

            override fun onUploadStarted() {
            }
        })
    }

    companion object {
        val TAG: String = PaperErasePresenter::class.java.simpleName
    }
}
