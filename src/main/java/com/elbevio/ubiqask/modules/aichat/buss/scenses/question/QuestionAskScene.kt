/*
 * Drives the question-teaching scene of the chat UI. Incoming DotMsg messages go to
 * QuestionTeachViewModel, and its LiveData comes back through the observers registered in
 * initMainObserver. Those observers show or hide the step layouts for each QuestionTeachState,
 * swap the character's PAG animation when the speak status changes, render markdown for the
 * question and blackboard text, and pass bounding boxes to setSquare. The view binding exists only
 * between onCreateView and onDestroyView, so every observer is bound to viewLifecycleOwner rather
 * than to the fragment.
 */
package com.elbevio.ubiqask.modules.aichat.buss.scenses.question

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotSceneType
import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg
import com.elbevio.ubiqask.modules.aichat.buss.scenses.BaseScene
import com.elbevio.ubiqask.modules.aichat.buss.scenses.cyclopedia.MarkwonUtils
import com.elbevio.ubiqask.modules.aichat.buss.ui.main.QuestionTeachState
import com.elbevio.ubiqask.modules.aichat.buss.ui.main.QuestionTeachViewModel
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSceneQuestionBinding
import com.evrirex.lib.log.Loger
import org.libpag.PAGFile
import org.libpag.PAGScaleMode

class QuestionAskScene : BaseScene() {

    /**
     * ******************************************************************************
     * ********************************* View Binding *********************************
     * ******************************************************************************
     */

    private var _binding: FragmentSceneQuestionBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding
        get() = _binding!!

    /**
     * ******************************************************************************
     * ****************************** ViewModel binding *******************************
     * ******************************************************************************
     */

    private val viewmodel: QuestionTeachViewModel by viewModels()
    override fun getSceneId(): String {
        return DotSceneType.TEACHING.value
    }

    /**
     * Only logs and forwards the message; any visible change comes back through the view model's
     * LiveData.
     */
    override fun onRevMessage(dotMsg: DotMsg) {
        Loger.d(TAG, "QuestionAskScene_onRevMessage: $dotMsg")
        viewmodel.handleMessage(dotMsg)
    }

    /**
     * ******************************************************************************
     * ***************************** 生命周期 start ****************************************
     * ******************************************************************************
     */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = FragmentSceneQuestionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references, since the fragment can outlive its view on the back stack.
        _binding = null
    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        super.initMainParams(savedInstanceState)
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        super.initMainView(savedInstanceState)
        // Each click moves the speak status one step: NORMAL to THINKING to SPEAKING and back to
        // NORMAL. A null or other status is left unchanged, and nothing happens when
        // getSpeakStatusLD returns null.
        binding.btnSwitchSpeak.setOnClickListener {
            // The value is read before apply so the when compares against the status at click
            // time. Each new value reaches the speak-status observer, which loads the matching
            // animation.
            val current = getSpeakStatusLD()?.value
            getSpeakStatusLD()?.apply {
                when (current) {
                    SimpleSpeakStatus.NORMAL -> value = SimpleSpeakStatus.THINKING
                    SimpleSpeakStatus.THINKING -> value = SimpleSpeakStatus.SPEAKING
                    SimpleSpeakStatus.SPEAKING -> value = SimpleSpeakStatus.NORMAL
                    else -> { }
                }
            }
        }

        binding.btnSwitchMic.setOnClickListener {
            // Starts from false, so the first click turns the mic on. Each call passes a label
            // carrying the current epoch milliseconds.
            testMicOn = !testMicOn
            setMicState(testMicOn, "Test: ${System.currentTimeMillis()}")
        }
    }

    private var testMicOn = false
    private fun showLoadingViews(visible: Boolean) {
        val context = context
        // The dim background is set only when the view is visible and the fragment still has a
        // context. Otherwise the background is cleared, even for visible = true with a null
        // context.
        if (context != null && visible) {
            binding.mainSceneFullscreenLayout
                .setBackgroundColor(context.getColor(R.color.translucent_40))
        } else {
            binding.mainSceneFullscreenLayout
                .background = null
        }
    }

    private fun showGuideViews(visible: Boolean) {
        if (visible) {
            with(binding.pagBg) {
                visibility = View.VISIBLE
                // A repeat count of 0 makes the PAG animation loop until it is stopped. With
                // caching off, frames are not kept between draws.
                composition = PAGFile.Load(this@QuestionAskScene.resources.assets, "pag/scene/ask_speaking.pag")
                setRepeatCount(0)
                setCacheEnabled(false)
                setScaleMode(PAGScaleMode.Stretch)
                play()
            }
        } else {
            with(binding.pagBg) {
                stop()
                freeCache()
                visibility = View.GONE
                invalidate()
                // The same stop, cache release and redraw run once more 300 ms later from the
                // view's message queue. The lambda captures the PAG view, not the binding.
                postDelayed(
                    {
                        stop()
                        freeCache()
                        invalidate()
                    },
                    300L
                )
            }
        }
    }

    private fun showExplainViews(visible: Boolean) {
        if (visible) {
            // The listeners are set again on every visible call and replace the earlier ones. The
            // large panel collapses into the small one, and the small one expands back.
            binding.ivExpandTeaching.setOnClickListener {
                minimizeView(binding.llStepTeaching, binding.llStepSmallTeaching)
            }
            binding.llStepSmallTeaching.setOnClickListener {
                maximizeView(binding.llStepTeaching, binding.llStepSmallTeaching)
            }
            binding.pagXiaosi.visibility = View.VISIBLE
            binding.pagMinXiaosi.visibility = View.VISIBLE
            // The small figure gets the looping loading animation, while the large figure's
            // composition is left to the speak-status observer.
            binding.pagMinXiaosi.composition = PAGFile.Load(resources.assets, "pag/scene/ask_loading.pag")
            binding.pagMinXiaosi.setRepeatCount(0)
            binding.pagMinXiaosi.setCacheEnabled(false)
            binding.pagMinXiaosi.setScaleMode(PAGScaleMode.Stretch)
            binding.pagMinXiaosi.play()
        } else {
            hidePagView(binding.pagMinXiaosi)
            hidePagView(binding.pagXiaosi)
        }
    }
    override fun initMainData(savedInstanceState: Bundle?) {
        super.initMainData(savedInstanceState)
    }

    override fun initMainObserver(savedInstanceState: Bundle?) {
        super.initMainObserver(savedInstanceState)
        // Each state sets all four step layouts. The small teaching panel is INVISIBLE in every
        // branch, keeping its layout space, and appears only through the minimize handler. An
        // unknown or null state changes nothing.
        viewmodel.teachStateLD.observe(viewLifecycleOwner) { teachState ->
            // 获取当前状态
            when(teachState) {
                // IDLE also stops the guide and explain animations and clears the dim background.
                QuestionTeachState.IDLE -> {
                    showGuideViews(false)
                    showLoadingViews(false)
                    showExplainViews(false)
                    binding.llStep1.visibility = View.GONE
                    binding.llStepLoading.visibility = View.GONE
                    binding.llStepTeaching.visibility = View.GONE
                    binding.llStepSmallTeaching.visibility = View.INVISIBLE
                }
                QuestionTeachState.GUIDING -> {
                    binding.llStep1.visibility = View.VISIBLE
                    showGuideViews(true)
                    binding.llStepLoading.visibility = View.GONE
                    binding.llStepTeaching.visibility = View.GONE
                    binding.llStepSmallTeaching.visibility = View.INVISIBLE
                }

                // BOXING does not call showLoadingViews or showExplainViews, so the dim background
                // and explain animations stay as the previous state left them.
                QuestionTeachState.BOXING -> {
                    binding.llStep1.visibility = View.GONE
                    showGuideViews(false)
                    binding.llStepLoading.visibility = View.GONE
                    binding.llStepTeaching.visibility = View.GONE
                    binding.llStepSmallTeaching.visibility = View.INVISIBLE
                }
                // LOADING dims the whole scene behind the loading step. TEACHING later clears the
                // dim before showing the teaching panel.
                QuestionTeachState.LOADING -> {
                    binding.llStep1.visibility = View.GONE
                    showGuideViews(false)
                    showLoadingViews(true)
                    binding.llStepLoading.visibility = View.VISIBLE
                    binding.llStepTeaching.visibility = View.GONE
                    binding.llStepSmallTeaching.visibility = View.INVISIBLE
                }
                QuestionTeachState.TEACHING -> {
                    binding.llStep1.visibility = View.GONE
                    showGuideViews(false)
                    showLoadingViews(false)
                    showExplainViews(true)
                    binding.llStepLoading.visibility = View.GONE
                    binding.llStepTeaching.visibility = View.VISIBLE
                    binding.llStepSmallTeaching.visibility = View.INVISIBLE
                }
                else -> { }
            }
        }

        // Every status change makes the large figure visible, even if showExplainViews(false) hid
        // it earlier. For a status outside the three known ones, the previous composition is kept
        // and play() restarts it.
        getSpeakStatusLD()?.observe(viewLifecycleOwner) { simpleSpeakStatus ->
            // 换说话的动画
            with(binding.pagXiaosi) {
                visibility = View.VISIBLE;
                when (simpleSpeakStatus) {
                    SimpleSpeakStatus.NORMAL -> {
                        composition =
                            PAGFile.Load(this@QuestionAskScene.resources.assets, "pag/scene/ask_normal.pag")
                    }
                    SimpleSpeakStatus.THINKING -> {
                        composition =
                            PAGFile.Load(this@QuestionAskScene.resources.assets, "pag/scene/ask_thinking.pag")
                    }
                    SimpleSpeakStatus.SPEAKING -> {
                        composition =
                            PAGFile.Load(this@QuestionAskScene.resources.assets, "pag/scene/ask_speaking.pag")
                    }
                    else -> { }
                }
                setRepeatCount(0)
                setCacheEnabled(false)
                setScaleMode(PAGScaleMode.Stretch)
                play()
            }
        }

        viewmodel.blackboardContent
            .observe(viewLifecycleOwner) {
                // Each new blackboard string is rendered as markdown into the teaching panel's
                // text view.
                MarkwonUtils.setMarkdown(binding.tvTeachingContent, it)
            }
        viewmodel.askQuestionContent
            .observe(viewLifecycleOwner) {
                MarkwonUtils.setMarkdown(binding.tvContent, it)
            }
        viewmodel.locationDotMsg
            .observe(viewLifecycleOwner) {
                // Boxes are drawn only when the message, its bboxes and its image_size are all
                // present. Any missing part clears them with setSquare(null, null).
                if (it != null && it.data?.bboxes != null && it.data.image_size != null) {
                    setSquare(it.data.bboxes, it.data.image_size)
                } else {
                    setSquare(null, null)
                }
            }
    }

    override fun onSceneAttach() {
        super.onSceneAttach()
    }

    override fun onSceneDetach() {
        super.onSceneDetach()
        // Clears any drawn boxes when the scene detaches, so they are not left over the next
        // scene.
        setSquare(null, null)
    }
}
