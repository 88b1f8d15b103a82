/*
 * Hosts a pad-mode ask page: a text input panel at the bottom and a LandTopicChatFragment that is
 * swapped into fragment_container each time the shared view model's chatUuidParams yields a new
 * UUID. Both view models come from the activity scope, so their LiveData is shared with other
 * fragments of the same activity. Text sent from the input panel is forwarded to the current chat
 * fragment, and changes to conversationStatus recompute whether the take-photo-again menu entry
 * shows. onCreateView must run before initView, initData and initObserver, because they
 * dereference the binding and view models with !!.
 */
package com.elbevio.ubiqask.modules.topic.ui.pageland

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elbevio.ubiqask.base.BaseChatFragment
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.presenter.ask.IKeyboardInputPresenter
import com.elbevio.ubiqask.basechat.chat.presenter.ask.KeyboardInputPresenter
import com.elbevio.ubiqask.basechat.chat.view.IHomePage
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentHomeAskLandBinding
import com.elbevio.ubiqask.modules.metahome.databinding.IncludeInputExtPanelBinding
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskTagType
import com.elbevio.ubiqask.modules.topic.domain.TopicParam
import com.elbevio.ubiqask.modules.topic.ui.domain.UiInputMenuPanelViewBean
import com.elbevio.ubiqask.modules.topic.ui.pageport.InputMenuPanelViewModel
import com.elbevio.ubiqask.modules.topic.ui.xiaolai.VideoTopicActivity
import com.elbevio.ubiqask.modules.topic.view.ITopicHomeView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.elbevio.ubiqask.modules.topic.widget.input.InputMenuPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelViewConfig
import com.evrirex.common.base.BaseApplication
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.log.Loger

class LandTopicMainFragment : BaseChatFragment(), IHomePage, ITopicHomeView {

    /**
     * Set in onCreateView and cleared in onDestroyView, so code that uses binding!! after the view
     * is destroyed throws.
     */
    private var binding: FragmentHomeAskLandBinding? = null
    private var inputExtBinding: IncludeInputExtPanelBinding? = null
    private var inputMenuPanel: InputMenuPanelView? = null

    /**
     * The chat fragment currently shown; null until the first UUID arrives, and every forwarding
     * method here does nothing while it is null.
     */
    private var lastFragment: LandTopicChatFragment? = null
    private var mHomePresenter: IKeyboardInputPresenter? = null
    private var mSharedViewModel: AskSharedViewModel? = null
    private var inputMenuPanelViewModel: InputMenuPanelViewModel? = null
    /**
     * UUID of lastFragment; it is assigned only after replaceFragment returns, so replaceFragment
     * still sees the previous UUID.
     */
    private var mUUID: String? = null

    companion object {
        private const val TAG = "LandTopicMainFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mHomePresenter = KeyboardInputPresenter()
        // Scoped to the activity rather than this fragment, so the chat fragment and other pages
        // of the activity get the same instances.
        mSharedViewModel = ViewModelProvider(requireActivity()).get(AskSharedViewModel::class.java)
        inputMenuPanelViewModel = ViewModelProvider(requireActivity()).get(InputMenuPanelViewModel::class.java)
        binding = FragmentHomeAskLandBinding.inflate(inflater, container, false)

        inputExtBinding = binding!!.widgetInputPanel.inputExtPanel
        inputMenuPanel = binding!!.widgetInputPanel.inputMenuPanel

        // Lets the input panel follow the view lifecycle rather than the fragment lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(binding!!.widgetInputPanel)

        val isPageFromHistory = isPageFromHistory()
        val inputConfig = TextInputPanelViewConfig(isPageFromHistory, false, true, false)
        //开启PAD模式
        inputConfig.isPad = true
        binding!!.widgetInputPanel.init(requireActivity(), this,
                mSharedViewModel, mHomePresenter!!, inputConfig)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initObserver()
    }

    private fun initData() {
        // Null values are skipped. Because mUUID is updated after replaceFragment, the log line
        // prints the previous UUID, not the new one.
        mSharedViewModel!!.chatUuidParams.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                Loger.d(TAG, "UUID 改变：${mUUID}")
                replaceFragment(it)
                mUUID = it
            }
        })
    }

    override fun onCoverPageShow() {

    }

    override fun switchTeacher() {
        lastFragment?.switchTeacher()
    }

    override fun share() {
        lastFragment?.share()
    }

    private fun replaceFragment(uuid: String) {
        // Once a chat fragment exists, a chatUuidParams value equal to the current UUID leaves it
        // in place; a different UUID builds a new LandTopicChatFragment.
        if (lastFragment != null && uuid == mUUID) return
        // Computed before lastFragment is reassigned, so it is true only for the very first chat
        // fragment.
        val firstPage = lastFragment == null
        // Stops speech still playing for the previous conversation before the new one is shown.
        MicrosoftTtsSpeaker.getInstance().stop()
        lastFragment = LandTopicChatFragment.newInstance(uuid)
        // This observer is registered inside replaceFragment, only for the first chat fragment, so
        // it is added at most once per fragment instance. A value of 0 resets the chat view; 1
        // and any other value do nothing.
        if (firstPage) mSharedViewModel!!.otherInputPageShowing.observe(viewLifecycleOwner) { showing: Int? ->
            if (showing != null) {
                if (showing == 0) {
                    if (lastFragment != null) {
                        lastFragment!!.resetIView()
                    }
                } else if (showing == 1) {
                }
            }
        }
        // Only logs the chat fragment's create and destroy events; it changes no state.
        lastFragment?.lifecycle?.addObserver(
                LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        Loger.d(TAG, "onStateChanged: ON_DESTROY")
                    } else if (event == Lifecycle.Event.ON_CREATE) {
                        Loger.d(TAG, "onStateChanged: ON_CREATE")
                    }
                })
        // If the fragment is detached, the new chat fragment is never committed, but the shared
        // state below is still reset.
        if (activity != null) {
            requireActivity().supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_container, lastFragment!!)
                    .commit()
        }
        // Resets shared state for the new conversation: remote input status 1, default
        // conversation status, sending enabled, and no input suggestions. setValue must run on the
        // main thread.
        mSharedViewModel!!.remoteInputStatus.setValue(1)
        //重置会话状态
        mSharedViewModel!!.conversationStatus.setValue(AskConvStatus.DEFAULT.intValue())
        mSharedViewModel!!.sendEnable.setValue(true)
        //清空输入联想词
        mSharedViewModel!!.inputSuggestions.setValue(null)
    }

    override fun popupOtherPage() {
        binding?.widgetInputPanel?.doStopAsrAction()
    }

    /**
     * Removes the chat fragment from the activity's fragment manager, the same manager
     * replaceFragment committed it to. State loss is allowed because this also runs from
     * onDestroyView, possibly after state has been saved.
     */
    override fun closeParentPage() {
        lastFragment?.let {
            requireActivity().supportFragmentManager
                    .beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
        }
    }

    /**
     * Active only between onStart and onStop. Attaching any fragment other than the chat fragment
     * or this one stops speech recognition.
     */
    private val fragmentOnAttachListener = FragmentOnAttachListener { fm, fragment ->
        // 任意fragment onAttach时:
        if (!(fragment is LandTopicChatFragment || fragment is LandTopicMainFragment)) {
            // * 停止语音输入
            binding?.widgetInputPanel?.doStopAsrAction()
        }
    }

    private fun initView() {
        Loger.d(TAG, "initView mUUID: " + mSharedViewModel!!.chatUuidParams.value)
        // The take-photo entry finishes the whole activity; the notebook entry is ignored.
        inputMenuPanel?.setOnMenuClickListener(object : InputMenuPanelView.OnMenuClickListener {
            override fun onTakePhotoClick() {
                activity?.finish()
            }

            override fun onNotebookAddClick(isAdded: Boolean) {
            }
        })
        // The starting bean hides both menu entries and carries no notebook detail.
        val uiInputMenuPanelViewBean = UiInputMenuPanelViewBean()
        uiInputMenuPanelViewBean.takePhoneAgainVisible = (false)
        uiInputMenuPanelViewBean.addToNotebookVisible = (false)
        uiInputMenuPanelViewBean.errorNotebookDetailBean = null
        // Set before the observer is added, so the observer receives this bean as soon as the view
        // becomes active.
        inputMenuPanelViewModel?.inputMenuBeanLD?.value = uiInputMenuPanelViewBean
        initInputMenuPanelView()
        // Precondition: the host must be a LandTopicActivity, or the cast throws. The click hides
        // the menu panel and starts a new conversation.
        inputExtBinding!!.llRetell.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(view: View) {
                if (activity != null) {
                    inputMenuPanel?.visibility = View.GONE
                    (activity as LandTopicActivity?)!!.createNewConv()
                }
            }
        })

        binding?.widgetInputPanel?.setInputListener(object : TextInputPanelView.InputListener {
            override fun onRefreshInputMenu() {
                // Passing null makes getTakeAgainVisible fall back to the status held in
                // conversationInfo.
                refreshInputMenu(null)
            }

            override fun onSendMessage(text: String?, audioOssInfo: AudioOssInfo?) {
                // Empty or null text, or text sent before any chat fragment exists, is dropped.
                if (!TextUtils.isEmpty(text) && lastFragment != null) {
                    sendMessage(audioOssInfo, text)
                }
            }

            override fun onSetFooterPlaceHolder(higth: Int, isUp: Boolean) {
                lastFragment?.setFooterPlaceHolder(higth, isUp)
            }

        })
    }

    private fun initInputMenuPanelView() {
        // Only the take-photo-again flag is pushed to the view; the other bean fields are not read
        // here.
        inputMenuPanelViewModel?.inputMenuBeanLD?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                inputMenuPanel?.setTakePhoneAgainVisible(it.takePhoneAgainVisible)
            }
        })
    }

    private fun initObserver() {
        mSharedViewModel?.conversationStatus?.observe(viewLifecycleOwner) {
            refreshInputMenu(it)
        }
    }

    private fun refreshInputMenu(status: Int?) {
        // Mutates the current bean in place and then sets the same object again, which is what
        // notifies observers. If no bean is set, the first line does nothing and the observer
        // ignores the null.
        inputMenuPanelViewModel?.inputMenuBeanLD?.value?.takePhoneAgainVisible = getTakeAgainVisible(status)
        inputMenuPanelViewModel?.inputMenuBeanLD?.run {
            setValue(inputMenuPanelViewModel?.inputMenuBeanLD?.value)
        }
    }

    /**
     * Example: with status END, psType not 5, pageFrom DEFAULT or SAMPLE and teacher XIAO_SI, the
     * result is true. Any other combination gives false, as does a null status with no
     * conversationInfo status. On true, it also writes the flag into the bean directly.
     */
    private fun getTakeAgainVisible(status: Int?): Boolean {
        val convInfo = mSharedViewModel?.conversationInfo?.value
        val psType = convInfo?.psType
        val readFollow = psType == 5
        val topicParam: TopicParam? = mSharedViewModel?.topicParamMutableLiveData?.value
        val pageFrom: Int? = topicParam?.pageFrom

        val validStatus = status ?: mSharedViewModel?.conversationInfo?.value?.status
                ?: return false
        if (validStatus == AskConvStatus.END.intValue()) {
            //当前老师对象
            val teacherType = teacherType
            if (!readFollow && (AskPageReference.DEFAULT.intValue() == pageFrom || AskPageReference.SAMPLE.intValue() == pageFrom)) {
                if (teacherType == TeacherType.XIAO_SI.intValue()) {
                    inputMenuPanelViewModel?.inputMenuBeanLD?.value?.takePhoneAgainVisible = (true)
                    return true
                }
            }
        }
        return false
    }


    /**
     * 发送消息
     */
    private fun sendMessage(ossInfo: AudioOssInfo?, message: CharSequence?) {
        // A pending knowledge tag is used once: it is cleared before sending, so the next message
        // goes out without it.
        if (lastFragment != null) {
            val askLabel = mSharedViewModel!!.inputKnowledgeTag.value
            if (askLabel != null && askLabel.tType == AskTagType.KNOWLEDGE.intValue()) {
                mSharedViewModel!!.inputKnowledgeTag.value = null
                lastFragment!!.sendMessageWithTag(askLabel, message)
            } else
                lastFragment!!.sendMessage(ossInfo, message)
        }
    }

    /**
     * Reads the teacher type from topicParam first and falls back to conversationInfo. It is null
     * when neither has one, and it throws if topicParamMutableLiveData itself is null.
     */
    private val teacherType: Int?
        /**
         * 获取老师类型
         */
        get() {
            var teacherType = mSharedViewModel!!.topicParamMutableLiveData!!.value?.teacherType
            if (teacherType == null) {
                if (mSharedViewModel!!.conversationInfo.value != null) {
                    teacherType = mSharedViewModel!!.conversationInfo.value!!.teacherType
                }
            }
            return teacherType
        }

    /**
     * 滚到底
     */
    private fun scrollToBottom() {
        lastFragment?.scrollToHeader()
    }

    override fun onStart() {
        super.onStart()
        // Registered here and removed in onStop, so the attach listener fires only while this
        // fragment is started.
        if (activity != null) {
            requireActivity().supportFragmentManager.addFragmentOnAttachListener(fragmentOnAttachListener)
        }
    }

    override fun onDestroyView() {
        // Removes the chat fragment and stops speech before the binding reference is dropped.
        super.onDestroyView()
        // 关闭其它页面
        closeParentPage()
        MicrosoftTtsSpeaker.getInstance().stop()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        mHomePresenter!!.resume()
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Speech keeps playing only when the top activity is a VideoTopicActivity; in every other
        // case it stops when this fragment stops.
        val topListActivity = BaseApplication.getInstance().singleActivityManager.topActivity
        if (topListActivity !is VideoTopicActivity)
            MicrosoftTtsSpeaker.getInstance().stop()
        if (activity != null) {
            requireActivity().supportFragmentManager.removeFragmentOnAttachListener(fragmentOnAttachListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy();
        // Pairs with resume() in onResume; the presenter is created in onCreateView and released
        // only when the fragment itself is destroyed.
        mHomePresenter?.destroy()
    }

    private fun isPageFromHistory(): Boolean {
        if (activity != null) {
            // A missing "from" extra counts as DEFAULT, so only an explicit HISTORY value returns
            // true. A detached fragment also returns false.
            val fromPage = requireActivity().intent.getIntExtra("from", AskPageReference.DEFAULT.intValue())
            return fromPage == AskPageReference.HISTORY.intValue()
        }
        return false
    }

}
