/*
 * Handles the reply to a video request by parsing it into a VideoBean and opening the video player
 * page. A missing or unsuccessful response, or a bean lacking any of the play URL, resource id or
 * video id, shows a toast instead.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import android.text.TextUtils
import com.elbevio.studentclaw.common.utils.MainPageUtils
import com.elbevio.ubiqask.modules.exerciseprecision.details.VideoBean
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils

class JumpToVideoCallBack : HttpCallBack() {
    override fun onPmSuccess(responseEntity: ResponseEntity?) {
        if (responseEntity == null || !responseEntity.isStatus) {
            XesToastUtils.showToast("图片上传失败，请重试")
            return
        }
        val videoBean = GsonUtils.fromJson(
            responseEntity.jsonObject.toString(),
            VideoBean::class.java
        )
        // All three fields must be non-empty; videoName is not checked and is passed through as
        // is.
        if (!TextUtils.isEmpty(videoBean.videoPlayUrl)&&
            !TextUtils.isEmpty(videoBean.resourceId)&&
            !TextUtils.isEmpty(videoBean.videoId)){
            MainPageUtils.showVideoPlayerPage(
                videoBean.videoPlayUrl, videoBean.videoName,
                videoBean.resourceId, videoBean.videoProgress?.toFloat()?:0.0f)
        }else{
            XesToastUtils.showToast("播放失败")
        }

    }

    override fun onPmFailure(error: Throwable?, msg: String?) {
        super.onPmFailure(error, msg)
    }
}
