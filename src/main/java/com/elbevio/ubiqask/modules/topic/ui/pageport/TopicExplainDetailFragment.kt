/*
 * Hosts one chat child fragment under a header image, with a text input panel and a keyboard/panel
 * switch helper, all coordinated through an activity-scoped shared view model. newInstance packs
 * the arguments, and setHeaderBitmap must run before the view exists for the header to be sized
 * from the bitmap. onCreateView builds the presenter and input panel, onViewCreated runs initView
 * then initData, and initData creates the chat child once and attaches the helper to it. Text from
 * the panel goes through sendMessage into the child, and dismiss events go out through
 * OnStepAskListener with the child's message count. The helper is torn down in onPause and rebuilt
 * in onResume.
 */
package com.elbevio.ubiqask.modules.topic.ui.pageport

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.ViewModelProvider

import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.interfaces.listener.OnViewClickListener
import com.effective.android.panel.view.panel.IPanelView
import com.elbevio.ubiqask.base.BaseChatFragment
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.presenter.ask.IKeyboardInputPresenter
import com.elbevio.ubiqask.basechat.chat.presenter.ask.KeyboardInputPresenter
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.exerciseprecision.bean.ExerMainBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTopicExplainDetailBinding
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskTagType
import com.elbevio.ubiqask.modules.topic.view.ITopicHomeView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelViewConfig
import com.elbevio.ubiqask.modules.widget.discussionavatarview.DensityUtil
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.log.Loger

import org.json.JSONObject

class TopicExplainDetailFragment : BaseChatFragment(), ITopicHomeView {
    /**
     * Non-null from onCreateView until onDestroyView sets it to null; callbacks that can fire
     * after that use safe calls instead of !!.
     */
    private var binding: FragmentTopicExplainDetailBinding? = null

    private var mUUID: String? = null
    private var mPageFrom: String? = null

    /**
     * The only chat child; replaceFragment returns early once this is set, so it is created at
     * most once per fragment instance.
     */
    private var lastFragment: TopicChatFragment? = null
    private var mHomePresenter: IKeyboardInputPresenter? = null
    private var mSharedViewModel: AskSharedViewModel? = null
    /**
     * Built lazily by initInputHelper and set back to null by clearInputStatus, so a later
     * initInputHelper call builds a fresh one.
     */
    private var mHelper: PanelSwitchHelper? = null

    private var mTopPadding: Int = 0
    private var mBitmap: Bitmap? = null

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
        // Created before the panel is initialised, because init below receives it with !!.
        mHomePresenter = KeyboardInputPresenter()
        binding = FragmentTopicExplainDetailBinding.inflate(inflater, container, false)
        mSharedViewModel = ViewModelProvider(requireActivity()).get(AskSharedViewModel::class.java)
        // The panel observes the view lifecycle, not the fragment's, so it stops with the view.
        viewLifecycleOwner.lifecycle.addObserver(binding!!.widgetInputPanel)

        val config = TextInputPanelViewConfig(
            false,
            true,
            false,
            false,
            ResUtils.getString(R.string.text_input_your_qusition)
        )
        binding!!.widgetInputPanel.init(
            requireActivity(),
            this,
            mSharedViewModel,
            mHomePresenter!!,
            config
        )

        // The view model is scoped to the activity, so its panel status can still hold another
        // page's value; it is reset here and again after the child is created in initData.
        mSharedViewModel!!.inputPanelStatus.value = 0
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView sizes fragmentContainer before initData commits the child fragment into it.
        initView()
        initData()
        SensorsDataUtils.trackByShow("jz_aq_xiaozhi_ask_pageloading", null)
    }

    /**
     * Only read by initView, so it must be called before onViewCreated; later calls do not change
     * the current header.
     */
    fun setHeaderBitmap(paddingTop: Int, bitmap: Bitmap?) {
        mTopPadding = paddingTop
        mBitmap = bitmap
    }

    private fun initData() {
        // Bundle.getString returns the default when the key is missing or holds null, so a null
        // uuid from newInstance falls back to the shared model's csId.
        mUUID = requireArguments().getString("uuid", mSharedViewModel!!.csId)
        mPageFrom = requireArguments().getString(KEY_PAGE_FROM, PAGE_FROM_CHAT)

        // A missing "params" entry yields null, which is passed on to the child as is.
        stepInfoParams = requireArguments().getSerializable("params") as StepInfoParams?

        replaceFragment(mUUID)
        mSharedViewModel!!.inputPanelStatus.value = 0
    }

    private fun replaceFragment(uuid: String?) {
        // Keeps the method idempotent: a second call leaves the existing child and shared state
        // alone.
        if (lastFragment != null) {
            return
        }
        MicrosoftTtsSpeaker.getInstance().stop()
        lastFragment = TopicChatFragment.newInstance(uuid, stepInfoParams)
        // The transaction is committed only while attached to an activity, but the shared state
        // below is reset either way.
        if (activity != null) {
            childFragmentManager.beginTransaction()
                .replace(binding!!.fragmentContainer.id, lastFragment!!)
                .commit()
        }
        mSharedViewModel!!.remoteInputStatus.value = 1
        mSharedViewModel!!.conversationStatus.value = AskConvStatus.DEFAULT.intValue()
        mSharedViewModel!!.sendEnable.value = true
        // On the first call mHelper is still null, so this does nothing; initInputHelper attaches
        // the helper itself once it is built.
        setChatFragmentHelper()
        initInputHelper()
        mSharedViewModel!!.inputSuggestions.value = null
    }

    /**
     * Zero while no child exists, so dismiss callbacks can run before the chat is created.
     */
    val msgCount: Int
        get() : Int {
           return lastFragment?.getMsgCount() ?: 0
        }

    private fun initView() {
        Loger.d(TAG, "initView mUUID: ${mSharedViewModel!!.chatUuidParams.value}")

        // Without a bitmap the header is 180dp; with one it is 80dp plus the bitmap height,
        // clamped to the view's min and max height, e.g. at density 3 a 300px bitmap gives
        // 240+300=540px before clamping.
        var topHeight = XesDensityUtils.dp2px(180f)
        if (mBitmap != null) {
            topHeight = XesDensityUtils.dp2px(80f) + mBitmap!!.height
            topHeight = maxOf(
                binding!!.logicTitle.minimumHeight,
                minOf(binding!!.logicTitle.maxHeight, topHeight)
            )
        }

        // Remaining height after the header and 134dp, e.g. 2400 - 540 - 402 = 1458px at density
        // 3.
        var chatHeight =
            XesScreenUtils.getScreenHeight() - topHeight - XesDensityUtils.dp2px(134f)

        binding!!.logicTitle.layoutParams!!.height = topHeight
        // Assigning layoutParams back requests a new layout; changing height on the existing
        // object alone does not.
        binding!!.logicTitle.layoutParams = binding!!.logicTitle.layoutParams
        binding!!.fragmentContainer.layoutParams!!.height = chatHeight
        binding!!.fragmentContainer.layoutParams = binding!!.fragmentContainer.layoutParams

        // On ACTION_DOWN the input state is cleared first; the event is consumed only when a
        // dismiss listener exists, otherwise false lets it pass through.
        binding!!.logicTitle.setOnTouchListener { _, event ->
            if (event!!.action == MotionEvent.ACTION_DOWN) {
                clearInputStatus()
                if (onDismissListener != null) {
                    onDismissListener!!.onRequestDismiss(msgCount)
                    return@setOnTouchListener true
                }
            }
            false
        }
        // Same dismiss path as the header touch, but always clears input state even without a
        // listener.
        binding!!.ivClose.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                clearInputStatus()
                if (onDismissListener != null) {
                    onDismissListener!!.onRequestDismiss(msgCount)
                }
            }
        })

        if (mBitmap != null) {
            // Top padding is the caller's value plus 5dp; MATRIX scale type draws the bitmap
            // through the image matrix instead of fitting it to the view.
            binding!!.logicTitle.setPadding(
                binding!!.logicTitle.paddingLeft,
                mTopPadding + XesDensityUtils.dp2px(5f),
                binding!!.logicTitle.paddingRight,
                binding!!.logicTitle.paddingBottom
            )
            binding!!.logicTitle.scaleType = ImageView.ScaleType.MATRIX
            binding!!.logicTitle.setImageBitmap(mBitmap)
            binding!!.logicTitle.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.shape_topic_detail_header_bg,
                null
            )
            binding!!.logicTitle.foreground = ResourcesCompat.getDrawable(
                resources,
                R.drawable.shape_topic_detail_header_fg,
                null
            )
        }

        binding?.widgetInputPanel?.setInputListener(object : TextInputPanelView.InputListener {
            override fun onRefreshInputMenu() {}
            override fun onSetFooterPlaceHolder(height: Int, keyboardVisible: Boolean) {

            }

            override fun onSendMessage(msg: String?, ossInfo: AudioOssInfo?) {
                // Null or empty text is dropped, and sending needs the child to exist.
                if (TextUtils.isEmpty(msg)) return
                if (lastFragment != null) {
                    sendMessage(ossInfo, msg)
                }
            }

        })
    }


    /**
     * Set by the host; receives the dismiss request, the dismissed notice from onDestroyView and a
     * notice after each sent message.
     */
    private var onDismissListener: OnStepAskListener? = null

    fun setOnDismissListener(listener: OnStepAskListener?) {
        onDismissListener = listener
    }

    /**
     * onRequestDismiss comes from the header touch or close button, onDismissed from
     * onDestroyView, and onRevNewRemoteMessage from sendMessage; each dismiss call passes the
     * current msgCount.
     */
    interface OnStepAskListener {
        fun onRequestDismiss(messageCount: Int)
        fun onDismissed(messageCount: Int)
        fun onRevNewRemoteMessage()
    }

    /**
     * ITopicHomeView members with no behaviour on this page.
     */
    override fun share() {}
    override fun switchTeacher() {}
    override fun onCoverPageShow() {}

    /**
     * Called from the helper's onKeyboard callback.
     */
    fun onKeyboardShown() {
        scrollToBottom()
    }

    fun onKeyboardHidden() {
    }

    private fun initInputHelper() {
        // Skipped while a helper exists or the fragment is detached, so repeated onResume calls
        // build at most one helper.
        if (mHelper == null && activity != null) {
            mHelper = PanelSwitchHelper.Builder(this)
                .addViewClickListener(object : OnViewClickListener {
                    override fun onClickBefore(v: View?) {
                    }
                })
                .addContentScrollMeasurer(object : ContentScrollMeasurer {
                    // Shifts the helper's default scroll by the child's unfilled list height, the
                    // panel height and 42dp, e.g. at density 3: 800 - 300 + 150 - 126 = 524px;
                    // without a binding, child or context the default is returned unchanged.
                    override fun getScrollDistance(defaultDistance: Int): Int {
                        var result = defaultDistance
                        if (binding != null && lastFragment != null && context != null) {

                            if (binding != null && lastFragment != null && context != null) {
                                val panelHeight: Int = binding?.widgetInputPanel?.measuredHeight ?: 0
                                val keyboardHeight =
                                    panelHeight
                                result = (defaultDistance -
                                        lastFragment!!.rvSmoothingAssist!!.unfilledHeight
                                        + keyboardHeight - DensityUtil.dip2px(context, 42f))
                            }
                        }
                        return result
                    }

                    // Id of the list view, inside the child's layout, that the helper scrolls.
                    override fun getScrollViewId(): Int {
                        return R.id.list
                    }
                })
                .addPanelChangeListener(object : OnPanelChangeListener {
                    override fun onPanel(panel: IPanelView?) {}
                    override fun onPanelSizeChange(
                        panel: IPanelView?,
                        portrait: Boolean,
                        oldWidth: Int,
                        oldHeight: Int,
                        width: Int,
                        height: Int
                    ) {
                    }

                    // Keeps the panel's own keyboard flag in step with the helper's keyboard and
                    // none states.
                    override fun onKeyboard() {
                        binding?.widgetInputPanel?.setKeyboardVisible(true)
                        onKeyboardShown()
                    }

                    override fun onNone() {
                        binding?.widgetInputPanel?.setKeyboardVisible(false)
                        onKeyboardHidden()
                    }
                })
                .logTrack(false) //是否开启调试日志
                .build()

            // Attaches the new helper to the child, which replaceFragment could not do while
            // mHelper was null.
            setChatFragmentHelper()
        }
    }

    /**
     * Needs both the child and the helper; whichever is created second triggers the attach.
     */
    private fun setChatFragmentHelper() {
        if (lastFragment != null && mHelper != null) {
            lastFragment!!.attachRvHelper(mHelper!!)
        }
    }

    /**
     * Delegates to the child's scrollToHeader and does nothing before the child exists.
     */
    private fun scrollToBottom() {
        if (lastFragment != null) {
            lastFragment!!.scrollToHeader()
        }
    }

    /**
     * Registered on the activity's fragment manager here and removed in onStop, so it is only
     * active while started.
     */
    override fun onStart() {
        super.onStart()
        if (activity != null) {
            requireActivity().supportFragmentManager.addFragmentOnAttachListener(fragmentOnAttachListener)
        }
    }

    /**
     * The listener gets msgCount while the child still exists; then the child, presenter and
     * speaker are cleaned up and the binding is released last.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (onDismissListener != null) {
            onDismissListener!!.onDismissed(msgCount)
        }
        Loger.d(TAG, "onDestroyView")
        mSharedViewModel!!.remoteInputStatus.value = 1
        lastFragment!!.doBeforeExit()
        mHomePresenter!!.destroy()
        MicrosoftTtsSpeaker.getInstance().stop()
        binding = null
        if (mBitmap != null) {
            mBitmap = null
        }
    }

    /**
     * Safe calls because the activity's fragment manager can attach fragments after this view's
     * binding is cleared.
     */
    var fragmentOnAttachListener: FragmentOnAttachListener =
        FragmentOnAttachListener { _, fragment -> //其他页面附着时停止语音输入
            if (fragment !is TopicChatFragment && fragment !is TopicMainFragment) {
                binding?.widgetInputPanel?.doStopAsrAction()
            }
        }

    /**
     * Detaches the helper from the child, recycles the panel layout and drops the helper so
     * initInputHelper builds a new one.
     */
    private fun clearInputStatus() {
        lastFragment!!.detachRvHelper()
        binding!!.panelSwitchLayout.recycle()
        mHelper = null
    }

    /**
     * Sends through the child, then notifies the dismiss listener, then records a tracking event
     * when training data is present.
     */
    private fun sendMessage(ossInfo: AudioOssInfo?, message: CharSequence?) {
        if (lastFragment == null) return

        val inputTag: AskLabel? = mSharedViewModel!!.inputKnowledgeTag.value
        if (inputTag != null && inputTag.tType == AskTagType.KNOWLEDGE.intValue()) {
            // 有知识点标签，就以标签来发送
            mSharedViewModel!!.inputKnowledgeTag.value = null
            lastFragment!!.sendMessageWithTag(inputTag, message)
        } else {
            lastFragment!!.sendMessage(ossInfo, message)
        }

        if (onDismissListener != null) {
            onDismissListener!!.onRevNewRemoteMessage()
        }

        // Each tracking field is added only when non-null; knowledge_type takes its first value
        // for the preparation mode and the second for any other non-null mode.
        val value = mSharedViewModel?.mTrainingSensorData?.value
        if (value != null) {
            val trackingParams = JSONObject()
            if (value.sessionId != null) {
                trackingParams.put("practiceId", value.sessionId)
            }
            if (value.questionId != null) {
                trackingParams.put("questionId", value.questionId)
            }
            if (value.originPage != null) {
                trackingParams.put("origin_page", value.originPage)
            }
            if (value.practiceMode != null) {
                if (value.practiceMode == ExerMainBean.MODE_PREPARATION) {
                    trackingParams.put("knowledge_type", "kd")
                } else {
                    trackingParams.put("knowledge_type", "zsd")
                }
            }

            SensorsDataUtils.trackByClick(
                "jz_prac_askxz_message_click",
                trackingParams
            )
        }
    }

    override fun onResume() {
        super.onResume()
        mHomePresenter!!.resume()
        // Rebuilds the helper that onPause cleared.
        initInputHelper()
    }

    override fun onPause() {
        super.onPause()
        mHomePresenter!!.pause()
        if (mHelper != null) {
            // A shown panel is reset before the helper is cleared so the layout is not left in
            // panel state.
            if (mHelper!!.isPanelState) {
                mHelper!!.resetState()
            }
            clearInputStatus()
        }
    }

    override fun onStop() {
        super.onStop()
        // Speech recognition and playback are stopped when the page is no longer visible, matching
        // the listener removal below.
        mHomePresenter?.stopAsr()
        MicrosoftTtsSpeaker.getInstance().stop()
        if (activity != null) {
            requireActivity().supportFragmentManager.removeFragmentOnAttachListener(
                fragmentOnAttachListener
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Loger.d(TAG, "onDestroy")
    }

    companion object {
        val TAG: String = TopicExplainDetailFragment::class.java.simpleName

        const val KEY_PAGE_FROM = "page_from"

        const val PAGE_FROM_CHAT = "chat"
        const val PAGE_FROM_TRAINING = "training"

        private const val EXTRA_INPUT = "extra_input"

        /**
         * pageFrom defaults to the chat value; a null uuid is stored as null and replaced in
         * initData.
         */
        fun newInstance(
            uuid: String?,
            stepInfoParams: StepInfoParams?,
            pageFrom: String = PAGE_FROM_CHAT
        ): TopicExplainDetailFragment {
            val fragment = TopicExplainDetailFragment()
            val bundle = Bundle()
            bundle.putString(KEY_PAGE_FROM, pageFrom)
            bundle.putString("uuid", uuid)
            bundle.putSerializable("params", stepInfoParams)
            fragment.arguments = bundle
            return fragment
        }
    }
}
