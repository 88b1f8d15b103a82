/*
 * Hosts the ask screen. It inflates a layout with a text-input panel and puts a TopicChatFragment
 * into fragment_container each time the activity-scoped shared view model publishes a new chat
 * UUID. A PanelSwitchHelper reports keyboard show and hide to the input panel and the bottom menu.
 * Three activity-scoped view models (shared, error-notebook, input-menu) carry the state: the
 * fragment observes their LiveData, and whenever a page is replaced it writes reset values back
 * into the shared model. Menu buttons are recomputed through refreshInputMenu, which mutates the
 * current menu bean in place and reassigns it so its observers redraw.
 */
package com.elbevio.ubiqask.modules.topic.ui.pageport

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.view.panel.IPanelView
import com.elbevio.ubiqask.base.BaseChatFragment
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.presenter.ask.IKeyboardInputPresenter
import com.elbevio.ubiqask.basechat.chat.presenter.ask.KeyboardInputPresenter
import com.elbevio.ubiqask.basechat.chat.view.IHomePage
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.AskQuestionFromType
import com.elbevio.ubiqask.modules.exerciseprecision.popup.AddErrorListTipsPopUp
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentHomeAskBinding
import com.elbevio.ubiqask.modules.metahome.databinding.IncludeInputExtPanelBinding
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskTagType
import com.elbevio.ubiqask.modules.topic.ui.TopicActivity
import com.elbevio.ubiqask.modules.topic.ui.xiaolai.VideoTopicActivity
import com.elbevio.ubiqask.modules.topic.view.ITopicHomeView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.elbevio.ubiqask.modules.topic.widget.input.InputMenuPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelViewConfig
import com.elbevio.ubiqask.modules.widget.discussionavatarview.DensityUtil
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主要的页面，用来构建发送交互
 *
 */
class TopicMainFragment : BaseChatFragment(), IHomePage, ITopicHomeView {

    /**
     * Created in onCreateView and handed to the input panel; onResume calls resume on it and
     * onDestroy calls destroy, both through a non-null assertion.
     */
    private var mHomePresenter: IKeyboardInputPresenter? = null
    /**
     * Obtained from the activity's ViewModelProvider, so the activity and its other fragments
     * share the same instance. The chat UUID, conversation info, question id, teacher data and
     * status flags read here all come from it.
     */
    private var mSharedViewModel: AskSharedViewModel? = null

    /**
     * Drives adding to and deleting from the error notebook, the added-state bean and the
     * tips-popup flags.
     */
    private var errorBookViewModel: ErrorNotebookViewModel? = null
    /**
     * Holds inputMenuBeanLD, whose bean refreshInputMenu edits in place before reassigning it.
     */
    private var inputMenuPanelViewModel: InputMenuPanelViewModel? = null

    /**
     * Singleton popup, fetched lazily in initView and again just before it is shown.
     */
    private var addErrorListTipsPopUp: AddErrorListTipsPopUp? = null

    /**
     * Set to null in onDestroyView. Callbacks reach the view through binding?., so they do nothing
     * once the view is gone.
     */
    private var binding: FragmentHomeAskBinding? = null
    /**
     * Built once by initInputHelper, which returns early while this is non-null; it is set to null
     * when otherInputPageShowing emits 0, so the helper is rebuilt.
     */
    private var mHelper: PanelSwitchHelper? = null

    // 显示本次聊天记录fragment
    private var lastFragment: TopicChatFragment? = null
    /**
     * UUID of the chat page now shown; replaceFragment compares each new emission against it.
     */
    private var mUUID: String? = null

    /**
     * Extension panel of the input widget, holding the retell and new-start buttons wired in
     * initView.
     */
    private var inputExtBinding: IncludeInputExtPanelBinding? = null

    private var inputMenuPanel: InputMenuPanelView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so onLoginEvent can arrive while no view
        // exists; it uses binding?. for that case.
        EventBus.getDefault().register(this)
    }

    /**
     * Added in onStart and removed in onStop. When any fragment attaches to the activity's
     * fragment manager, speech recognition in the input panel stops. Chat pages and this fragment
     * are skipped, so swapping the chat page does not cancel recognition.
     */
    private val fragmentOnAttachListener = FragmentOnAttachListener { _, fragment ->
        if (fragment is TopicChatFragment || fragment is TopicMainFragment) {
            return@FragmentOnAttachListener
        }
        binding?.widgetInputPanel?.doStopAsrAction()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The presenter and all three view models must exist before init below, because the input
        // panel receives them as non-null values.
        mHomePresenter = KeyboardInputPresenter()
        mSharedViewModel = ViewModelProvider(requireActivity())[AskSharedViewModel::class.java]
        errorBookViewModel =
            ViewModelProvider(requireActivity())[ErrorNotebookViewModel::class.java]
        inputMenuPanelViewModel =
            ViewModelProvider(requireActivity())[InputMenuPanelViewModel::class.java]
        binding = FragmentHomeAskBinding.inflate(inflater, container, false)
        inputExtBinding = binding!!.widgetInputPanel.inputExtPanel
        inputMenuPanel = binding!!.widgetInputPanel.inputMenuPanel
        // Ties the input panel to the view lifecycle, not the fragment lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(binding!!.widgetInputPanel)
        // Photo input is enabled only when the activity was opened with a "from" extra equal to
        // HISTORY.
        val enablePhoto: Boolean = isPageFromHistory()
        val config = TextInputPanelViewConfig(enablePhoto)
        binding!!.widgetInputPanel.init(
            requireActivity(),
            this,
            mSharedViewModel!!,
            mHomePresenter!!,
            config
        )
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView registers the listeners and menu observers first. The UUID observer from
        // initData then replaces pages into an already wired screen; LiveData delivers to it once
        // the view lifecycle reaches STARTED.
        initView()
        initData()
        initObserver()
    }

    /**
     * 存储UUID,并替换当前页面内容
     */
    private fun initData() {
        // Null UUIDs are ignored. The log prints the previous UUID, and mUUID is assigned only
        // after replaceFragment, because replaceFragment compares the new value against the old
        // one.
        mSharedViewModel!!.chatUuidParams.observe(viewLifecycleOwner) {
            it?.let {
                Loger.d(TAG, "UUID 改变：$mUUID")
                replaceFragment(it)
                mUUID = it
            }
        }
    }

    // 这里的包装类，顶部选择老师的点击事件
    override fun switchTeacher() {
        // Does nothing until the first chat page exists; share below behaves the same way.
        lastFragment?.switchTeacher()
    }

    // 顶部分享点击事件
    override fun share() {
        lastFragment?.share()
    }

    // 向容器中放入新的fragment，并保存为新的
    private fun replaceFragment(uuid: String) {
        // Once lastFragment is set, a chatUuidParams emission with the same UUID as the current
        // page is logged but does not replace the page.
        if (lastFragment != null && uuid == mUUID) {
            return
        }
        // True only for the first replacement in this fragment instance, so the
        // otherInputPageShowing observer is registered once rather than once per page.
        val firstPage = lastFragment == null
        // 切换页面时停止语音播放
        MicrosoftTtsSpeaker.getInstance().stop()
        lastFragment = TopicChatFragment.newInstance(uuid)
        // An emission of 0 drops the panel helper, builds a new one (which attaches itself to the
        // current page) and resets the current chat page.
        if (firstPage) mSharedViewModel!!.otherInputPageShowing.observe(viewLifecycleOwner) {
            it?.let { type ->
                if (type == 0) {
                    mHelper = null
                    initInputHelper()
                    if (lastFragment != null) {
                        lastFragment!!.resetIView()
                    }
                }
            }
        }
        // This observer only logs create and destroy events of the new page.
        lastFragment?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                Loger.d(TAG, "onStateChanged: ON_DESTROY")
            } else if (event == Lifecycle.Event.ON_CREATE) {
                Loger.d(TAG, "onStateChanged: ON_CREATE")
            }
        })
        // When the fragment is detached the commit is skipped, but lastFragment still points to
        // the new page.
        if (activity != null) {
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, lastFragment!!).commit()
        }
        // Resets shared state for the new conversation. Setting conversationStatus to DEFAULT
        // triggers refreshInputMenu through initObserver. With DEFAULT, getNotebookVisible returns
        // false, and getTakeAgainVisible returns false because the status is not END, so both menu
        // buttons hide.
        mSharedViewModel!!.remoteInputStatus.value = 1
        mSharedViewModel!!.conversationStatus.value = AskConvStatus.DEFAULT.intValue()
        mSharedViewModel!!.sendEnable.value = true
        mSharedViewModel!!.inputSuggestions.value = null
        // If a helper exists it is attached to the new page here. Otherwise initInputHelper builds
        // one and attaches it at its own end, so the page gets a helper either way while an
        // activity is present.
        setChatFragmentHelper()
        initInputHelper()
        binding?.widgetInputPanel?.resetView()
    }

    /**
     * 弹出其他页面时停止语音识别
     */
    override fun popupOtherPage() {
        binding?.widgetInputPanel?.doStopAsrAction()
    }

    // 移除当前聊天页面
    override fun closeParentPage() {
        // Only the chat page is removed; lastFragment keeps its reference, so replaceFragment will
        // build a new page only for a different UUID.
        if (lastFragment != null) {
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.remove(lastFragment!!).commit()
        }
    }

    private fun initView() {
        Loger.d(TAG, "initView mUUID: ${mSharedViewModel!!.chatUuidParams.value}")

        // Fetches the shared popup instance once; initObserver repeats this check before showing
        // it.
        if (addErrorListTipsPopUp == null) addErrorListTipsPopUp =
            AddErrorListTipsPopUp.getInstance()

        // The message tip opens the error-history module with showBackImg set to true; the enter
        // tip opens the settings module.
        addErrorListTipsPopUp?.setOnPopupClickListener(object :
            AddErrorListTipsPopUp.OnPopupClickListener {
            override fun onMessageTipsClick() {
                val bundle = Bundle()
                bundle.putBoolean("showBackImg", true)
                EvriRexRouter.startModule(context, "/gpthome/newerrorhistory/xrsmodule", bundle)
            }

            override fun onMessageEnterTipsClick() {
                EvriRexRouter.startModule(context, "/live/setting/xesmodule")
            }

        })

        inputMenuPanel?.let {
            it.setOnMenuClickListener(object : InputMenuPanelView.OnMenuClickListener {
                // isAdded true deletes the current question from the notebook. Otherwise it
                // records the teacher type (when known) and adds the question with its psId.
                // Nothing is sent when questionId or psId is null.
                override fun onNotebookAddClick(isAdded: Boolean) {
                    if (isAdded) {
                        mSharedViewModel?.questionId?.let { qId ->
                            errorBookViewModel?.deleteErrorFromList(qId)
                        }
                    } else {
                        getTeacherType()?.let { type -> errorBookViewModel?.setBuryingPoint(type) }

                        mSharedViewModel?.questionId?.let { qId ->
                            mSharedViewModel?.psId?.let { psid ->
                                errorBookViewModel?.addToErrorNotebook(qId, psid)
                            }
                        }
                    }
                }

                override fun onTakePhotoClick() {
                    // The take-photo-again button only finishes the host activity.
                    activity?.finish()
                }
            })
        }

        initInputMenuPanelView()

        // Sets the notebook flag on the current detail bean from isAddWrong == 1. It then
        // reassigns the same bean so the initInputMenuPanelView observer copies the flag into the
        // menu, and finally refreshes the menu with the conversation's own status.
        mSharedViewModel!!.conversationInfo.observe(viewLifecycleOwner) {
            it?.let {
                val isAddWrong = it.isAddWrong
                errorBookViewModel?.errorBookDetailLD?.value?.isNotebookAdded = isAddWrong == 1
                errorBookViewModel?.errorBookDetailLD?.let { ld -> ld.value = ld.value }
                refreshInputMenu(it.status)
            }
        }

        // Hides the menu and asks the host to start a new conversation; the cast requires the host
        // to be a TopicActivity. Afterwards it re-queries whether the current question is in the
        // notebook.
        inputExtBinding!!.llRetell.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(view: View) {
                if (activity != null) {
                    inputMenuPanel?.visibility = View.GONE
                    (activity as TopicActivity?)!!.createNewConv()
                    mSharedViewModel?.questionId?.let {
                        errorBookViewModel?.checkIsAddedNotepad(it)
                    }
                }
            }
        })
        // Marks the start button as clicked in the shared model and re-queries the notebook state
        // for the current question.
        inputExtBinding!!.llNewStart.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                mSharedViewModel?.isInputStartBtnClicked?.value = true
                mSharedViewModel?.questionId?.let {
                    errorBookViewModel?.checkIsAddedNotepad(it)
                }
            }
        })

        binding?.widgetInputPanel?.setInputListener(object : TextInputPanelView.InputListener {
            override fun onSendMessage(text: String?, audioOssInfo: AudioOssInfo?) {
                // Null or empty text is dropped, as is any text sent before a chat page exists.
                if (!TextUtils.isEmpty(text) && lastFragment != null) {
                    sendMessage(audioOssInfo, text)
                }
            }

            override fun onSetFooterPlaceHolder(height: Int, isUp: Boolean) {
            }

            override fun onRefreshInputMenu() {
                refreshInputMenu(null)
            }
        })
    }

    /**
     * 软键盘起
     */
    fun onKeyboardShown() {
        // scrollToBottom calls the page's scrollToHeader. Because onKeyboard sets the keyboard
        // flag before calling here, the refresh hides both menu buttons while the keyboard is up.
        scrollToBottom()
        refreshInputMenu(null)
    }

    /**
     * 软键盘消失
     */
    fun onKeyboardHidden() {
        // With the keyboard hidden, both buttons are recomputed from the stored conversation
        // status.
        refreshInputMenu(null)
    }

    private fun initInputHelper() {
        // Keeps a single helper and needs an attached activity.
        if (mHelper != null || activity == null) {
            return
        }
        mHelper = PanelSwitchHelper.Builder(this)
            .addViewClickListener {
            }
            .addContentScrollMeasurer(object : ContentScrollMeasurer {
                // Adjusts the panel library's scroll distance by the chat list's unfilled height
                // and the input panel's height, minus 42dp. Example: default 600, unfilled 200,
                // panel 300, and 42dp converting to 126px gives 600 - 200 + 300 - 126 = 574. The
                // default is returned when the binding, page or context is missing.
                override fun getScrollDistance(defaultDistance: Int): Int {
                    var distance = defaultDistance
                    if (binding != null && lastFragment != null && context != null) {
                        val measuredHeight = binding?.widgetInputPanel?.measuredHeight ?: 0
                        distance = (distance - lastFragment!!.rvSmoothingAssist!!.unfilledHeight
                                + measuredHeight
                                - DensityUtil.dip2px(context!!, 42f))
                    }
                    return distance
                }

                // Tells the helper which view inside the chat page to scroll.
                override fun getScrollViewId(): Int {
                    return R.id.list
                }
            })
            .addPanelChangeListener(object : OnPanelChangeListener {
                override fun onKeyboard() {
                    // The keyboard flag must be set before the refresh, because both visibility
                    // getters return false while it is true.
                    binding?.widgetInputPanel?.setKeyboardVisible(true)
                    onKeyboardShown()
                }

                override fun onNone() {
                    binding?.widgetInputPanel?.setKeyboardVisible(false)
                    onKeyboardHidden()
                }

                override fun onPanel(panel: IPanelView?) {
                }

                override fun onPanelSizeChange(
                    panel: IPanelView?,
                    portrait: Boolean,
                    oldWidth: Int,
                    oldHeight: Int,
                    width: Int,
                    height: Int
                ) {
                }
            })
            .logTrack(false)
            .build()
        // Attaches the freshly built helper to whichever chat page is current.
        setChatFragmentHelper()
    }

    /**
     * 将面板切换辅助类绑定到聊天页面
     */
    private fun setChatFragmentHelper() {
        // Both must exist; replaceFragment and initInputHelper each call this, so whichever of
        // page or helper comes second makes the attachment.
        if (lastFragment != null && mHelper != null) {
            lastFragment!!.attachRvHelper(mHelper)
        }
    }

    private fun initInputMenuPanelView() {
        // Mirrors the notebook-added flag of the detail bean into the menu button state.
        errorBookViewModel?.errorBookDetailLD?.observe(viewLifecycleOwner) {
            it?.let {
                inputMenuPanel?.isNotebookAdded = it.isNotebookAdded
            }
        }
        // Applies the visibility flags that refreshInputMenu writes into the bean.
        inputMenuPanelViewModel?.inputMenuBeanLD?.observe(viewLifecycleOwner) {
            it?.let {
                inputMenuPanel?.setAddToNotebookVisible(it.addToNotebookVisible)
                inputMenuPanel?.takePhoneAgainVisible = it.takePhoneAgainVisible
            }
        }
        errorBookViewModel?.initErrorNotebook(false)
        // The initial visibility is computed with null, so it comes from conversationInfo's stored
        // status.
        inputMenuPanelViewModel?.initPanel(getNotebookVisible(null))
    }

    private fun initObserver() {
        // Every status change recomputes both menu buttons.
        mSharedViewModel?.conversationStatus?.observe(viewLifecycleOwner) { value ->
            refreshInputMenu(value)
        }
        errorBookViewModel?.neesShowTips?.observe(viewLifecycleOwner) {
            // The popup is shown only when tips are requested, the added count is above zero and
            // the current bean is marked as added.
            if (it) { // 判断弹出条件1：需要展示提示
                if (errorBookViewModel?.errorBookDetailLD?.value?.addedCount!! > 0) { // 判断弹出条件2：收录数量大于0
                    if (errorBookViewModel?.errorBookDetailLD?.value?.isNotebookAdded == true) { // 判断弹出条件3：如果收录状态为已收录
                        inputMenuPanel?.isNotebookAdded = true
                        // 5秒后关闭提示弹窗
                        mHandler.postDelayed({
                            addErrorListTipsPopUp?.dismissPopup()
                        }, 5000)
                        if (addErrorListTipsPopUp == null) addErrorListTipsPopUp =
                            AddErrorListTipsPopUp.getInstance()
                        // The popup is anchored to the chat page container.
                        addErrorListTipsPopUp?.showPopup(
                            requireActivity(),
                            binding?.fragmentContainer!!,
                            "",
                            true,
                            0,
                            0
                        )
                    }
                }
            }
        }

        // A successful delete clears the added state of the notebook button.
        errorBookViewModel?.isDeleteSuccess?.observe(viewLifecycleOwner) {
            if (it) {
                inputMenuPanel?.isNotebookAdded = false
            }
        }
    }

    /**
     * 刷新聊天下方按钮
     *
     * @param status   当前单聊状态,[AskConvStatus]，如果传入null,则取当前值
     */
    private fun refreshInputMenu(status: Int?) {
        // Edits the bean in place. If the LiveData holds no bean nothing is set, but the
        // reassignment below still runs and notifies observers.
        inputMenuPanelViewModel?.inputMenuBeanLD?.value?.takePhoneAgainVisible =
            getTakeAgainVisible(status)
        inputMenuPanelViewModel?.inputMenuBeanLD?.value?.addToNotebookVisible =
            getNotebookVisible(status)
        inputMenuPanelViewModel?.inputMenuBeanLD?.let { ld -> ld.value = ld.value }
    }

    /**
     * Checks run in this order, each returning false: keyboard shown; no status from the argument
     * or from conversationInfo; teacher type XIAO_ZHI; a pending KNOWLEDGE tag; sample question
     * source or DEFAULT status. Example: status END, a different teacher, no tag and a non-sample
     * source give true.
     */
    private fun getNotebookVisible(status: Int?): Boolean {
        if (binding?.widgetInputPanel?.isKeyboardShown == true) {
            return false
        }
        var convStatus = status
        if (convStatus == null) {
            convStatus = mSharedViewModel?.conversationInfo?.value?.status
        }
        if (convStatus == null) {
            return false
        }

        // 如果老师是小智老师，不显示错题本收录按钮
        if (getTeacherType() != null && getTeacherType() == TeacherType.XIAO_ZHI.intValue()) {
            return false
        }

        // 关联知识点的问答
        if (mSharedViewModel?.inputKnowledgeTag?.value != null
            && mSharedViewModel?.inputKnowledgeTag?.value!!.tType == AskTagType.KNOWLEDGE.intValue()
        ) {
            return false
        }

        // 样例来源的问题不显示错题本收录按钮
        val isSample = mSharedViewModel?.configBean?.value != null && mSharedViewModel?.configBean?.value?.questionSource == AskQuestionFromType.SAMPLE.intValue()
        return !(isSample || convStatus == AskConvStatus.DEFAULT.intValue())
    }

    /**
     * True only when the keyboard is hidden, the status is END, psType is not 5, pageFrom is
     * DEFAULT or SAMPLE, and the teacher type is XIAO_SI. A null pageFrom matches neither value
     * and gives false. On success it also writes true straight into the bean.
     */
    private fun getTakeAgainVisible(convStatus: Int?): Boolean {
        if (binding?.widgetInputPanel?.isKeyboardShown == true) {
            return false
        }
        val isFromDoubtCourse = mSharedViewModel?.conversationInfo?.value?.psType == 5
        val pageFrom = mSharedViewModel?.topicParamMutableLiveData?.value?.pageFrom
        var status = convStatus
        if (status == null) {
            status = mSharedViewModel?.conversationInfo?.value?.status
        }
        if (status == null) {
            return false
        }
        if (status == AskConvStatus.END.intValue()) {
            val teacherType = getTeacherType()
            if (!isFromDoubtCourse && (pageFrom == AskPageReference.DEFAULT.intValue() || pageFrom == AskPageReference.SAMPLE.intValue())) {
                if (teacherType != null && teacherType == TeacherType.XIAO_SI.intValue()) {
                    inputMenuPanelViewModel?.inputMenuBeanLD?.value?.takePhoneAgainVisible = true
                    return true
                }
            }
        }
        return false
    }

    /**
     * A KNOWLEDGE tag is cleared from the shared model before sending, so only this message
     * carries it. Any other tag, or no tag, sends plain text together with the audio info; the
     * tagged path passes no audio info.
     */
    private fun sendMessage(ossInfo: AudioOssInfo?, message: CharSequence?) {
        if (lastFragment == null) {
            return
        }
        val inputKnowledgeTag = mSharedViewModel!!.inputKnowledgeTag.value
        if (inputKnowledgeTag == null || inputKnowledgeTag.tType != AskTagType.KNOWLEDGE.intValue()) {
            lastFragment!!.sendMessage(ossInfo, message)
        } else {
            mSharedViewModel!!.inputKnowledgeTag.value = null
            lastFragment!!.sendMessageWithTag(inputKnowledgeTag, message)
        }
    }

    /**
     * Teacher type is taken from the topic parameters first, and from conversationInfo when those
     * parameters are absent or carry no teacher type.
     */
    private fun getTeacherType(): Int? {
        var teacherType = if (mSharedViewModel!!.topicParamMutableLiveData!!.value != null) {
            mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType
        } else {
            null
        }
        if (teacherType == null && mSharedViewModel!!.conversationInfo.value != null) {
            teacherType = mSharedViewModel!!.conversationInfo.value!!.teacherType
        }
        return teacherType
    }

    private fun scrollToBottom() {
        // The chat page's scrollToHeader is what moves the list to its latest end here.
        if (lastFragment != null) {
            lastFragment!!.scrollToHeader()
        }
    }

    override fun onStart() {
        super.onStart()
        if (activity != null) {
            // Paired with the removal in onStop, so the attach listener is active only while the
            // fragment is started.
            requireActivity().supportFragmentManager.addFragmentOnAttachListener(
                fragmentOnAttachListener
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Speech stops whenever the view is torn down; the binding is released after that.
        MicrosoftTtsSpeaker.getInstance().stop()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-queries whether the current question is already in the notebook, so the
        // button reflects changes made on other screens.
        mHomePresenter!!.resume()
        mSharedViewModel?.questionId?.let {
            errorBookViewModel?.checkIsAddedNotepad(it)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // 顶部页面为VideoTopicActivity时不停止语音播放
        val topActivity = BaseApplication.getInstance().singleActivityManager.topActivity
        if (topActivity !is VideoTopicActivity) {
            MicrosoftTtsSpeaker.getInstance().stop()
        }
        // The same EventBus post is made when tips are pending or a delete succeeded; only one
        // post is made even if both are true.
        if (errorBookViewModel?.neesShowTips?.value == true) {
            EventBus.getDefault().post("")
        } else if (errorBookViewModel?.isDeleteSuccess?.value == true) {
            EventBus.getDefault().post("")
        }
        if (activity != null) {
            requireActivity().supportFragmentManager.removeFragmentOnAttachListener(
                fragmentOnAttachListener
            )
        }
    }

    /**
     * Returns true when the panel helper consumed back to close the keyboard or a panel; false,
     * including when there is no helper, leaves back handling to the caller.
     */
    fun onBackPressed(): Boolean {
        if (mHelper != null) {
            if (mHelper!!.hookSystemBackByPanelSwitcher()) {
                return true
            }
        }
        return false
    }

    override fun onCoverPageShow() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters here to match the registration in onCreate, then destroys the presenter.
        EventBus.getDefault().unregister(this)
        mHomePresenter!!.destroy()
    }

    /**
     * Delivered on the main thread. A null event is ignored; otherwise the start-question button
     * is refreshed and the start flag is set as if the button had been clicked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginActionEvent?) {
        if (event == null) {
            return
        }
        binding?.widgetInputPanel?.refreshInputStartQuestionButton()
        mSharedViewModel?.isInputStartBtnClicked?.value = true
    }

    companion object {
        private const val TAG = "TopicMainFragment"
    }

    /**
     * The intent's "from" extra defaults to DEFAULT, so only an explicit HISTORY value gives true;
     * false while detached.
     */
    private fun isPageFromHistory(): Boolean = activity != null
            && requireActivity().intent.getIntExtra(
        "from",
        AskPageReference.DEFAULT.intValue()
    ) == AskPageReference.HISTORY.intValue()
}
