/*
 * Shows a training tip panel in one of two modes, chosen by the tipStepBean LiveData of the
 * activity-scoped TrainingTipsViewModel. The guide panel offers two entry options. The tips panel
 * renders the current solution step with a one-based counter and a Continue button. Clicks forward
 * either to the view model or to the ITipPageListener handed to newInstance, and the observer
 * redraws from whatever step state the view model publishes. onViewCreated wires the listeners and
 * the observer before initData passes the question entity to the view model. A main-thread Handler
 * drives the streamed step text and is cleared on each redraw and in onDestroyView.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.tips

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.exerciseprecision.main.ClassroomType
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingQuestionEntity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTrainingTipBinding
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class TrainingTipFragment : Fragment(), IAskTtsStatusView {

    companion object {
        val TAG: String = TrainingTipFragment::class.java.simpleName

        /**
         * The listener and entity are kept in fields rather than the arguments Bundle, so only an
         * instance built here has them. When either is null, every ?. call that uses it does
         * nothing.
         */
        fun newInstance(questionEntity: TrainingQuestionEntity, listener: ITipPageListener): TrainingTipFragment {
            val fragment = TrainingTipFragment()
            fragment.mListener = listener
            fragment.questionEntityParams = questionEntity
            return fragment
        }

        /**
         * TYPE_TIP_GUIDE makes the observer show clFirst. Any other type shows clTips. TipStepBean
         * starts in TYPE_TIP_GUIDE.
         */
        const val TYPE_TIP_GUIDE = 1
        const val TYPE_NORMAL = 2                 // 普通模式
    }

    private var mListener: ITipPageListener? = null
    private var questionEntityParams: TrainingQuestionEntity? = null

    /**
     * Scoped to the host activity, so the tip step state is shared with other users of that
     * activity and outlives this fragment's view.
     */
    private val viewModel: TrainingTipsViewModel by activityViewModels()

    /**
     * Inflated once per fragment instance and returned as the root by onCreateView.
     */
    val viewBinding:FragmentTrainingTipBinding by lazy {
        FragmentTrainingTipBinding.inflate(layoutInflater)
    }

    /**
     * Passed to StreamMsgUtils for streamed text. removeCallbacksAndMessages(null) drops all of
     * its pending work.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParams()
        initView()
        initData()
    }

    private fun initView() {

        viewBinding.includeTrainingTipPart1.llTrainingTips1.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                viewModel.startStepTip()
                mListener?.onTipExplainOneStep()
            }
        })

        viewBinding.includeTrainingTipPart1.llTrainingTips2.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                // Opens the classroom only when the loaded data has an explainSessionId. Otherwise
                // the click does nothing.
                viewModel.data.value?.explainSessionId?.let {id->
                    TopicJumpUtils.startClassroom(
                        requireActivity(),
                        id,
                        ClassroomType.XIAOSI.type,
                        AskPageReference.TRAINING.intValue(),
                        questionEntityParams?.defaultSolutionType
                    )
                }
            }
        })


        viewBinding.ivClose.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                // Close clears isJustHide, while tvKnow and a touch on clFirst set it true before
                // hiding. The flag is changed in place, so observers are not notified.
                viewModel.tipStepBean.value?.isJustHide = false
                mListener?.onTipHide()
            }
        })

        viewBinding.tvContinue.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                viewModel.gotoNextStepTip(mListener)

            }
        })

        viewBinding.tvKnow.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                viewModel.tipStepBean.value?.isJustHide = true

                // The know status is reported through the listener before clearStepShownStatus
                // runs, and the page is hidden last.
                viewModel.sensorKnowStatus(mListener)

                viewModel.clearStepShownStatus()

                mListener?.onTipHide()
            }
        })

        // Any touch-down on the guide panel hides the tip as a plain hide. Returning true consumes
        // every event, so views beneath never receive touches.
        viewBinding.clFirst.setOnTouchListener { view, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                viewModel.tipStepBean.value?.isJustHide = true
                mListener?.onTipHide()
            }
            return@setOnTouchListener true
        }

        initObserver()

        // Consumes every touch on this layout so none reach the views behind it.
        viewBinding.constraintLayout5.setOnTouchListener { view, ev ->
            return@setOnTouchListener true
        }
    }

    private fun initObserver(){

        viewModel.tipStepBean.observe(this.viewLifecycleOwner) { page ->
            page?.let { stepBean ->


                if (stepBean.mType == TYPE_TIP_GUIDE) {
                    viewBinding.clFirst.visibility = View.VISIBLE
                    viewBinding.clTips.visibility = View.GONE
                } else {
                    viewBinding.clFirst.visibility = View.GONE
                    viewBinding.clTips.visibility = View.VISIBLE

                    // total is null when no step list is set. Both null and an empty list show the
                    // placeholder text and hide Continue.
                    val total = stepBean.mStepList?.size
                    if (total == 0 || total == null) {
                        viewBinding.tvContent.setLatexText("无提示",false)
                        viewBinding.tvContinue.visibility = View.GONE
                    } else {

                        // An out-of-range index skips drawing the content, but the button checks
                        // below still run.
                        if (stepBean.mStepIndex < total) {
                            viewBinding.tvContinue.text = getString(R.string.btn_tips_continue)

                            stepBean.mStepList?.get(stepBean.mStepIndex)?.let { step ->

                               val stepContent =  if (stepBean.mCurFistIsGlobalFirst){
                                          step.detail
                                   }else{
                                     getString(R.string.tips_training_first_step_pre)+step.title

                                }

                                // Cancels any stream still running from an earlier step so two
                                // streams never write into tvContent.
                                mHandler.removeCallbacksAndMessages(null)

                                stepContent?.let { text->
                                    if (step.isTipShow){
                                        viewBinding.tvContent.setLatexText(text, false)
                                    }else{

                                        StreamMsgUtils.setStreamText(
                                            mHandler, viewBinding.tvContent, text,
                                            150, object : StreamMsgUtils.StreamDataChangedListener {
                                                override fun onTextChanged(content: String?) {}
                                                override fun onTextComplete() {}
                                            })
                                    }

                                }

                                // Set after rendering so returning to this step later shows its
                                // text immediately.
                                step.isTipShow = true

                                // The counter is one-based: index 0 of 3 shows "1/3".
                                viewBinding.tvStep.text = "${stepBean.mStepIndex + 1}/${total}"
                            }
                        }

                        // On the last step, for example index 2 of 3, this overrides the continue
                        // text set above with the reshow text.
                        if (stepBean.mStepIndex + 1 == total) {
                            viewBinding.tvContinue.text = getString(R.string.btn_tips_reshow)
                        }

                        // A single-step list hides the button. Longer lists keep it visible even
                        // on the last step, where it reads reshow.
                        if (total == 1) {
                            viewBinding.tvContinue.visibility = View.GONE
                        } else {
                            viewBinding.tvContinue.visibility = View.VISIBLE
                        }
                    }
                }

            }
        }
    }

    private fun initData() {
        // Runs last in onViewCreated, after the observer exists. It is skipped when the fragment
        // was not built through newInstance.
        questionEntityParams?.let { viewModel.setArguments(it) }
    }

    override fun onDestroyView() {
        // Stops pending stream callbacks that would otherwise keep writing into tvContent after
        // the view is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()

    }

    override fun isPageForeground(): Boolean {
        // Counts as foreground only while RESUMED, so a started but paused fragment reports false.
        return lifecycle.currentState == Lifecycle.State.RESUMED
    }

    override fun onRefreshMessageStatus(
        chatMessage: AskMessage?,
        msgId: String?,
        fullUpdate: Boolean,
        payload: String?
    ) {

    }

    private fun initParams() {
    }

}
