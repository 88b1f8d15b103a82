/*
 * Hosts one question-and-answer chat screen: it creates an AskChatPresenter, passes it this
 * fragment as its view together with the activity-scoped AskSharedViewModel, and draws the
 * messages the presenter reports in a reverse-laid-out RecyclerView backed by AskChatAdapter.
 * onCreate reads the uuid and optional step parameters, and then onViewCreated runs initData,
 * which chooses between opening a new question, loading history, requesting a step reply or
 * creating a conversation. Presenter callbacks then add, replace, refresh or delete rows. Updates
 * to row 0 are batched through a delayed task, and RvSmoothingAssist moves the list toward row 0
 * while isAutoScrollToBottom is true. EventBus events, registered in onCreate and unregistered in
 * onDestroy, trigger extra refreshes, and dialogs and a step-detail fragment are shown through
 * fragment transactions.
 */
package com.elbevio.ubiqask.modules.topic.ui.pageport

import com.elbevio.ubiqask.modules.topic.adapter.addDataBySilent
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.effective.android.panel.PanelSwitchHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.base.BaseChatFragment
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.event.ChatMessageEvent
import com.elbevio.ubiqask.basechat.chat.view.AskChatStatusProvider
import com.elbevio.ubiqask.basechat.chat.view.IAskChatPage
import com.elbevio.ubiqask.basechat.chat.view.NonScrollableLayoutManager
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.basechat.utils.PopupWindowUtils
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.dialog.CenterFeedBackDialogFragment
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.dialog.FeedBackDialogFragment
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.AnswerProvideEvent
import com.elbevio.ubiqask.modules.feature.widget.AutoHidePanelRecyclerView
import com.elbevio.ubiqask.modules.feature.widget.TopSpacingDecoration
import com.elbevio.ubiqask.modules.main.home.mode.CenterModeSwitchDialogFragment
import com.elbevio.ubiqask.modules.main.home.mode.ModeSwitchDialogFragment
import com.elbevio.ubiqask.modules.main.widget.TopicImagePanel
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentChatListBinding
import com.elbevio.ubiqask.modules.topic.adapter.AskChatAdapter
import com.elbevio.ubiqask.modules.topic.component.RvSmoothingAssist
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.topic.presenter.AskChatPresenter
import com.elbevio.ubiqask.modules.topic.presenter.IAskChatPresenter
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.widget.ChatLoadMoreView
import com.evrirex.common.base.XrsCrashReport
import com.evrirex.common.business.AppBll
import com.evrirex.common.config.AppConfig
import com.evrirex.common.dialog.CommLoadingDialog
import com.evrirex.common.event.MineEvent
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmStatic

/**
 * 般若智能问答交流模块.
 */
class TopicChatFragment : BaseChatFragment(),
    IAskChatPage, IAskChatView {
    /**
     * View binding inflated in onCreateView. Most view code dereferences it with !!, so those
     * methods must run only while the view exists.
     */
    private var binding: FragmentChatListBinding? = null
    private var mRv: RecyclerView? = null
    private var mPanelSwitchHelper: PanelSwitchHelper? = null
    private var mChatPresenter: IAskChatPresenter? = null
    private var mAdapter: AskChatAdapter? = null

    //整个聊天页面的ViewModel
    private var sharedViewModel: AskSharedViewModel? = null
    private var mTopicImagePanel: TopicImagePanel? = null

    /**
     * Decides whether new content pulls the list back to row 0. A downward fling sets it to false.
     * It becomes true again when the remote side starts writing, or when scrolling stops within
     * 100 px of the end of the scroll range.
     */
    private var isAutoScrollToBottom = true
    /**
     * Starts as an empty string but may become null from the arguments. Every check uses
     * TextUtils.isEmpty, so null and empty lead to the same branch.
     */
    private var uuid: String? = ""

    /**
     * Read-only public access to the scroll helper. It stays null until initAdapter has run inside
     * onCreateView.
     */
    val rvSmoothingAssist: RvSmoothingAssist?
        get() = mRvSmoothingAssist
    private var mRvSmoothingAssist: RvSmoothingAssist? = null
    /**
     * Returns null until onCreate has obtained the activity-scoped view model.
     */
    override fun getSharedViewModel(): AskSharedViewModel? {
        return sharedViewModel
    }

    /**
     * The presenter is created and given the shared view model before setView, and setView
     * receives the uuid read from the arguments. Because of this order, the presenter already
     * knows the conversation when initData later reads curConvId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mChatPresenter = AskChatPresenter()
        Loger.d("devtest", "AskChatPresenter $mChatPresenter")
        // Scoping to requireActivity() makes this the same AskSharedViewModel instance that other
        // fragments of the host activity obtain.
        sharedViewModel = ViewModelProvider(requireActivity())[AskSharedViewModel::class.java]
        mChatPresenter!!.setSharedViewModel(sharedViewModel)
        isAutoScrollToBottom = true

        if (arguments != null) {
            uuid = requireArguments().getString("uuid")
        }
        // Called even when there are no arguments, in which case uuid stays an empty string.
        mChatPresenter!!.setView(this, uuid)
        // pageType becomes 1 whenever a StepInfoParams was passed under "params". Mode 1 turns
        // sends into reply requests and disables paging and teacher switching.
        if (arguments != null) {
            stepInfoParams =
                requireArguments().getSerializable("params") as StepInfoParams?
            pageType = if (stepInfoParams == null) 0 else 1
        }
        // Registration here is paired with the unregister in onDestroy, so the @Subscribe methods
        // below receive events for the whole fragment lifetime, including while no view exists.
        EventBus.getDefault().register(this)
    }

    /**
     * 0 for the normal conversation mode, 1 for the step-reply mode chosen in onCreate.
     */
    private var pageType = 0

    /**
     * 页面是否处于前台.
     */
    override fun isPageForeground(): Boolean {
        // Only RESUMED counts as foreground. A fragment that is only STARTED, for example behind a
        // translucent dialog, reports false.
        return lifecycle.currentState == Lifecycle.State.RESUMED
    }

    /**
     * 加载更多的回调方法.
     */
    private fun loadMore() {
        // Asks the presenter for the next history page. The result comes back through
        // onRequestConversationChatListSuccess or onRequestConversationChatListFailure with a
        // pageIndex above 1.
        mChatPresenter!!.requestMoreConversationHistoryRecords()
    }

    /**
     * Builds the adapter from a presenter-made click listener and a status provider over the
     * shared view model, then hands the adapter back to the presenter so that both sides refer to
     * the same list.
     */
    private fun initAdapter(mRv: RecyclerView) {
        val clickListener =
            mChatPresenter!!.createChatAdapterItemClickListener(getSharedViewModel())
        val provider = AskChatStatusProvider(getSharedViewModel())
        mAdapter = AskChatAdapter(clickListener, provider)
        mChatPresenter!!.setAdapter(mAdapter)
        val refreshView = ChatLoadMoreView()

        // Paging starts disabled and is never auto-triggered. initNewConversation keeps it
        // disabled, and load-more requests only fire through the listener registered below.
        mAdapter!!.loadMoreModule.loadMoreView = refreshView
        mAdapter!!.loadMoreModule.isEnableLoadMore = false
        mAdapter!!.loadMoreModule.isAutoLoadMore = false
        mAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        mAdapter!!.loadMoreModule.enableLoadMoreEndClick = true
        // The load-more callback fires when the user is within 3 items of the end of the data.
        mAdapter!!.loadMoreModule.preLoadNumber = 3
        // Step-reply pages (pageType 1) register no load-more listener, so they never request
        // older history.
        if (pageType != 1) {
            mAdapter!!.loadMoreModule.setOnLoadMoreListener(OnLoadMoreListener { loadMore() })
        }
        mRv.setAdapter(mAdapter)
        // Needs the adapter already attached to the list and the mHandler of the base class. Every
        // later scroll call goes through this helper and is skipped while it is null.
        mRvSmoothingAssist = RvSmoothingAssist(mRv, mAdapter, mHandler)
    }

    /**
     * Inflates the binding, then sets up the list, adapter and scroll listeners synchronously, so
     * the presenter callbacks that follow in onViewCreated find mAdapter and mRv ready.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChatListBinding.inflate(inflater, container, false)
        initParams()
        initView()
        // Passes the field as it stands at this point, which may still be null. The scroll and
        // fling listeners are installed either way.
        attachRvHelper(mPanelSwitchHelper)
        return binding!!.getRoot()
    }

    /**
     * Created lazily by initLoadingView and shown or hidden by the presenter-driven show/hide
     * calls.
     */
    private var mLoadingDialog: CommLoadingDialog? = null

    /**
     * Set by switchTeacher so that the next initData skips its loading branches.
     */
    private var isInitByEvent = false

    /**
     * Keeps the one layout listener currently attached, so addScreenResizeListener can remove it
     * before adding a new one.
     */
    private var mScreenResizeListener: View.OnLayoutChangeListener? = null

    /**
     * Picks the start-up request. An empty uuid means a fresh question: the welcome message is
     * requested with the local image URIs, then the question is searched. With a uuid, pageType 0
     * loads history and pageType 1 requests a step reply. If the presenter still has no
     * conversation id afterwards, a new conversation is created.
     */
    private fun initData() {
        // The branches below are skipped right after a teacher switch.
        if (!isInitByEvent) {
            if (TextUtils.isEmpty(uuid)) {
                //首先发送当前问题，然后进行匹配相似问题
                val param = sharedViewModel!!.topicParamMutableLiveData!!.value
                if (param != null) {
                    //发送欢迎语
                    mChatPresenter!!.requestWelcomeMessage(param.localImgUris)
                    mChatPresenter!!.searchQuestion(param.questionId, param.topicContent)
                } else {
                    Loger.e(TAG, "页面参数错误.")
                }
            } else if (pageType == 0
                && !TextUtils.isEmpty(mChatPresenter!!.curConvId)
            ) {
                // The loading dialog stays visible until a success or failure callback of the
                // history request hides it.
                showLoadingView()
                mChatPresenter!!.requestConversationHistoryRecords()
            } else if (pageType == 1
                && !TextUtils.isEmpty(mChatPresenter!!.curConvId)
            ) {
                // Step-reply mode asks for a reply to the passed StepInfoParams instead of loading
                // history.
                mChatPresenter!!.requestReply(stepInfoParams)
            }
            // Covers both the fresh-question path and a uuid that produced no conversation id.
            if (TextUtils.isEmpty(mChatPresenter!!.curConvId)) {
                initNewConversation()
            }
        }
        // The flag is cleared after each check, so only the next load after switchTeacher is
        // skipped.
        isInitByEvent = false
        // Observed with the view lifecycle owner, so the observer is dropped with the view. TTS
        // readiness is the inverse of the guide flag: true while no guide is showing. Because of
        // the !!, a null emission would throw.
        sharedViewModel!!.isGuideShowing.observe(getViewLifecycleOwner(),
            Observer { aBoolean -> //当显示导航tips的时候，不执行tts的开始与结束回调
                mChatPresenter!!.setPageReadyTTS(!aBoolean!!)
            })
    }

    /**
     * In step-reply mode only the flag is set, and the presenter is not asked to switch.
     */
    override fun switchTeacher() {
        isInitByEvent = true
        if (pageType == 0) {
            mChatPresenter!!.switchTeacher()
        }
    }

    override fun share() {
        mChatPresenter?.startShare()
    }

    /**
     * Configures mRv and the layout manager, then attaches the adapter. initAdapter must run last
     * because it wires RvSmoothingAssist to the finished list.
     */
    private fun initView() {
        mRv = binding!!.list
        // Turning off change animations stops the default cross-fade on every notifyItemChanged,
        // which the streaming updates below trigger repeatedly.
        if (mRv!!.getItemAnimator() != null) {
            (mRv!!.getItemAnimator() as SimpleItemAnimator?)!!.setSupportsChangeAnimations(
                false
            )
        }
        // The same manager instance is later locked and unlocked through setScroll by
        // popupWindowScroll.
        layoutManager = NonScrollableLayoutManager(getContext())
        layoutManager!!.setScroll(true)
        // With reverseLayout, adapter position 0 is laid out at the bottom. Inserting at index 0,
        // as onRevMessage does, therefore places rows at the bottom edge, and scrolling to row 0
        // means scrolling there.
        layoutManager!!.reverseLayout = true
        layoutManager!!.stackFromEnd = true
        mRv!!.setLayoutManager(layoutManager)
        mRv!!.setOverScrollMode(View.OVER_SCROLL_NEVER)
        initAdapter(mRv!!)
    }

    /**
     * Installed only after a conversation is created or joined successfully. Removing the previous
     * listener first keeps exactly one attached when several success callbacks arrive.
     */
    private fun addScreenResizeListener() {
        //列表高度变化时，重新测量并按需滚动到底部
        mScreenResizeListener?.let { mRv!!.removeOnLayoutChangeListener(it) }
        // Reacts when the bottom edge of the list moves, for example when a keyboard or panel
        // resizes the screen.
        val listener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Changes that keep the same bottom, such as a pure top change, are ignored.
                if (bottom != oldBottom) {
                    mRv!!.post(Runnable {
                        // Posting defers the work until after the layout pass, so the measurements
                        // and scroll positions read inside reflect the new size.
                        if (mRv!!.getLayoutManager() != null
                            && mRv!!.getLayoutManager()!!.canScrollVertically()
                        ) {
                            if (isAutoScrollToBottom) {
                                mRvSmoothingAssist?.scrollToHeaderImmediately(false)
                            }
                            return@Runnable
                        }
                        // Runs only when the layout manager reports that it cannot scroll
                        // vertically. The unfilled height is re-measured before the optional
                        // scroll back to row 0.
                        mRvSmoothingAssist?.measureUnFilledHeight(mRv)
                        if (!isAutoScrollToBottom) {
                            return@Runnable
                        }
                        mRvSmoothingAssist?.scrollToHeaderImmediately(false)
                    })
                }
            }
        }
        // Stored so the next call can detach it.
        mScreenResizeListener = listener
        mRv!!.addOnLayoutChangeListener(listener)
    }

    /**
     * Enables sending before initData starts the first request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedViewModel!!.sendEnable.value = true
        initData()
    }

    //分享功能
    private fun initTest() {
        // The share button is visible and wired only in debug builds.
        if (AppConfig.DEBUG) {
            binding!!.btnShare.setVisibility(View.VISIBLE)
            binding!!.btnShare.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mChatPresenter!!.startShare()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        } else {
            binding!!.btnShare.setVisibility(View.GONE)
        }
    }

    /**
     * Disables paging while the presenter creates a conversation. The loading dialog is cleared by
     * onNewConversationSuccess or onNewConversationFailure.
     */
    private fun initNewConversation() {
        mAdapter!!.loadMoreModule.isEnableLoadMore = false
        showLoadingView()
        mChatPresenter!!.newConversation()
    }

    /**
     * Clears the adapter's own data list in place and redraws every row.
     */
    override fun onMakeEmptyMessages() {
        if (mAdapter!!.data != null) {
            mAdapter!!.data.clear()
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Any playing audio is stopped before a send. pageType decides whether the text goes out as a
     * normal message or as a reply within a step.
     */
    override fun sendMessage(audioOssInfo: AudioOssInfo?, message: CharSequence?) {
        mChatPresenter!!.stopAllAudio()
        if (pageType == 0) {
            mChatPresenter!!.requestMessage(audioOssInfo, message)
        } else {
            mChatPresenter!!.requestReplyMessage(audioOssInfo, message)
        }
    }

    /**
     * Same routing as sendMessage, for messages carrying an AskLabel.
     */
    override fun sendMessageWithTag(askLabel: AskLabel?, content: CharSequence?) {
        mChatPresenter!!.stopAllAudio()
        if (pageType == 0) {
            mChatPresenter!!.requestMessageWithTag(askLabel, content)
        } else {
            mChatPresenter!!.requestReplyMessageWithTag(askLabel, content)
        }
    }

    /**
     * A null or empty list returns before the loading dialog or the error view are touched.
     */
    override fun onNewConversationSuccess(data: List<AskMessage>?) {
        if (data == null || data.size == 0) {
            return
        }
        try {
            // Inserted at index 0, which reverseLayout draws at the bottom of the list.
            mAdapter?.addData(0, data)
            Loger.d(TAG, "onNewConversationSuccess")
            hideErrorView()
            hideLoadingView()
            // The resize listener is attached only after the first content has arrived.
            addScreenResizeListener()
        } catch (e: Exception) {
            Loger.e(TAG, "onRevMessage error", e)
            XrsCrashReport.postCatchedException(e)
        }
    }

    /**
     * Passes true to showErrorView. Its retry button re-requests history.
     */
    override fun onNewConversationFailure() {
        Loger.d(TAG, "onNewConversationFailure")
        hideLoadingView()
        showErrorView(true)
    }

    /**
     * Same view state as a successful new conversation, but without inserting messages.
     */
    override fun onJoinConversationSuccess() {
        Loger.d(TAG, "onJoinConversationSuccess")
        hideErrorView()
        hideLoadingView()
        addScreenResizeListener()
    }

    override fun onJoinConversationFailure() {
        Loger.d(TAG, "onJoinConversationFailure")
        hideLoadingView()
        showErrorView(false)
    }


    /**
     * Welcome messages are appended to the end of the data, unlike onRevMessage, which inserts at
     * index 0.
     */
    override fun onLoadWelcome(chatMessages: List<AskMessage>?) {
        try {
            if (chatMessages != null) {
                // A null list still scrolls through the helper below.
                mAdapter?.addData(chatMessages)
            }
            mRvSmoothingAssist?.scrollToHeaderInLowerFreq(true)
        } catch (e: Exception) {
            Loger.e(TAG, "onRevMessage error", e)
            XrsCrashReport.postCatchedException(e)
        }
    }

    /**
     * 开启问答.
     * @param askMessage
     */
    override fun onRevMessage(askMessage: List<AskMessage>?) {
        onRevMessage(askMessage, true)
    }

    /**
     * Inserts at index 0, re-feeds the question images to the activity's image panel, and scrolls
     * only when scrollToBottom is true. The single-argument overload always passes true.
     */
    override fun onRevMessage(chatMessages: List<AskMessage>?, scrollToBottom: Boolean) {
        try {
            if (chatMessages != null) {
                mAdapter?.addData(0, chatMessages)
            }
            // The panel is looked up in the activity window, because it lives outside this
            // fragment's layout.
            val imagePanel = findTopicImagePanelFromParent()
            imagePanel?.setData(mChatPresenter!!.questionImages)
            if (scrollToBottom) {
                mRvSmoothingAssist?.scrollToHeaderInLowerFreq(true)
            }
        } catch (e: Exception) {
            Loger.e(TAG, "onRevMessage error", e)
            XrsCrashReport.postCatchedException(e)
        }
    }

    /**
     * 刷新试题.
     * @param askMessages 试题列表.
     */
    override fun onNewMessages(askMessages: List<AskMessage>?) {
        // Replaces the whole list and then ends paging with the load-more end view hidden.
        mRv!!.setOverScrollMode(View.OVER_SCROLL_NEVER)
        // The cast requires the presenter to pass a mutable list. setList replaces the adapter
        // data with it.
        mAdapter!!.setList(askMessages as MutableList<AskMessage>?)
        // Called with true, which finishes paging and hides the end view.
        mAdapter!!.loadMoreModule.loadMoreEnd(true)
        mRvSmoothingAssist?.scrollToHeaderInLowerFreq(false)
    }

    /**
     * The returned data is not added here. The rows reach the list through the other callbacks,
     * and this method only scrolls.
     */
    override fun onRequestMessageSuccess(data: List<AskMessage>?) {
        mRvSmoothingAssist?.scrollToHeaderInLowerFreq(true)
    }

    override fun onRequestMessageFailure(errMsg: Int) {
        Loger.d(TAG, "onRequestMessageFailure")
    }

    /**
     * Hides the list, shows the error layout with a fixed message and replaces the retry handler.
     * Retry re-shows the list and calls retryTask, which is a different action from the history
     * retry in showErrorView.
     */
    override fun onPageError() {
        if (binding?.list != null) {
            binding?.list!!.visibility = View.GONE
        }
        // 17 is the same inputPanelStatus value written by every error path in this fragment.
        sharedViewModel!!.inputPanelStatus.value = 17
        binding!!.llError.tvLoadFail.text = "出了点错误，请重试"
        binding!!.llError.root.visibility = View.VISIBLE
        sharedViewModel!!.inputPanelStatus.value = 17
        hideLoadingView()
        // setOnClickListener replaces any handler set earlier by showErrorView.
        binding!!.llError.tvLoadRetry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showLoadingView()
                binding!!.llError.root.visibility = View.GONE
                mChatPresenter!!.retryTask()
                if (binding?.list != null) {
                    binding?.list!!.visibility = View.VISIBLE
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    /**
     * 拉取指定会话信息成功，全部或更多
     *
     * @param pageIndex
     * @param hasMore
     * @param data
     */
    override fun onRequestConversationChatListSuccess(
        pageIndex: Int, hasMore: Boolean,
        data: List<AskMessage>?
    ) {
        // pageIndex 1 replaces the list, a larger index adds an older page, and 0 or below changes
        // nothing.
        Loger.d(TAG, "onRequestConversationChatListSuccess $pageIndex $hasMore")
        // A later page keeps paging open while hasMore is true. Otherwise loadMoreEnd() is called
        // without hiding the end view.
        if (pageIndex > 1) {
            //更多
            Loger.d(TAG, "加载更多成功")
            if (data != null) {
                // Data is added through the addDataBySilent extension instead of addData.
                mAdapter!!.addDataBySilent(data)
            }
            if (hasMore) {
                mAdapter!!.loadMoreModule.loadMoreComplete()
            } else {
                mAdapter!!.loadMoreModule.loadMoreEnd()
            }
        } else if (pageIndex == 1) {
            mRv!!.setOverScrollMode(View.OVER_SCROLL_NEVER)
            // The first page replaces the adapter list entirely, so the cast again needs a mutable
            // list.
            mAdapter!!.setList(data as MutableList<AskMessage>?)
            mRvSmoothingAssist?.scrollToHeaderInLowerFreq(false)

            val imagePanel = findTopicImagePanelFromParent()
            imagePanel?.setData(mChatPresenter!!.questionImages)
            // The cover-panel check is delayed by 500 ms so that it reads positions after the new
            // list and the scroll have been laid out.
            mHandler.postDelayed({ refreshCoverQuestionImageGallery() }, 500)
            // When the first page is the only page, the end view is hidden, as in onNewMessages.
            if (!hasMore) mAdapter!!.loadMoreModule.loadMoreEnd(true)
        }
    }

    /**
     * Nothing happens once the conversation id is empty. The first page shows the full error view,
     * and later pages only mark the load-more footer as failed.
     */
    override fun onRequestConversationChatListFailure(pageIndex: Int) {
        Loger.d(
            TAG, "onRequestConversationChatListFailure "
                    + pageIndex + " " + mChatPresenter!!.curConvId
        )
        if (!TextUtils.isEmpty(mChatPresenter!!.curConvId)) {
            if (pageIndex == 1) {
                sharedViewModel!!.inputPanelStatus.value = 17
                showErrorView(false)
            } else {
                mAdapter!!.loadMoreModule.loadMoreFail()
            }
        }
    }

    /**
     * 接收流消息.
     * @param chatMessage
     */
    override fun onRevStreamMessage(chatMessage: AskMessage?) {
        // A null message, or an empty adapter, maps to position 0. Otherwise indexOf looks the
        // message up by equality and returns -1 when it is missing, which skips the refresh.
        val position = if ((chatMessage == null) || (mAdapter!!.data == null || mAdapter!!.data.isEmpty())) 0 else mAdapter!!.data
            .indexOf(chatMessage)
        if (position >= 0) {
            // A message still receiving gets the "PAYLOAD_CONTENT" payload, which
            // notifyItemChanged below merges into one delayed update. A finished message gets a
            // null payload, which for row 0 requests a full rebind.
            if (chatMessage == null || chatMessage.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_RECEIVERING) {
                notifyItemChanged(position, "PAYLOAD_CONTENT")
            } else {
                notifyItemChanged(position, null)
            }
        }
        // While the user has not flung away, every stream chunk also nudges the list toward row 0.
        if (isAutoScrollToBottom) {
            mRvSmoothingAssist?.scrollToHeaderInLowerFreq(false)
        }
    }

    /**
     * Matches by only the first non-null key of the target: mid, then id, then messageUuid. For
     * example, a target with mid "m1" is never matched by id, even when no row has mid "m1". A
     * target with all three keys null gives -1.
     */
    private fun findMessageIndex(chatMessage: AskMessage?): Int {
        if (chatMessage == null) return -1
        var i = 0
        if (chatMessage.mid != null) {
            for (message in mAdapter!!.data) {
                if (message.mid != null && message.mid == chatMessage.mid) {
                    return i
                }
                i++
            }
        } else if (chatMessage.id != null) {
            for (message in mAdapter!!.data) {
                if (message.id != null && message.id == chatMessage.id) {
                    return i
                }
                i++
            }
        } else if (chatMessage.messageUuid != null) {
            for (message in mAdapter!!.data) {
                if (message.messageUuid != null && message.messageUuid == chatMessage.messageUuid) {
                    return i
                }
                i++
            }
        }
        return -1
    }

    /**
     * Matches only on mid. Used by onCenterMessage, which receives a bare message id.
     */
    private fun findMessageIndexById(id: String): Int {
        var i = 0
        for (message in mAdapter!!.data) {
            if (message.mid != null && message.mid == id) {
                return i
            }
            i++
        }
        return -1
    }

    /**
     * With change true the adapter is notified directly. Otherwise the coalescing
     * notifyItemChanged below is used, which batches updates to row 0.
     */
    override fun onRefreshMessage(chatMessage: AskMessage?, change: Boolean) {
        val index = findMessageIndex(chatMessage)
        if (index >= 0) {
            if (mAdapter!!.getItemCount() > index) {
                if (change) {
                    mAdapter!!.notifyItemChanged(index)
                } else {
                    notifyItemChanged(index, null)
                }
            }
        }
    }

    /**
     * Routes any payload through the coalescing notifyItemChanged. For rows other than 0 the
     * payload is dropped there and a full rebind is done.
     */
    override fun onRefreshMessage(chatMessage: AskMessage?, payload: String?) {
        val index = findMessageIndex(chatMessage)
        if (index >= 0) {
            if (mAdapter!!.getItemCount() > index) {
                notifyItemChanged(index, payload)
            }
        }
    }

    /**
     * 刷新消息，但是只刷新局部数据，而不是整个条目
     * @param chatMessage
     * @param payload
     */
    override fun onRefreshMessageByPayload(chatMessage: AskMessage?, payload: String?) {
        // Unlike the overload above, this one sends the payload straight to the adapter for every
        // row, bypassing the row 0 batching.
        val index = findMessageIndex(chatMessage)
        if (index >= 0) {
            if (mAdapter!!.getItemCount() > index) {
                mAdapter!!.notifyItemChanged(index, payload)
            }
        }
    }

    /**
     * removeAt both removes the item and notifies the adapter.
     */
    override fun onDeleteMessage(chatMessage: AskMessage?) {
        val index = findMessageIndex(chatMessage)
        if (index >= 0) {
            if (mAdapter!!.getItemCount() > index) {
                mAdapter!!.removeAt(index)
            }
        }
    }

    /**
     * Messages not found in the list are skipped. The removed range is notified from the lowest to
     * the highest index found.
     */
    override fun onDeleteContinueMessages(chatMessages: List<AskMessage>?) {
        // Example: found indices 5, 2 and 3 give firstIndex 2 and lastIndex 5, so one range of 4
        // rows is reported removed, starting at 2.
        var firstIndex = -1
        var lastIndex = -1
        for (message in chatMessages!!) {
            val index = findMessageIndex(message)
            if (index < 0) {
                continue
            }
            if (firstIndex < 0 || index < firstIndex) {
                firstIndex = index
            }
            if (index > lastIndex) {
                lastIndex = index
            }
        }
        // removeAll matches by equality, independently of the key-based lookup above.
        mAdapter!!.data.removeAll(chatMessages)
        if (firstIndex >= 0) {
            // With no message found, no removal is notified.
            mAdapter!!.notifyItemRangeRemoved(firstIndex, lastIndex - firstIndex + 1)
        }
    }

    /**
     * 聊天消息的状态发生变化.
     * 主要是 tts状态变化
     */
    override fun onRefreshMessageStatus(
        chatMessage: AskMessage?,
        msgId: String?,
        pendingIgnoreTime: Boolean,
        payload: String?
    ) {
        // Only the "PAYLOAD_TTS_END" payload is handled. msgId and every other payload are
        // ignored.
        if (TextUtils.equals(payload, "PAYLOAD_TTS_END")) {
            val index = findMessageIndex(chatMessage)
            // findMessageIndex returns -1 when the message is missing, which is not notified.
            if (index >= 0 && mAdapter!!.getItemCount() > index) {
                // pendingIgnoreTime forces an immediate full rebind. Otherwise the payload goes
                // through the row 0 batching.
                if (pendingIgnoreTime) {
                    mAdapter!!.notifyItemChanged(index)
                } else {
                    notifyItemChanged(index, payload)
                }
            } else {
                Loger.i("警告，消息存在.")
            }
        }
    }

    /**
     * Accepts any payload object. Callers pass "PAYLOAD_IDENTIFY" or a StepInfoParams, which is
     * forwarded to the adapter unchanged.
     */
    private fun onRefreshMessageDetail(chatMessage: AskMessage?, payload: Any?) {
        val index = findMessageIndex(chatMessage)
        // As above, a missing message gives -1 and is not notified.
        if (index >= 0 && mAdapter != null && mAdapter!!.getItemCount() > index) {
            mAdapter!!.notifyItemChanged(index, payload)
        }
    }

    /**
     * The popup most recently shown by popupWindowScroll. Remote writing and row updates dismiss
     * it.
     */
    private var contentPopup: PopupWindow? = null
    /**
     * Publishes 3 while the remote side is writing and 1 otherwise. onFlingDown compares against 3
     * to decide whether to stop the pending scroll.
     */
    override fun onRemoteWritingStatus(writing: Boolean) {
        if (writing) {
            // A new remote reply re-enables the pull toward row 0 even after the user has flung
            // away.
            isAutoScrollToBottom = true
        }
        sharedViewModel!!.remoteInputStatus.value =
            if (writing) 3 else 1
        if (contentPopup != null) {
            if (contentPopup!!.isShowing) {
                contentPopup!!.dismiss()
            }
        }
    }

    /**
     * The retry handler reloads conversation history and shows the loading dialog. The handler is
     * replaced every time one of the error views is shown.
     */
    private fun showErrorView(rebuildConv: Boolean) {
        binding!!.llError.root.visibility = View.VISIBLE
        binding!!.list.visibility = View.GONE
        sharedViewModel!!.inputPanelStatus.value = 17
        binding!!.llError.tvLoadRetry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showLoadingView()
                mChatPresenter!!.requestConversationHistoryRecords()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    /**
     * Restores the list that the error views hide.
     */
    private fun hideErrorView() {
        binding!!.llError.root.visibility = View.GONE
        binding!!.list.visibility = View.VISIBLE
    }

    /**
     * Skips creation while the fragment has no context, and in that case showLoadingView shows
     * nothing.
     */
    private fun initLoadingView() {
        if (mLoadingDialog == null && context != null) {
            mLoadingDialog = CommLoadingDialog(requireContext())
        }
    }

    /**
     * Shows the dialog only if it is not already showing, so repeated calls do not stack.
     */
    override fun showLoadingView() {
        val curActivity = activity
        initLoadingView()
        if (mLoadingDialog != null) {
            if (!mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.showLoading()
            }
        }
    }

    /**
     * A no-op when the dialog was never created or is already hidden.
     */
    override fun hideLoadingView() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) {
                Loger.d(TAG, "---》call hideLoadingView $mLoadingDialog")
                mLoadingDialog!!.cancelLoading()
            }
        }
    }

    override fun onSetSendEnable(enable: Boolean) {
        sharedViewModel!!.sendEnable.value = enable
    }

    override fun onHelpfulness() {
    }

    override fun onResume() {
        super.onResume()
        mChatPresenter!!.resume()
    }

    override fun onPause() {
        super.onPause()
        mChatPresenter!!.pause()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Unregisters from EventBus before destroying the presenter, so no event handler runs against
     * a destroyed presenter. Any exception is logged and reported instead of thrown.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()

            mAdapter?.onDestroy()
            // Paired with the register call in onCreate.
            EventBus.getDefault().unregister(this)
            mChatPresenter?.destroy()
            mChatPresenter = null
            hideLoadingView()
            mLoadingDialog = null
            mTopicImagePanel = null
        } catch (e: Exception) {
            Loger.e(TAG, "onDestroy error", e)
            XrsCrashReport.postCatchedException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Asks the presenter for its immediate teardown, which is separate from the destroy in
     * onDestroy.
     */
    override fun doBeforeExit() {
        mChatPresenter?.destroyImmediately()
    }

    /**
     * 用户信息变化.
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMineEvent(event: MineEvent?) {
        // Only nickname changes trigger a full redraw, so every row shows the new name.
        if (event == null) {
            return
        }
        if (event.what == MineEvent.NICKNAME) {
            if (mAdapter != null) {
                Loger.d(TAG, "昵称更新.")
                //刷新消息
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * 答疑提供事件.
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnswerEvent(event: AnswerProvideEvent?) {
        if (event == null) {
            return
        }
        // Forwards the answer to the presenter. The list itself is not refreshed here.
        mChatPresenter?.updateSimilarQuestionRecordId(event.answer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageEvent(event: ChatMessageEvent?) {
        if (event == null) {
            return
        }
        val chatMessage = event.askMessage
        if (chatMessage != null) {
            val position = findMessageIndex(chatMessage)
            if (position >= 0) {
                if (mAdapter!!.getItemCount() > position) {
                    // eventType 0 refreshes only the rich-audio status through a payload, 1
                    // rebinds the whole row, and any other type is ignored.
                    if (event.eventType == 0) {
                        mAdapter!!.notifyItemChanged(position, "PAYLOAD_RICH_AUDIO_STATUS")
                    } else if (event.eventType == 1) {
                        mAdapter!!.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * A no-op before initAdapter has created the helper.
     */
    override fun scrollToHeader() {
        if (mRvSmoothingAssist != null) {
            mRvSmoothingAssist!!.scrollToHeader()
        }
    }

    override fun scrollToHeaderMust() {
        if (mRvSmoothingAssist != null) {
            mRvSmoothingAssist!!.scrollToHeaderMust()
        }
    }

    //小思、小智模式下处理问题图库显示的方法
    private fun refreshCoverQuestionImageGallery() {
        // Controls the activity's topic image panel according to the teacher type. For XIAO_SI the
        // panel is shown only in one case; every other path, XIAO_ZHI included, ends by hiding it.
        val param = sharedViewModel?.topicParamMutableLiveData?.value
        val teacherType = param?.teacherType
        // Runs the expansion check only in XIAO_SI mode. Called on every scroll and 500 ms after
        // the first history page.
        if (teacherType != null && teacherType == TeacherType.XIAO_SI.intValue()) {      //小思的展开逻辑
            val layoutManager = binding!!.list.layoutManager as LinearLayoutManager?
            if (layoutManager != null) {
                val firstPos = layoutManager.findFirstVisibleItemPosition()
                val lastPos = layoutManager.findLastVisibleItemPosition()

                //小思模式下，如果存在问题文本，找到问题文本的位置
                var offset = 0
                // offset counts from the first TYPE_REMOTE_QUESTION row to the end of the data.
                // For example, size 10 with the question at index 7 gives offset 3.
                for (item in mAdapter!!.data) {
                    if (item.uiExt.showType == ChatMessageType.TYPE_REMOTE_QUESTION) {
                        // Without a question row, offset stays 0.
                        offset = mAdapter!!.data.size - mAdapter!!.data.indexOf(item)
                        break
                    }
                }
                // True when the list can scroll in either direction, meaning its content
                // overflows.
                val hasMore = (binding!!.list.canScrollVertically(1) || binding!!.list
                    .canScrollVertically(-1))

                //最后一个可见的item是否为问题
                val lastVisBasedOnItem = lastPos > mAdapter!!.data.size - offset

                // In the example, the threshold size - offset is 7, the question's index. lastPos
                // 8 makes the check true and skips expansion. lastPos 7 or less continues. With no
                // question row the threshold equals the size, which lastPos never exceeds.
                if (hasMore && !lastVisBasedOnItem) {
                    //如果最后可见的item的位置为问题文本或后面的item，则展开封面图，否则收起封面
                    val lastVisibleView = layoutManager.findViewByPosition(lastPos)
                    // In the reversed layout, the last visible position is the topmost visible
                    // row.
                    val lastItemTop = lastVisibleView?.top
                    // A negative top means that row is partly cut off above the list.
                    if (lastItemTop != null && lastItemTop < 0) {
                        //展开封面
                        val imagePanel = findTopicImagePanelFromParent()
                        if (imagePanel != null && imagePanel.visibility != View.VISIBLE) {
                            // Shown after a 100 ms delay and only when not already visible. The
                            // return skips the hide at the end of the method.
                            mHandler.postDelayed(Runnable { imagePanel.visibility = View.VISIBLE }, 100)
                        }
                        return
                    }
                }
            }
        } else if (teacherType != null && teacherType == TeacherType.XIAO_ZHI.intValue()) {//小智的展开逻辑
            // XIAO_ZHI collapses the panel, and the code below then hides it.
            val imagePanel = findTopicImagePanelFromParent()
            imagePanel?.setExpand(false)
        }

        //收起封面问题文本
        val imagePanel = findTopicImagePanelFromParent()
        // Reached by every path except the XIAO_SI expansion above.
        imagePanel?.setVisibility(View.GONE)
    }

    private fun findTopicImagePanelFromParent(): TopicImagePanel? {
        // The lookup in the activity's decor view happens only while the cache is empty and an
        // activity is attached. Once found, the panel is reused until onDestroy clears the cache.
        if (binding != null && binding!!.getRoot() != null
            && mTopicImagePanel == null && activity != null
        ) {
            mTopicImagePanel = requireActivity().getWindow().getDecorView()
                .findViewById<View?>(R.id.cl_topic_image_panel) as TopicImagePanel?
        }
        return mTopicImagePanel
    }

    /**
     * Clears the helper reference on the list without resetting the mPanelSwitchHelper field.
     */
    fun detachRvHelper() {
        binding!!.list.setPanelSwitchHelper(null)
    }

    /**
     * 绑定面板切换辅助类，并设置列表的滚动与滑动监听.
     * @param panelSwitchHelper
     */
    fun attachRvHelper(panelSwitchHelper: PanelSwitchHelper?) {
        // Each call adds another scroll listener, because addOnScrollListener does not replace
        // earlier ones.
        mPanelSwitchHelper = panelSwitchHelper
        if (binding != null && binding!!.list != null) {
            // Every scroll re-measures the unfilled height and re-runs the cover-panel check.
            binding!!.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    mRvSmoothingAssist?.measureUnFilledHeight(recyclerView)
                    refreshCoverQuestionImageGallery()
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only relevant while the automatic pull toward row 0 is off.
                    if (isAutoScrollToBottom) {
                        return
                    }
                    if (binding!!.list != null) {
                        // Example: range 5000, offset 3850, extent 1100 gives 3850 + 1100 + 100 =
                        // 5050, which is at least 5000, so auto-scroll turns back on once
                        // scrolling stops with isScrollToUp set.
                        if (binding!!.list.isScrollToUp && newState == RecyclerView.SCROLL_STATE_IDLE &&
                            recyclerView.computeVerticalScrollRange() <= recyclerView.computeVerticalScrollOffset() +
                            recyclerView.computeVerticalScrollExtent() + 100
                        ) {
                            Loger.d(TAG, "滚动停止，自动滚动到最底部")
                            isAutoScrollToBottom = true
                        }
                    }
                }
            })
            binding!!.list.setPanelSwitchHelper(mPanelSwitchHelper)
            // Fling callbacks from the custom list turn off the automatic pull toward row 0.
            binding!!.list.setOnTouchFlingListener(object : AutoHidePanelRecyclerView.onTouchFlingListener {
                //向下滑动
                override fun onFlingDown() {
                    Loger.d(TAG, "触发了向下滑动")
                    // Acts only on the first downward fling after auto-scroll was on.
                    if (!isAutoScrollToBottom) {
                        return
                    }
                    // Disabled before the status checks, so it stays off even when the checks
                    // below return early.
                    isAutoScrollToBottom = false
                    if (sharedViewModel!!.remoteInputStatus == null) {
                        return
                    }
                    if (sharedViewModel!!.remoteInputStatus.value == null) {
                        return
                    }
                    val value: Int? = sharedViewModel!!.remoteInputStatus.value
                    if (value == null) {
                        return
                    }
                    // 3 is the value onRemoteWritingStatus publishes while the remote side is
                    // writing. Only then is the scroll already in progress stopped.
                    if (value == 3) {
                        //停止滑动
                        mRvSmoothingAssist?.stopScrollToHeader()
                    }
                }

                override fun onFlingUp() {
                    Loger.d(TAG, "触发了向上滑动")
                }
            })
        }
    }

    /**
     * At most one pending row 0 update. run() clears it, so a later change schedules a new task.
     */
    private var mItemTextChangedTask: ItemTextChangedTask? = null

    /**
     * Example: a "PAYLOAD_CONTENT" chunk for row 0 schedules the task for 100 ms. A null-payload
     * change 40 ms later clears the payload. At 100 ms a single full notifyItemChanged(0) runs.
     * Other rows are rebound at once, without payload.
     */
    private fun notifyItemChanged(index: Int, payload: String?) {
        //优化逻辑：
        //1.如果是其它条目的内容 文本变化，则直接通知Item的文本变化
        //2.如果是第一条数据的条目变化，获取位置相关的属性变化
        //3.如果是全局的状态变化(发送状态)，则需要给出条目的通知。
        //4.最需要考虑的可能存在文本变化+尾音变化的情况，如何控制其优先级？
        if (index != 0) {
            // The payload is ignored for rows other than 0.
            mAdapter!!.notifyItemChanged(index)
        } else {
            // A null payload either starts a full-rebind task or upgrades a pending payload task
            // to a full rebind.
            if (payload == null) {
                // When a task is already pending with a null payload, nothing more is needed.
                if (mItemTextChangedTask == null) {
                    mItemTextChangedTask = ItemTextChangedTask(index, payload)
                    mHandler.postDelayed(mItemTextChangedTask!!, 100)
                } else {
                    if (mItemTextChangedTask!!.payload != null) {
                        mItemTextChangedTask!!.makePriorityUp()
                    }
                }
            } else if (TextUtils.equals("PAYLOAD_CONTENT", payload)) {
                // Further content chunks while a task is pending are absorbed by that task.
                if (mItemTextChangedTask == null) {
                    mItemTextChangedTask = ItemTextChangedTask(index, payload)
                    mHandler.postDelayed(mItemTextChangedTask!!, 100)
                }
            } else {
                // Any other payload for row 0 is sent at once, outside the batching.
                mAdapter!!.notifyItemChanged(index, payload)
            }
        }
        // Every row update, batched or not, dismisses an open message popup.
        if (contentPopup != null) {
            if (contentPopup!!.isShowing) {
                contentPopup!!.dismiss()
            }
        }
    }

    /**
     * Delayed notifier for row 0. Its payload is mutable so that a later full-rebind request can
     * upgrade it before it runs.
     */
    private inner class ItemTextChangedTask(var index: Int, var payload: String?) : Runnable {
        /**
         * Clearing the payload makes run() rebind the whole row instead of only the payload part.
         */
        fun makePriorityUp() {
            payload = null
        }

        /**
         * Runs on mHandler 100 ms after being posted.
         */
        override fun run() {
            if (payload == null) {
                mAdapter!!.notifyItemChanged(index)
            } else {
                mAdapter!!.notifyItemChanged(index, payload)
            }
            // Releasing the field lets the next row 0 change schedule a new task.
            mItemTextChangedTask = null
        }

    }

    /**
     * Uses the given question id. The single-argument overload takes the id from the shared view
     * model.
     */
    override fun onFeedBack(params: EvaluateParams<AskMessage>?, questionid: String) {
        showFeedBackDialog(params, questionid)
    }

    override fun onFeedBack(params: EvaluateParams<AskMessage>?) {
        showFeedBackDialog(params)
    }

    /**
     * Pad layouts get the centered mode-switch dialog and phones the standard one. Either way,
     * closing it refreshes the message row with "PAYLOAD_IDENTIFY".
     */
    override fun onIdentifyIDCard(askMessage: AskMessage?) {
        val padAdapter = PadAdapterUtils.getPadAdapterRules()
        if (padAdapter.isPageSupportPad(activity)) {
            val dialog = CenterModeSwitchDialogFragment.newInstance()
            // The listener calls onRefreshMessageDetail, which looks up the row again at
            // dismissal, so rows added or removed meanwhile are accounted for.
            dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    onRefreshMessageDetail(askMessage, "PAYLOAD_IDENTIFY")
                }
            })
            //非手机模式
            val transaction = this.parentFragmentManager.beginTransaction()
            transaction.add(dialog, "identify_dialog")
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // instance state.
            transaction.commitAllowingStateLoss()
        } else {
            val dialog = ModeSwitchDialogFragment.newInstance()
            dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    onRefreshMessageDetail(askMessage, "PAYLOAD_IDENTIFY")
                }
            })
            //手机模式
            val transaction = this.parentFragmentManager.beginTransaction()
            transaction.add(dialog, "identify_dialog")
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Scrolls the list smoothly by distance pixels along the vertical axis.
     */
    override fun scrollSomeDistance(distance: Int) {
        mRv!!.smoothScrollBy(0, distance)
    }

    /**
     * Shows the popup for a message and records it. Scrolling is turned off on the shared layout
     * manager while the popup shows and turned back on by its dismiss listener.
     */
    override fun popupWindowScroll(
        contentView: View?, popupWindow: PopupWindow?,
        touchDownY: Int, data: AskMessage?
    ) {
        // Stored so that notifyItemChanged and onRemoteWritingStatus can dismiss it later.
        contentPopup = popupWindow
        popChatMessage = data
        PopupWindowUtils.showPopup(contentView, popupWindow, touchDownY, false)
        // Locks scrolling only if showPopup actually displayed the popup.
        if (popupWindow!!.isShowing()) {
            layoutManager!!.setScroll(false)
        }
        // Replaces any dismiss listener already on the popup.
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                //popupWindow消失后 解除scrollView 限制滑动
                layoutManager!!.setScroll(true)
            }
        })
    }

    /**
     * 反馈弹窗.
     * @param params
     */
    private fun showFeedBackDialog(params: EvaluateParams<AskMessage>?) {
        // Chooses between the pad and phone feedback dialogs. The question id comes from the
        // shared view model, so it may be null.
        val padAdapter = PadAdapterUtils.getPadAdapterRules()
        val padMode = padAdapter.isPageSupportPad(activity)
        var dialog: DialogFragment? = null

        if (padMode) {
            dialog = CenterFeedBackDialogFragment.newInstance(
                params,
                sharedViewModel?.questionId
            )
        } else {
            //手机模式
            dialog = FeedBackDialogFragment.newInstance(
                params,
                sharedViewModel?.questionId
            )
        }
        val transaction = this.parentFragmentManager.beginTransaction()
        transaction.add(dialog, "feedback_dialog")
        transaction.commitAllowingStateLoss()
    }

    /**
     * 反馈弹窗.
     * @param params
     */
    private fun showFeedBackDialog(params: EvaluateParams<AskMessage>?, questionid: String) {
        // Same dialog choice as the overload above, but with the caller's question id.
        val padAdapter = PadAdapterUtils.getPadAdapterRules()
        val padMode = padAdapter.isPageSupportPad(activity)
        var dialog: DialogFragment? = null

        if (padMode) {
            dialog = CenterFeedBackDialogFragment.newInstance(
                params, questionid
            )
        } else {
            //手机模式
            dialog = FeedBackDialogFragment.newInstance(
                params,
                questionid
            )
        }
        val transaction = this.parentFragmentManager.beginTransaction()
        transaction.add(dialog, "feedback_dialog")
        transaction.commitAllowingStateLoss()
    }

    /**
     * 自动消息定位.
     * 在播放状态的时候，不需要处理.
     * @param mid 播放消息
     *
     * @param durationInt 最小滚动距离
     */
    override fun onCenterMessage(mid: String?, durationInt: Int) {
        // Centers on the message with the given mid. Skipped entirely while the remote side is
        // writing, so playback-driven moves do not fight the stream's scrolling. durationInt is
        // not used.
        if (mid != null) {
            if (!sharedViewModel!!.isRemoteWriting) {
                // Lookup by mid only, through findMessageIndexById.
                val position = findMessageIndexById(mid)
                if (position >= 0) {
                    if (mAdapter!!.getItemCount() > position) {
                        mRv!!.smoothScrollToPosition(position)
                    }
                }
            }
        }
    }

    /**
     * 监听当前列表的滚动状态，如果当前已经滚动到了底部，并且，底部存在面板，需要DecorationItem撑开列表
     * 此事件可能在列表自身高度变化时候触发，也可能在列表滚动的时候被触发
     */
    override fun onShowBottomPlaceHolder(minDistance: Int) {
        // Sizes a spacing decoration so that the list can scroll by minDistance. The decoration is
        // replaced only when its height changes, and the list then scrolls by that height after 50
        // ms.
        val layoutManager: RecyclerView.LayoutManager
        var itemViewHeight = minDistance
        //条件一：显示到列表底部
        if (!mRv!!.canScrollVertically(1) && !mRv!!.canScrollVertically(-1)) {
            // Applies only when the list can scroll in neither direction, meaning its content
            // fits. Otherwise the height stays minDistance.
            val rvBottom = mRv!!.bottom
            layoutManager = mRv!!.layoutManager!!
            val itemView = layoutManager.findViewByPosition(0)
            val itemViewBottom = itemView!!.bottom
            // Example: list bottom 1800, row 0 bottom 1500, minDistance 0 gives a decoration
            // height of 300.
            itemViewHeight = rvBottom - itemViewBottom + minDistance
        }
        // Only the last decoration is checked. Any other decoration is left as it is.
        val itemDecorationCount = mRv!!.itemDecorationCount
        if (itemDecorationCount > 0 && mRv!!.getItemDecorationAt(itemDecorationCount - 1)
            is TopSpacingDecoration
        ) {
            val lastItemDecoration = mRv!!.getItemDecorationAt(
                itemDecorationCount - 1
            )
            // The existing decoration is swapped for a new one only when the height differs, which
            // avoids re-adding one of the same height.
            if ((lastItemDecoration as TopSpacingDecoration).topSpaceHeight != itemViewHeight) {
                mRv!!.removeItemDecoration(lastItemDecoration)
                val itemDecoration = TopSpacingDecoration(itemViewHeight)
                mRv!!.addItemDecoration(itemDecoration)
            }
        } else {
            // With no existing decoration, one is added only for a positive height. With an
            // existing one, any differing height, zero included, replaces it.
            if (itemViewHeight > 0) {
                val itemDecoration = TopSpacingDecoration(itemViewHeight)
                mRv!!.addItemDecoration(itemDecoration)
            }
        }

        // The scroll is posted after 50 ms so the new decoration is laid out first. It runs even
        // when the height is unchanged or zero.
        mHandler.postDelayed(Runnable { mRv!!.smoothScrollBy(0, itemViewHeight) }, 50)
    }

    /**
     * Shared by initView, popupWindowScroll and its dismiss listener.
     */
    private var layoutManager: NonScrollableLayoutManager? = null

    /**
     * Opens the step detail fragment in the activity's ll_fragment container under the tag
     * "question_step", which the back-stack listener and popBackStack also use. It marks another
     * input page as showing, and the dismiss callback writes the result back into the message.
     */
    override fun onShowStepPage(askMessage: AskMessage?, stepInfo: StepInfoParams?) {
        val stepFragment = TopicExplainDetailFragment.newInstance(
            sharedViewModel!!.psId, stepInfo
        )
        // Once the step fragment is gone from the back stack, the bottom placeholder is re-applied
        // with 0. The listener removes itself when the back stack becomes empty.
        val stepPageChangeListener = object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                if (activity != null) {
                    val backStackEntryCount = requireActivity().getSupportFragmentManager()
                        .getBackStackEntryCount()
                    val stepFragment =
                        requireActivity().getSupportFragmentManager().findFragmentByTag("question_step")
                    Loger.d(
                        TAG, "FragmentManager onBackStackChanged "
                                + backStackEntryCount + " " + stepFragment
                    )
                    // findFragmentByTag returns null once the step page has been popped.
                    if (stepFragment == null) {
                        //还原当前整个页面的置底逻辑
                        onShowBottomPlaceHolder(0)
                    }
                    // The listener stays registered while other back-stack entries remain.
                    if (backStackEntryCount == 0) { //执行完毕，退出来的时候，需要将当前的监听取消
                        requireActivity().getSupportFragmentManager()
                            .removeOnBackStackChangedListener(this)
                    }
                }
            }
        }

        // onDismissed passes the step's final message count into refreshAfterStepPageClosed.
        stepFragment.setOnDismissListener(object : TopicExplainDetailFragment.OnStepAskListener {
            override fun onRevNewRemoteMessage() {
            }

            override fun onDismissed(msgCount: Int) {
                refreshAfterStepPageClosed(askMessage, stepInfo, msgCount)
            }

            // Pops the step entry inclusively, which the step fragment reports back through
            // onDismissed.
            override fun onRequestDismiss(msgCount: Int) {
                //主动进行返回，步骤页面关闭时会回调onDismissed方法
                requireActivity().getSupportFragmentManager()
                    .popBackStack("question_step", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        })
        if (!isSupportMultiKeyboard) {
            //通过快照的方式拿到界面内容
            val rootView =
                requireActivity().findViewById<View>(stepInfo!!.rootViewId)
            rootView.setDrawingCacheEnabled(true)
            rootView.buildDrawingCache(true)
            try {
                stepFragment.setHeaderBitmap(
                    requireActivity().findViewById<View>(R.id.toolbar).getHeight(),
                    rootView.getDrawingCache()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 1 while the step page is open. refreshAfterStepPageClosed sets it back to 0.
        sharedViewModel!!.otherInputPageShowing.value = 1
        val transaction =
            requireActivity().getSupportFragmentManager().beginTransaction()
        transaction.setCustomAnimations(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
        // replace uses the activity's fragment manager, not this fragment's parent manager.
        transaction.replace(R.id.ll_fragment, stepFragment, "question_step")
        // The back-stack name matches the name popped in onRequestDismiss.
        transaction.addToBackStack("question_step")
        transaction.commitAllowingStateLoss()
        // Added after the commit. The commit is asynchronous, so the listener still sees the
        // resulting back-stack change.
        requireActivity().getSupportFragmentManager()
            .addOnBackStackChangedListener(stepPageChangeListener)
    }

    /**
     * 步骤页面关闭后，回调方法刷新界面.
     * @param askMessage
     * @param stepInfo
     */
    private fun refreshAfterStepPageClosed(
        askMessage: AskMessage?,
        stepInfo: StepInfoParams?,
        msgCount: Int
    ) {
        // Writes msgCount into the matching solution step, refreshes the row with stepInfo as
        // payload and reports the count to the presenter. The input-page flag is reset to 0 even
        // when no step matches.
        if (askMessage != null) {
            if (askMessage.solution != null) {
                // Returns null when no step matches, in which case no refresh or presenter call
                // happens.
                val targetStep = findSolutionStep(askMessage, stepInfo)
                if (targetStep != null) {
                    targetStep.msgNum = msgCount
                    onRefreshMessageDetail(askMessage, stepInfo)
                    mChatPresenter?.hideStepPage(targetStep.msgNum)
                }
            }
        }
        // Reset through a local copy, so a null view model skips the reset.
        var showing: MutableLiveData<Int>? = null
        if (sharedViewModel != null) {
            showing = sharedViewModel!!.otherInputPageShowing
        }
        showing?.setValue(0)
    }

    /**
     * Returns the first step whose questionIndex and step match the StepInfoParams. Solutions or
     * steps without a match give null. askMessage and stepInfo must be non-null.
     */
    fun findSolutionStep(
        askMessage: AskMessage?,
        stepInfo: StepInfoParams?
    ): QuestionAnswerDTO.SolutionStepDTO? {
        if (askMessage!!.solution != null) {
            for (s in askMessage.solution!!) {
                // Solutions whose inner step list is null are skipped.
                if (s.solution != null && s.questionIndex == stepInfo!!.questionIndex) {
                    val solutionStepDTOList = s.solution!!
                    for (stepDTO in solutionStepDTOList) {
                        if (stepDTO.step == (stepInfo.stepIndex)) {
                            return stepDTO
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * 0 after onDestroy has cleared the presenter.
     */
    override fun getMsgCount(): Int {
        return if (mChatPresenter == null) 0 else mChatPresenter!!.getLLMMsgCount()
    }

    /**
     * The message attached to the last popup shown by popupWindowScroll.
     */
    private var popChatMessage: AskMessage? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginActionEvent?) {
        if (event == null) {
            return
        }
        Loger.d(TAG, "登录发生改变.")
        // Rows are redrawn only for a real, non-tourist login.
        if (event.isAlreadyLogin && !AppBll.getInstance().isTouristLogin) {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Forwards to the presenter if it still exists.
     */
    fun resetIView() {
        if (mChatPresenter != null) {
            mChatPresenter!!.resetIView()
        }
    }

    private val isSupportMultiKeyboard: Boolean
        get() = false

    private fun initParams() {
    }

    /**
     * Each factory stores uuid under "uuid". Only the step variant adds "params", and only that
     * key switches onCreate to pageType 1.
     */
    companion object {
        private const val TAG = "TopicChatFragment"
        fun newInstance(uuid: String?): TopicChatFragment {
            val fragment = TopicChatFragment()
            val args = Bundle()
            args.putString("uuid", uuid)
            fragment.setArguments(args)
            return fragment
        }

        @JvmStatic
        fun newInstance(uuid: String?, stepInfoParams: StepInfoParams?): TopicChatFragment {
            val fragment = TopicChatFragment()
            val args = Bundle()
            args.putString("uuid", uuid)
            args.putSerializable("params", stepInfoParams)
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Stores the image URIs under "imgs" next to the uuid.
         */
        fun newInstance(uuid: String?, imgUris: ArrayList<String?>?): TopicChatFragment {
            val fragment = TopicChatFragment()
            val args = Bundle()
            args.putString("uuid", uuid)
            args.putStringArrayList("imgs", imgUris)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Set from the "params" argument in onCreate, and passed to requestReply in step-reply mode.
     */
    private var stepInfoParams: StepInfoParams? = null
}
