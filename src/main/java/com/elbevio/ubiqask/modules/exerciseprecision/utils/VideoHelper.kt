/*
 * Turns a knowledge-point video click into playback. Each playVideo overload sends a click
 * tracking event and stores the subject, bean, page source and mode in fields. It then asks the
 * view model for the video by the bean's resourceId. The observer set up in init reads those
 * fields when videoLiveData emits and opens the stand-alone player with them, so the fields must
 * be set before getVideo is called. Both overloads set them first.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.utils

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.details.VideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.details.VideoResViewModel
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity
import org.json.JSONObject

/**
 * 视频播放帮助类
 */

class VideoHelper(val lifecycleOwner: LifecycleOwner, val context: Context, val viewModel: VideoResViewModel) {

    /**
     * Bean of the pending request; the observer uses it for the fallback name and resource id, and
     * sets it to null once the player opens.
     */
    private var mBean: KnowledgeVideoBean? = null
    private var mSubjectId: Int? = null
    private var mEventProperties: String? = null
    /**
     * Mode string passed to the player; it stays STANDARD until a playVideo call sets it.
     */
    private var mPracticeModeReference = PracticeModeReference.STANDARD.stringValue()

    /**
     * 播放视频
     */
    fun playVideo(bean: KnowledgeVideoBean?, subjectId: Int?, eventProperties: String? = null, mode: PracticeModeReference) {
        // A null or empty page source sends the plain videolearn event. Otherwise the event name
        // depends on the mode and carries page source and subject.
        if (TextUtils.isEmpty(eventProperties)) {
            SensorsDataUtils.trackByClick("jz_prac_kp_videolearn_click")
        } else {
            // A null subjectId is tracked as subject 0.
            val trackSubject = TopicSensorTrackViewModel.getTrackSubject(subjectId ?: 0)
            val eventName = if (mode == PracticeModeReference.STANDARD) "jz_prac_kp_video_click" else "jz_praclearn_exam_video_click"
            SensorsDataUtils.trackByClick(eventName, JSONObject().apply {
                put("page_source", eventProperties)
                put("subject", trackSubject)
            })
        }

        mPracticeModeReference = mode.stringValue()
        mSubjectId = subjectId
        mBean = bean
        mEventProperties = eventProperties
        // With a null bean the click is still tracked and the fields still set, but no video is
        // fetched.
        bean?.apply {
            viewModel.getVideo(resourceId)
        }
    }


    /**
     * Same flow as the other overload, but with a non-null subject and a flag: true maps to
     * STANDARD, false to PREPARATION.
     */
    fun playVideo(subjectId: Int, bean: KnowledgeVideoBean?, eventProperties: String? = null, isStandard: Boolean) {
        if (TextUtils.isEmpty(eventProperties)) {
            SensorsDataUtils.trackByClick("jz_prac_kp_videolearn_click")
        } else {
            val eventName = if (isStandard) "jz_prac_kp_video_click" else "jz_praclearn_exam_video_click"
            SensorsDataUtils.trackByClick(eventName, JSONObject().apply {
                put("page_source", eventProperties)
                put("subject", TopicSensorTrackViewModel.getTrackSubject(subjectId))
            })
        }
        mPracticeModeReference = if (isStandard) PracticeModeReference.STANDARD.stringValue() else PracticeModeReference.PREPARATION.stringValue()
        mSubjectId = subjectId
        mBean = bean
        mEventProperties = eventProperties
        bean?.apply {
            viewModel.getVideo(resourceId)
        }
    }

    init {
        viewModel.videoLiveData.observe(lifecycleOwner) {
            it?.also {
                // An empty video name falls back to the bean's knowledgeName. Missing progress,
                // study status and subject become 0, and a cleared bean gives an empty resource
                // id.
                val name: String? = if (TextUtils.isEmpty(it.videoName)) mBean?.knowledgeName else it.videoName
                AppAloneVideoActivity.openAppAloneVideoActivity(
                    context, it.videoPlayUrl, name, true, it.videoProgress
                        ?: 0f, 1, mBean?.resourceId ?: "", it.studyStatus ?: 0, mSubjectId
                        ?: 0, mEventProperties, mPracticeModeReference
                )
                mBean = null
            }
        }
    }
}
