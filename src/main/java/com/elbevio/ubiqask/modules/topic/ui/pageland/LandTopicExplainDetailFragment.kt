/*
 * Hosts a landscape chat page as a single child fragment and connects a text input panel to it.
 * onCreateView builds the keyboard presenter, gets the activity-scoped shared view model and
 * initialises the input panel. onViewCreated then reads the arguments, wires the close and send
 * listeners, places one LandTopicChatFragment in the container and resets the shared input state.
 * Text sent from the panel goes through sendMessage to that child, notifies the listener and logs
 * a tracking event. The lifecycle callbacks drive the presenter and the TTS speaker, and teardown
 * reports the child's message count to the listener.
 */
package com.elbevio.ubiqask.modules.topic.ui.pageland

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.elbevio.ubiqask.base.BaseChatFragment
import com.elbevio.ubiqask.basechat.chat.presenter.ask.IKeyboardInputPresenter
import com.elbevio.ubiqask.basechat.chat.presenter.ask.KeyboardInputPresenter
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.exerciseprecision.bean.ExerMainBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTopicExplainDetailLandBinding
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskTagType
import com.elbevio.ubiqask.modules.topic.ui.pageport.TopicExplainDetailFragment
import com.elbevio.ubiqask.modules.topic.view.ITopicHomeView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelViewConfig
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger

import org.json.JSONObject

class LandTopicExplainDetailFragment : BaseChatFragment(), ITopicHomeView {
    /**
     * The only child chat page, set once by replaceFragment and never cleared; the close click,
     * clearInputStatus and onDestroyView dereference it with !!, so they assume initData has
     * already run.
     */
    private var lastFragment: LandTopicChatFragment? = null
    /**
     * Non-null from onCreateView until onDestroyView sets it to null.
     */
    private var binding: FragmentTopicExplainDetailLandBinding? = null
    private var mHomePresenter: IKeyboardInputPresenter? = null
    private var mUUID: String? = null
    private var mSharedViewModel: AskSharedViewModel? = null
    private var mTopPadding = 0
    private var onDismissListener: TopicExplainDetailFragment.OnStepAskListener? = null
    private var mPageFrom: String? = null
    private var stepInfoParams: StepInfoParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mHomePresenter = KeyboardInputPresenter()
        // Scoped to the activity, so this fragment, its input panel and other fragments of the
        // same activity read and write the same LiveData values, such as inputKnowledgeTag and
        // sendEnable.
        mSharedViewModel = ViewModelProvider(requireActivity())[AskSharedViewModel::class.java]
        binding = FragmentTopicExplainDetailLandBinding.inflate(
            inflater, container, false
        )
        // The input panel receives the view lifecycle's events, so it stops observing when this
        // view is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(binding!!.widgetInputPanel)
        val hint = ResUtils.getString(R.string.text_input_your_qusition)
        val config = TextInputPanelViewConfig(false, true, true, true, hint)
        config.pagePaddingBottom = XesDensityUtils.dp2px(3.5f)
        binding!!.widgetInputPanel.init(
            requireActivity(),
            this,
            mSharedViewModel,
            mHomePresenter!!,
            config
        )
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initParams must fill mUUID and stepInfoParams before initData passes them
        // to the child fragment.
        initParams()
        initView()
        initData()
        SensorsDataUtils.trackByShow("jz_aq_xiaozhi_ask_pageloading", null)
    }

    private fun initParams() {
        // Bundle.getString returns the default both when the key is missing and when it holds
        // null, so a null uuid from newInstance still falls back to the shared csId.
        mUUID = requireArguments().getString("uuid", mSharedViewModel!!.csId)
        mPageFrom = requireArguments().getString("page_from", "chat")
        stepInfoParams =
            requireArguments().getSerializable("params") as StepInfoParams?
    }

    private fun initData() {
        replaceFragment(mUUID)
        mSharedViewModel!!.inputPanelStatus.value = 0
    }

    private fun replaceFragment(uuid: String?) {
        // Guard so each instance creates at most one child; a repeated call returns before
        // touching the shared state below.
        if (lastFragment != null) return
        // Stops any speech still playing before the new chat page is shown.
        MicrosoftTtsSpeaker.getInstance().stop()
        lastFragment = LandTopicChatFragment.newInstance(uuid, stepInfoParams, true)
        // The transaction is committed only while attached to an activity, but lastFragment is
        // assigned either way.
        if (activity != null) {
            childFragmentManager.beginTransaction()
                .replace(binding!!.fragmentContainer.id, lastFragment!!)
                .commit()
        }
        // Resets the shared input state for the new page: remote input status 1, conversation
        // DEFAULT, sending enabled, suggestions cleared.
        mSharedViewModel!!.remoteInputStatus.value = 1
        mSharedViewModel!!.conversationStatus.value = AskConvStatus.DEFAULT.intValue()
        mSharedViewModel!!.sendEnable.value = true
        mSharedViewModel!!.inputSuggestions.value = null
    }

    val msgCount: Int
        get() = if (lastFragment != null) {
            lastFragment!!.msgCount
        } else 0

    private fun initView() {
        Loger.d(TAG, "initView mUUID: " + mSharedViewModel!!.chatUuidParams.value)
        // 关闭按钮
        binding!!.ivClose.visibility = View.VISIBLE
        binding!!.ivClose.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(view: View) {
                // Detaches the child's helper first, then hands the child's current message count
                // to the listener's dismiss request.
                clearInputStatus()
                if (onDismissListener != null) {
                    onDismissListener!!.onRequestDismiss(lastFragment!!.msgCount)
                }
            }
        })
        if (binding != null) {
            if (binding!!.widgetInputPanel != null) {
                binding!!.widgetInputPanel.setInputListener(object : TextInputPanelView.InputListener {
                    override fun onSendMessage(text: String?, questionVoiceInfo: AudioOssInfo?) {
                        // Null or empty text is dropped here, so voice info arriving without text
                        // is ignored.
                        if (TextUtils.isEmpty(text)) {
                            return
                        }
                        if (lastFragment != null) {
                            //如果选择了知识点，这里要带知识点发送,否则直接发送消息
                            sendMessage(questionVoiceInfo, text)
                        }
                    }

                    // Forwards the panel's height and direction so the chat list can adjust its
                    // footer space as the panel moves.
                    override fun onSetFooterPlaceHolder(height: Int, isUp: Boolean) {
                        if (lastFragment != null) {
                            lastFragment!!.setFooterPlaceHolder(height, isUp)
                        }
                    }

                    override fun onRefreshInputMenu() {}
                })
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reports the child's final message count; like the lines below, this requires
        // replaceFragment to have created lastFragment.
        if (onDismissListener != null) {
            onDismissListener!!.onDismissed(lastFragment!!.msgCount)
        }
        Loger.d(TAG, "onDestroyView")
        mSharedViewModel!!.remoteInputStatus.value = 1
        // Teardown order: the child runs its exit work, the presenter is destroyed, speech stops,
        // and the binding is released last.
        lastFragment!!.doBeforeExit()
        mHomePresenter!!.destroy()
        MicrosoftTtsSpeaker.getInstance().stop()
        binding = null
    }

    private fun sendMessage(questionVoiceInfo: AudioOssInfo?, text: CharSequence?) {
        if (lastFragment == null) return
        val askLabel = mSharedViewModel!!.inputKnowledgeTag.value
        // Only a tag of KNOWLEDGE type goes with the message; it is cleared before sending so it
        // applies to one message only. Any other tag is left in place and the text is sent plainly
        // with the voice info.
        if (askLabel != null && askLabel.tType == AskTagType.KNOWLEDGE.intValue()) {
            mSharedViewModel!!.inputKnowledgeTag.value = null
            lastFragment!!.sendMessageWithTag(askLabel, text)
        } else {
            lastFragment!!.sendMessage(questionVoiceInfo, text)
        }
        // The listener is notified after every send, whichever path was taken.
        if (onDismissListener != null) {
            onDismissListener!!.onRevNewRemoteMessage()
        }
        if (mSharedViewModel != null) {
            val tData = mSharedViewModel!!.mTrainingSensorData
            // A click event is tracked only when training sensor data is present, and each
            // property is added only when its field is non-null.
            if (tData != null && tData.value != null) {
                val trainingSensorData = tData.value
                val properties = JSONObject()
                if (trainingSensorData!!.sessionId != null) properties.put(
                    "practiceId",
                    trainingSensorData.sessionId
                )
                if (trainingSensorData.questionId != null) properties.put(
                    "questionId",
                    trainingSensorData.questionId
                )
                if (trainingSensorData.originPage != null) properties.put(
                    "origin_page",
                    trainingSensorData.originPage
                )
                // Example: practiceMode equal to MODE_PREPARATION gives knowledge_type "kd", any
                // other non-null mode gives "zsd", and a null mode leaves the key out.
                if (trainingSensorData.practiceMode != null) {
                    if (trainingSensorData.practiceMode == ExerMainBean.MODE_PREPARATION) {
                        properties.put("knowledge_type", "kd")
                    } else {
                        properties.put("knowledge_type", "zsd")
                    }
                }
                SensorsDataUtils.trackByClick("jz_prac_askxz_message_click", properties)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The presenter's resume and pause mirror the fragment's own onResume and onPause.
        mHomePresenter!!.resume()
    }

    override fun onPause() {
        super.onPause()
        mHomePresenter!!.pause()
    }

    private fun clearInputStatus() {
        lastFragment!!.detachRvHelper()
    }

    override fun onStop() {
        super.onStop()
        // stopAsr and the speaker stop run on every onStop, not only when the view is destroyed.
        if (mHomePresenter != null) {
            mHomePresenter!!.stopAsr()
        }
        MicrosoftTtsSpeaker.getInstance().stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        Loger.d(TAG, "onDestroy")
    }

    private fun scrollToBottom() {
        if (lastFragment != null) {
            lastFragment!!.scrollToHeader()
        }
    }

    /**
     * These ITopicHomeView callbacks do nothing in this fragment.
     */
    override fun onCoverPageShow() {}
    override fun share() {}
    override fun switchTeacher() {}

    /**
     * The listener receives onRequestDismiss on the close click, onRevNewRemoteMessage after each
     * send and onDismissed when the view is destroyed.
     */
    fun setOnDismissListener(onDismissListener: TopicExplainDetailFragment.OnStepAskListener?) {
        this.onDismissListener = onDismissListener
    }

    companion object {
        private val TAG = LandTopicExplainDetailFragment::class.java.simpleName

        /**
         * Stores the values under the keys initParams reads back; pageFrom defaults to "chat", and
         * a null uuid is still stored, which later triggers the csId fallback.
         */
        fun newInstance(
            uuid: String?,
            params: StepInfoParams?,
            pageFrom: String? = "chat"
        ): LandTopicExplainDetailFragment {
            val fragment = LandTopicExplainDetailFragment()
            val args = Bundle()
            args.putString("page_from", pageFrom)
            args.putString("uuid", uuid)
            args.putSerializable("params", params)
            fragment.arguments = args
            return fragment
        }
    }
}
