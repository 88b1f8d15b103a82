/*
 * Holds the screen state for the camera sample page and drives three network flows: fetching a
 * sample question, sending a photo URL for error marking, and erasing handwriting from a paper
 * image. getRandomQuestion posts the parsed question and the next index into two LiveData fields.
 * submitErrorMarkRecord and paperErase both lock the camera and show the loading animation through
 * ICameraSampleView, then finish on mHandler after a 1000 ms delay. The two HTTP managers are
 * created lazily on first use and then reused, and onCleared drops any delayed work still queued
 * on mHandler.
 */
package com.elbevio.ubiqask.modules.main.home.sample

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.camera.buss.AiHttpManager
import com.elbevio.ubiqask.modules.camera.domain.CameraPageParams
import com.elbevio.ubiqask.modules.camera.domain.EraseResultBean
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarksResponseBean
import com.elbevio.ubiqask.modules.camera.domain.Location
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.utils.AskJumpUtils
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.framework.utils.AppMainHandler
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraSampleViewModel : BaseViewModel() {
    /**
     * Created on first use by submitErrorMarkRecord or paperErase, whichever runs first, and
     * shared by both afterwards.
     */
    private var aiHttpManager: AiHttpManager? = null
    private var mAskHttpManager: AskHttpManager? = null
    private val mQuestionLiveData = MutableLiveData<RandomQuestion>()
    /**
     * Holds the index for the next request: after a request sent with index n succeeds, n + 1 is
     * posted here.
     */
    private val mQuestionIndexLiveData = MutableLiveData<Int>()
    /**
     * Delayed completions of the error-mark and erase flows are posted here, so onCleared can
     * cancel them.
     */
    val mHandler: Handler = AppMainHandler.createMainHandler()


    /**
     * Receives null on every erase failure, including an unreadable image size, and otherwise a
     * one-element list.
     */
    val paperEraseLiveData = MutableLiveData<ArrayList<EraseResultBean>?>()


    fun getQuestionLiveData(): MutableLiveData<RandomQuestion> {
        return mQuestionLiveData
    }

    fun getQuestionIndexLiveData(): MutableLiveData<Int> {
        return mQuestionIndexLiveData
    }

    /**
     * Callers that omit questionIndex step through the samples one by one, because each success
     * advances the stored index.
     */
    fun getRandomQuestion(context: Context, questionIndex: Int? = null, type: Int = 0) {
        if (null == mAskHttpManager) {
            mAskHttpManager = AskHttpManager(context)
        }
        // Index precedence is the argument, then the stored value, then 0; for example, with 3
        // stored and no argument, 3 is sent and 4 is posted on success.
        val requestIndex = questionIndex ?: mQuestionIndexLiveData.value ?: 0
        val callback: HttpCallBack = object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (null != responseEntity && responseEntity.isStatus) {
                    val question = GsonUtils.fromJson(
                        responseEntity.jsonObject.toString(),
                        RandomQuestion::class.java
                    )
                    if (null != question) {
                        val index = requestIndex
                        mQuestionLiveData.postValue(question)
                        mQuestionIndexLiveData.postValue(index + 1)
                    }
                }
            }

            // The error and failure callbacks only call super, so both LiveData fields keep their
            // previous values.
            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)

            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)

            }
        }
        // type 1 maps to 102, 2 to 101, 3 to 103 and 4 to 104; any other type picks the sample
        // endpoint, which takes no subject.
        val subject = when (type) {
            1 -> {
                102
            }
            2 -> {
                101
            }
            3 -> {
                103
            }
            4 -> {
                104
            }
            else -> {
                null
            }
        }
        if (null != subject) {
            mAskHttpManager?.getRandomWrongSample(requestIndex, subject, callback)
        } else {
            mAskHttpManager?.getRandomSampleQuestion(requestIndex, callback)
        }
    }

    /**
     * The caller's view stays locked until one path unlocks it: the delayed success block or
     * addErrorMarkFailure.
     */
    fun submitErrorMarkRecord(
        context: Context,
        mLoadingView: ICameraSampleView,
        netPhotoUrl: String,
        cameraTypeBeanParams: CameraPageParams,
    ) {
        if (null == aiHttpManager) {
            aiHttpManager = AiHttpManager(context)
        }
        mLoadingView.showLottieAnim()
        mLoadingView.setCameraEnabled(false)
        aiHttpManager?.getErrorMarkUseNetUri(netPhotoUrl, true, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus) {
                    val marksResponseBean = GsonUtils.fromJson(
                        responseEntity.jsonObject.toString(),
                        ErrorMarksResponseBean::class.java
                    )
                    // The jump happens only when result is non-null and non-empty, but the view is
                    // restored and the params reset in both cases.
                    mHandler.postDelayed({
                        try {
                            marksResponseBean.result?.takeIf { it.isNotEmpty() }?.let {
                                AskJumpUtils.jumpToCollectErrorQuestionPage(
                                    context,
                                    marksResponseBean.result!!,
                                    true
                                )
                            }
                            mLoadingView.hideLottieAnim()
                            cameraTypeBeanParams.reset()
                            mLoadingView.setCameraEnabled(true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 1000)
                } else {
                    // A response whose status flag is false is treated like a transport error.
                    addErrorMarkFailure(context, mLoadingView, responseEntity.errorMsg)
                }
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                addErrorMarkFailure(context, mLoadingView, responseEntity.errorMsg)
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                addErrorMarkFailure(context, mLoadingView, msg)
            }
        })
    }

    /**
     * The toast always shows the fixed resource string and never noticeString itself, and only
     * when noticeString is non-empty; the view is unlocked either way.
     */
    private fun addErrorMarkFailure(
        context: Context,
        mLoadingView: ICameraSampleView,
        noticeString: String
    ) {
        if (!TextUtils.isEmpty(noticeString)) {
            XesToastUtils.showToast(context.getString(R.string.notice_ai_occur_error))
        }
        mLoadingView.hideLottieAnim()
        mLoadingView.setCameraEnabled(true)
    }

    /**
     * Results reach the caller only through paperEraseLiveData, and this method never hides the
     * animation or re-enables the camera itself.
     */
    fun paperErase(
        mLoadingView: ICameraSampleView,
        lifeScope: LifecycleCoroutineScope,
        url: String,
    ) {
        mLoadingView.showLottieAnim()
        mLoadingView.setCameraEnabled(false)
        // The size lookup opens a network stream, so it runs on the IO dispatcher, and the
        // coroutine is bound to the caller's lifecycle.
        lifeScope.launch(Dispatchers.IO) {
            val size = getImageDimensionFromUrl(url) ?: run {
                paperEraseLiveData.postValue(null)
                return@launch
            }
            // The image's own width and height are passed with zero for the other two values, for
            // example 1200 x 1600 becomes Location(1200, 1600, 0, 0).
            val location = Location(size.first, size.second, 0, 0)
            if (null == aiHttpManager) {
                // No Context is passed into this method, so the manager is built from
                // ContextManager's context when it does not exist yet.
                aiHttpManager = AiHttpManager(ContextManager.getContext())
            }
            aiHttpManager?.handwritingErase(1, url, location, object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    if (null != responseEntity && responseEntity.isStatus) {
                        var eraseResultBean = GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            EraseResultBean::class.java
                        )
                        //预加载图片
                        Glide.with(ContextManager.getContext()).asBitmap()
                            .load(eraseResultBean.eraseImgUrl)
                            .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                            .into(object : SimpleTarget<Bitmap>() {
                                // The body is empty, so the decoded bitmap is dropped; only the
                                // load itself is needed, and RGB_565 halves the memory per pixel
                                // compared with ARGB_8888.
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?,
                                ) {
                                }
                            })
                        Glide.with(ContextManager.getContext()).asBitmap()
                            .load(eraseResultBean.dewarpImgUrl)
                            .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?,
                                ) {
                                }
                            })
                        // The preload requests are not awaited; the list is posted 1000 ms later
                        // through mHandler regardless of whether they finished.
                        mHandler.postDelayed({
                            var list = arrayListOf<EraseResultBean>()
                            list.add(eraseResultBean)
                            paperEraseLiveData.postValue(list)
                        }, 1000)

                    } else {
                        paperEraseLiveData.postValue(null)
                    }
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                    paperEraseLiveData.postValue(null)
                }

                // This callback overrides onFailure, unlike the other flows, which override
                // onPmFailure.
                override fun onFailure(postUrl: String?, e: Exception?, msg: String?) {
                    super.onFailure(postUrl, e, msg)
                    paperEraseLiveData.postValue(null)
                }
            })
        }
    }

    /**
     * Because inJustDecodeBounds is set, only the header is decoded and no pixel memory is
     * allocated; a 1200 x 1600 image yields Pair(1200, 1600), while any thrown exception yields
     * null.
     */
    private fun getImageDimensionFromUrl(imageUrl: String): Pair<Int, Int>? {
        var dimension: Pair<Int, Int>? = null
        try {
            val url = URL(imageUrl)
            val inputStream = url.openStream()
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            inputStream.use { BitmapFactory.decodeStream(it, null, options) }
            // If the stream is not a decodable image, BitmapFactory leaves both bounds at -1, so
            // this returns Pair(-1, -1) rather than null.
            dimension = Pair(options.outWidth, options.outHeight)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dimension
    }

    override fun onCleared() {
        super.onCleared()
        // The null token removes every pending callback, so neither the page jump nor the delayed
        // erase post can fire after clearing.
        mHandler.removeCallbacksAndMessages(null)
    }
}
