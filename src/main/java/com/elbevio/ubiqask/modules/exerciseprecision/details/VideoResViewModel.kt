/*
 * Fetches one video by id and publishes it in videoLiveData. It posts null when the request fails,
 * when the response status is false, or when the parsed bean has no play URL, resource id or video
 * id. Observers therefore get either a complete VideoBean or null.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.details

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class VideoResViewModel : BaseViewModel() {

    val videoLiveData = MutableLiveData<VideoBean?>()

    private val mHttpManager by lazy { TrainingHttpManager(ContextManager.getContext()) }

    fun getVideo(id: String?) {
        // A null or empty id sends no request and posts nothing, so observers keep their previous
        // value.
        if (TextUtils.isEmpty(id)) {
            return
        }
        // postValue is used in every branch so the callback can set the value from any thread.
        mHttpManager.getVideoByID(id ?: "", object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity == null || !responseEntity.isStatus) {
                    videoLiveData.postValue(null)
                    return
                }

                val videoBean = GsonUtils.fromJson(
                    responseEntity.jsonObject.toString(),
                    VideoBean::class.java
                )

                // All three fields must be non-empty; if any one is missing, the whole bean is
                // dropped as null.
                if (TextUtils.isEmpty(videoBean.videoPlayUrl)
                    || TextUtils.isEmpty(videoBean.resourceId)
                    || TextUtils.isEmpty(videoBean.videoId)
                ) {
                    videoLiveData.postValue(null)
                    return
                }
                videoLiveData.postValue(videoBean)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                // Network failures end up as null, the same as a false status.
                videoLiveData.postValue(null)
            }
        })
    }
}
