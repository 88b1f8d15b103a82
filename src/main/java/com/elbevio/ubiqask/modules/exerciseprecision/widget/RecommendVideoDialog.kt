/*
 * Shows a recommended knowledge-point video as a dialog. newInstance packs the video bean, subject
 * and mode into the arguments, and onViewCreated reads them back to fill in the cover image, the
 * hint text with the knowledge name, and the formatted duration. Tapping the cover or the to-video
 * button runs onClick, which hands the bean to VideoHelper with a source tag and a practice mode
 * picked from the mode string. The ignore button just dismisses the dialog, and so does any value
 * emitted by the view model's videoLiveData. On pages that support pad layout, the window is
 * centred and uses the platform dialog animation.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.details.VideoResViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.utils.VideoHelper
import com.elbevio.ubiqask.modules.exerciseprecision.utils.knowledgeTimeFormat
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.LayoutTrainingRecommendDialogBinding
import com.evrirex.common.base.BaseDialogFragment
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils

class RecommendVideoDialog : BaseDialogFragment<LayoutTrainingRecommendDialogBinding>(),
    View.OnClickListener {
    private var knowledgeVideoBean: KnowledgeVideoBean? = null
    var mode: String? = null
    var subjectId: Int? = null

    private val videoViewModel: VideoResViewModel by viewModels()
    /**
     * The helper is lazy, so it and its requireActivity call are only created on the first click,
     * after the fragment is attached. It is given the same videoViewModel the dialog observes
     * below.
     */
    private val videoHelper by lazy { VideoHelper(this,requireActivity(),videoViewModel) }

    companion object {
        fun newInstance(
            knowledgeVideoBean: KnowledgeVideoBean,
            subject: Int?,
            mode: String?
        ) = RecommendVideoDialog().apply {
            arguments = Bundle().apply {
                putSerializable("KnowledgeVideoBean", knowledgeVideoBean)
                // A null subject is stored as 0, so newInstance(bean, null, mode) leaves subjectId
                // as 0 rather than null once onViewCreated reads it back.
                putInt("subject", subject ?: 0)
                putString("mode", mode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataUtils.trackByShow(
            "jz_prac_kp_video_recommend_pageloading"
        )
        knowledgeVideoBean = arguments?.getSerializable("KnowledgeVideoBean") as KnowledgeVideoBean
        mode = arguments?.getString("mode")
        subjectId = arguments?.getInt("subject")
        val name = knowledgeVideoBean?.knowledgeName ?: ""
        val recommendText = getString(R.string.training_recommend_video_dialog_hint, name)
        
        Glide.with(requireActivity()).load(
            knowledgeVideoBean?.previewCover
        )
            .into(viewBinding.includeVideo.ivContent)

        viewBinding.includeVideo.ivContent.apply {
            setOnClickListener(this@RecommendVideoDialog)
        }
        viewBinding.tvToVideo.setOnClickListener(this)
        viewBinding.tvIgnore.setOnClickListener {
            //忽略
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        viewBinding.includeVideo.tvStudentState.visibility = View.GONE
        viewBinding.includeVideo.tvStudentTime.text = "学习时长：${knowledgeTimeFormat(knowledgeVideoBean?.duration)}"
        viewBinding.tvContent.text = recommendText

        // Observed with the dialog's view lifecycle as owner, so the observer is removed when
        // this dialog's view is destroyed.
        videoViewModel.videoLiveData.observe(viewLifecycleOwner) {
            // The dialog closes whatever value is emitted; the payload is not read.
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        // With no bean nothing plays, but the click is still tracked below.
        knowledgeVideoBean?.let { bean ->
            if (mode == PracticeModeReference.STANDARD.stringValue()) {
                videoHelper.playVideo(bean,subjectId,"kp_recommend",PracticeModeReference.STANDARD)
            } else {
                videoHelper.playVideo(bean,subjectId,"exam_recommend",PracticeModeReference.PREPARATION)
            }
        }
        //点击
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The pad check runs on every call and uses requireActivity, so it needs the fragment attached
     * to an activity.
     */
    override fun getGravity(): Int {
        return if (PadAdapterUtils.getPadAdapterRules()
                .isPageSupportPad(requireActivity())
        ) Gravity.CENTER else super.getGravity()
    }

    override fun getWindowAnimations(): Int {
        return if (PadAdapterUtils.getPadAdapterRules()
                .isPageSupportPad(requireActivity())
        ) android.R.style.Animation_Dialog else super.getWindowAnimations()
    }
}
