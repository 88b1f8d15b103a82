/*
 * Shows one tutoring chat conversation in a reversed RecyclerView for the landscape layout. It
 * runs either as the main chat (pageType 0) or as a step explanation thread (pageType 1, chosen
 * when StepInfoParams are passed). The fragment is the view side of an AskChatPresenter: onCreate
 * wires the presenter to the activity-scoped AskSharedViewModel and to this view, initData asks it
 * for a new topic, history or a step reply, and the presenter calls back through the IAskChatView
 * methods to insert, replace, refresh or delete AskMessage rows. Position 0 is drawn at the
 * bottom, so messages inserted at 0 appear at the bottom. Streaming updates to row 0 are coalesced
 * through a 100 ms Handler task, and the isAutoScrollToBottom flag decides whether new content
 * moves the list. The fragment also drives activity-level views found by id: the topic image
 * panel, the step page container, and dialogs added to the parent FragmentManager.
 */
package com.elbevio.ubiqask.modules.topic.ui.pageland

import com.elbevio.ubiqask.modules.topic.adapter.addDataBySilent
import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.effective.android.panel.PanelSwitchHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.base.BaseChatFragment
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.event.ChatMessageEvent
import com.elbevio.ubiqask.basechat.chat.view.AskChatStatusProvider
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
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
import com.elbevio.ubiqask.modules.main.home.mode.CenterModeSwitchDialogFragment
import com.elbevio.ubiqask.modules.main.home.mode.ModeSwitchDialogFragment
import com.elbevio.ubiqask.modules.main.widget.TopicImagePanel
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentChatListBinding
import com.elbevio.ubiqask.modules.topic.adapter.AskChatAdapter
import com.elbevio.ubiqask.modules.topic.adapter.LandLeftPartAskChatAdapter
import com.elbevio.ubiqask.modules.topic.adapter.LandRightPartAskChatAdapter
import com.elbevio.ubiqask.modules.topic.component.RvSmoothingAssist
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.topic.domain.TopicParam
import com.elbevio.ubiqask.modules.topic.presenter.AskChatPresenter
import com.elbevio.ubiqask.modules.topic.presenter.IAskChatPresenter
import com.elbevio.ubiqask.modules.topic.ui.pageport.TopicExplainDetailFragment
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.utils.SingleInputPanelUtils
import com.elbevio.ubiqask.modules.widget.ChatLoadMoreView
import com.evrirex.common.business.AppBll
import com.evrirex.common.config.AppConfig
import com.evrirex.common.dialog.CommLoadingDialog
import com.evrirex.common.event.MineEvent
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class LandTopicChatFragment : BaseChatFragment(), IAskChatPage, IAskChatView {
    companion object {
        private val TAG = LandTopicChatFragment::class.java.simpleName
        /**
         * Builds a main-chat instance: without "params" in the arguments, onCreate leaves pageType
         * at 0, and without "isInRightPart", initParams picks the left-part adapter.
         */
        fun newInstance(uuid: String?): LandTopicChatFragment {
            val fragment = LandTopicChatFragment()
            val args = Bundle()
            args.putString("uuid", uuid)
            fragment.arguments = args
            return fragment
        }


        /**
         * A non-null stepInfoParams makes onCreate set pageType to 1, which routes sends to the
         * reply requests and disables load-more. isInRightPart selects LandRightPartAskChatAdapter
         * instead of the left-part adapter.
         */
        @JvmStatic
        fun newInstance(
            uuid: String?,
            stepInfoParams: StepInfoParams?,
            isInRightPart: Boolean = false
        ): LandTopicChatFragment {
            val fragment = LandTopicChatFragment()
            val args = Bundle()
            args.putString("uuid", uuid)
            args.putSerializable("params", stepInfoParams)
            args.putBoolean("isInRightPart", isInRightPart)
            fragment.arguments = args
            return fragment
        }

        /**
         * Stores the uuid and the image list under "imgs"; like the one-argument variant, it
         * passes no step params, so the page opens as a main chat.
         */
        fun newInstance(uuid: String?, imgUris: ArrayList<String?>?): LandTopicChatFragment {
            val fragment = LandTopicChatFragment()
            val args = Bundle()
            args.putString("uuid", uuid)
            args.putStringArrayList("imgs", imgUris)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Kept as a field so popupWindowScroll can turn list scrolling off while a content popup is
     * showing and back on when the popup is dismissed.
     */
    private var layoutManager: NonScrollableLayoutManager? = null
    private var sharedViewModel: AskSharedViewModel? = null
    /**
     * Returns the AskSharedViewModel fetched in onCreate; it is null until then.
     */
    override fun getSharedViewModel(): AskSharedViewModel? = sharedViewModel

    private var mChatPresenter: IAskChatPresenter? = null
    private var uuid: String? = ""
    private var stepInfoParams: StepInfoParams? = null
    /**
     * 0 for the main chat, 1 when stepInfoParams were supplied; it selects the initData branch,
     * the send methods, and whether load-more and switchTeacher are active.
     */
    private var pageType /*0正常 1解析*/ = 0
    private var binding: FragmentChatListBinding? = null
    /**
     * Holds the step page shown by onShowStepPage so that onCloseStepPage can remove the same
     * instance from the activity's fragment manager.
     */
    private var stepFragment: LandTopicExplainDetailFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mChatPresenter = AskChatPresenter()
        Loger.d("chattest", "AskChatPresenter ${mChatPresenter}")
        // Scoped to the activity, so this fragment shares topic parameters, input status and send
        // state with the other fragments and panels of the same activity.
        sharedViewModel =
            ViewModelProvider(this.requireActivity()).get(AskSharedViewModel::class.java)
        // The shared view model is handed over before setView, and uuid is read before setView so
        // the presenter receives the conversation id from the arguments.
        mChatPresenter!!.setSharedViewModel(sharedViewModel)
        isAutoScrollToBottom = true
        if (arguments != null) uuid = requireArguments().getString("uuid")
        mChatPresenter!!.setView(this, uuid)
        if (arguments != null) {
            stepInfoParams = requireArguments().getSerializable("params") as StepInfoParams?
            pageType = if (stepInfoParams == null) 0 else 1
        }
        // Registration lives in onCreate and unregistration in onDestroy, so the @Subscribe
        // handlers keep firing while the fragment exists without a view; they guard mAdapter or
        // use ?. where needed.
        EventBus.getDefault().register(this)
    }


    override fun isPageForeground(): Boolean {
        // Only RESUMED counts as foreground; STARTED during a transition or a partially covered
        // state does not.
        return lifecycle.currentState == Lifecycle.State.RESUMED
    }

    private fun loadMore() {
        mChatPresenter!!.requestMoreConversationHistoryRecords()
    }

    /**
     * The two branches differ only in the adapter class; both take a click listener from the
     * presenter and an AskChatStatusProvider over the same shared view model.
     */
    private fun initAdapter(recyclerView: RecyclerView) {
        val adapterClickListener: IAskChatAdapterItemClickListener<AskMessage>?
        val viewListener: AskChatStatusProvider
        if (isInRightPart) {
            adapterClickListener = mChatPresenter!!.createChatAdapterItemClickListener(sharedViewModel)
            viewListener = AskChatStatusProvider(sharedViewModel)
            mAdapter = LandRightPartAskChatAdapter(adapterClickListener, viewListener)
        } else {
            adapterClickListener = mChatPresenter!!.createChatAdapterItemClickListener(sharedViewModel)
            viewListener = AskChatStatusProvider(sharedViewModel)
            mAdapter = LandLeftPartAskChatAdapter(adapterClickListener, viewListener)
        }
        // The presenter receives the adapter before any data request is sent, so its callbacks can
        // read adapter state.
        mChatPresenter!!.setAdapter(mAdapter)
        val loadMoreView = ChatLoadMoreView()
        mAdapter!!.loadMoreModule.loadMoreView = loadMoreView
        //所有关于加载更多的开关
        mAdapter!!.loadMoreModule.isEnableLoadMore = false
        mAdapter!!.loadMoreModule.isAutoLoadMore = false
        mAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        mAdapter!!.loadMoreModule.enableLoadMoreEndClick = true
        mAdapter!!.loadMoreModule.preLoadNumber = 3
        // The step page (pageType 1) never registers a load-more listener, so it cannot page
        // history even when load-more is enabled.
        if (pageType != 1) {
            mAdapter!!.loadMoreModule.setOnLoadMoreListener { loadMore() }
        }
        recyclerView.adapter = mAdapter
        //滑动优化
        mRvSmoothingAssist = RvSmoothingAssist(recyclerView, mAdapter, mHandler)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChatListBinding.inflate(inflater, container, false)
        // initParams must run before initView because initAdapter reads isInRightPart to pick the
        // adapter class.
        initParams()
        initView()
        // Passes whatever helper was last stored in mPanelSwitchHelper; on first creation that
        // field is still null, so the list receives a real helper only when attachRvHelper is
        // called with one.
        attachRvHelper(mPanelSwitchHelper)
        return binding!!.root
    }

    private fun initParams() {
        isInRightPart = arguments?.getBoolean("isInRightPart", false) ?: false
    }

    private fun initData() {
        // When switchTeacher ran first, it set isInitByEvent, so this load is skipped once and the
        // flag is cleared below.
        if (!isInitByEvent) {
            // An empty uuid means a fresh question: the topic parameters come from the shared view
            // model, and a welcome message plus a question search are requested.
            if (TextUtils.isEmpty(uuid)) {
                val topicParam: TopicParam? = sharedViewModel!!.topicParamMutableLiveData!!.value
                if (topicParam != null) {
                    mChatPresenter!!.requestWelcomeMessage(topicParam.localImgUris)
                    mChatPresenter!!.searchQuestion(topicParam.questionId, topicParam.topicContent)
                } else {
                    Loger.e(TAG, "页面参数错误.")
                }
            } else if (pageType == 0 && !TextUtils.isEmpty(mChatPresenter!!.curConvId)) {
                showLoadingView()
                mChatPresenter!!.requestConversationHistoryRecords()
            } else if (pageType == 1 && !TextUtils.isEmpty(mChatPresenter!!.curConvId)) {
                mChatPresenter!!.requestReply(stepInfoParams)
            }
            // Runs after the branches above, so a fresh question with no conversation id also
            // starts a new conversation; the loading view stays until one of the conversation
            // callbacks hides it.
            if (TextUtils.isEmpty(mChatPresenter!!.curConvId)) {
                initNewConversation()
            }
        }
        isInitByEvent = false
        // TTS is marked ready only while no guide is showing, and every later change of
        // isGuideShowing updates it again.
        sharedViewModel!!.isGuideShowing.observe(viewLifecycleOwner) { isShowing ->
            mChatPresenter!!.setPageReadyTTS(!isShowing!!)
        }
    }

    /**
     * Sets isInitByEvent even for the step page, so a later initData skips its load in both page
     * types; the teacher switch itself and closing the step page happen only in the main chat.
     */
    override fun switchTeacher() {
        isInitByEvent = true
        if (pageType == 0) {
            hideErrorView()
            mChatPresenter!!.switchTeacher()
            onCloseStepPage()
        }
    }

    override fun share() {
        mChatPresenter?.startShare()
    }

    private var isInitByEvent = false
    private var mRv: RecyclerView? = null
    private fun initView() {
        mRv = binding!!.list
        // Disabling change animations stops the frequent payload updates during streaming from
        // cross-fading rows.
        if (mRv!!.itemAnimator != null) {
            (mRv!!.itemAnimator as SimpleItemAnimator?)!!.setSupportsChangeAnimations(false)
        }
        layoutManager = NonScrollableLayoutManager(context)
        layoutManager!!.setScroll(true)
        /*下面三个很重要*/
        layoutManager!!.setReverseLayout(true)
        layoutManager!!.setStackFromEnd(true)
        mRv!!.layoutManager = layoutManager
        mRv!!.overScrollMode = View.OVER_SCROLL_NEVER
        initAdapter(mRv!!)
    }


    private var mScreenResizeListener: View.OnLayoutChangeListener? = null

    /**
     * Any earlier listener is removed first, so repeated conversation callbacks leave exactly one
     * resize listener on the list.
     */
    private fun addScreenResizeListener() {
        mScreenResizeListener?.let { mRv!!.removeOnLayoutChangeListener(it) }
        val listener = View.OnLayoutChangeListener { view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            if (bottom != oldBottom) {
                // The reaction to a bottom-edge change is posted so it runs after the current
                // layout pass has finished.
                mRv!!.post {
                    // In both branches the scroll happens only while auto-scroll is on; a list
                    // that cannot scroll first has its unfilled height measured.
                    if (mRv!!.layoutManager != null && mRv!!.layoutManager!!.canScrollVertically()) {
                        if (isAutoScrollToBottom) {
                            mRvSmoothingAssist?.scrollToHeaderImmediately(false)
                        }
                    } else {
                        //内容没填满
                        mRvSmoothingAssist?.measureUnFilledHeight(mRv)
                        if (isAutoScrollToBottom) {
                            mRvSmoothingAssist?.scrollToHeaderImmediately(false)
                        }
                    }
                }
            }
        }
        mScreenResizeListener = listener
        mRv!!.addOnLayoutChangeListener(listener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sending is enabled as soon as the view exists, before initData starts any request.
        sharedViewModel!!.sendEnable.value = true
        initData()
    }

    private fun initTest() {
        if (AppConfig.DEBUG) {
            binding!!.btnShare.visibility = View.VISIBLE
            // Shown only in debug builds; the click starts sharing through the presenter and
            // reports the click to the Sensors auto-tracker.
            binding!!.btnShare.setOnClickListener { v: View? ->
                mChatPresenter!!.startShare()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        } else {
            binding!!.btnShare.visibility = View.GONE
        }
    }

    /**
     * Load-more is switched off again before the presenter creates the conversation, so no history
     * paging can start against the new conversation.
     */
    private fun initNewConversation() {
        mAdapter!!.loadMoreModule.isEnableLoadMore = false
        showLoadingView()
        mChatPresenter!!.newConversation()
    }

    override fun onMakeEmptyMessages() {
        // Clears the adapter's backing list in place and redraws everything.
        if (mAdapter!!.data != null) {
            mAdapter!!.data.clear()
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Any playing audio is stopped first; the main chat sends a normal message and the step page
     * sends a reply message.
     */
    override fun sendMessage(msgId: AudioOssInfo?, message: CharSequence?) {
        mChatPresenter!!.stopAllAudio()
        if (pageType == 0) {
            mChatPresenter!!.requestMessage(msgId, message)
        } else {
            mChatPresenter!!.requestReplyMessage(msgId, message)
        }
    }

    /**
     * Same routing as sendMessage, for a message carrying an AskLabel.
     */
    override fun sendMessageWithTag(askLabel: AskLabel?, message: CharSequence?) {
        mChatPresenter!!.stopAllAudio()
        if (pageType == 0) {
            mChatPresenter!!.requestMessageWithTag(askLabel, message)
        } else {
            mChatPresenter!!.requestReplyMessageWithTag(askLabel, message)
        }
    }

    override fun onNewConversationSuccess(chatMessageList: List<AskMessage>?) {
        // A null or empty list changes nothing, so the loading view and any error view stay as
        // they were.
        if (chatMessageList != null && chatMessageList.size != 0) {
            // Inserting at 0 places the messages at the bottom of the reversed list.
            mAdapter?.addData(0, chatMessageList)
            Loger.d(TAG, "onNewConversationSuccess")
            hideErrorView()
            hideLoadingView()
            // The resize listener is attached only after a conversation has loaded. Each
            // successful new or joined conversation replaces the previous listener.
            addScreenResizeListener()
        }
    }

    override fun onNewConversationFailure() {
        Loger.d(TAG, "onNewConversationFailure")
        hideLoadingView()
        showErrorView(false)
    }

    private fun hideMainDataView() {
        binding?.list?.visibility = View.GONE
    }

    private fun showMainDataView() {
        binding?.list?.visibility = View.VISIBLE
    }

    /**
     * Unlike onNewConversationSuccess, no messages are added here; history arrives through
     * onRequestConversationChatListSuccess.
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
     * addData without an index appends at the highest positions, which the reversed layout draws
     * at the top, above the messages already shown.
     */
    override fun onLoadWelcome(chatMessageList: List<AskMessage>?) {
        if (chatMessageList != null) {
            mAdapter?.addData(chatMessageList)
        }
        mRvSmoothingAssist?.scrollToHeaderInLowerFreq(true)
    }

    /**
     * The single-argument form always scrolls afterwards.
     */
    override fun onRevMessage(chatMessageList: List<AskMessage>?) {
        onRevMessage(chatMessageList, true)
    }

    override fun onRevMessage(chatMessageList: List<AskMessage>?, scroll: Boolean) {
        if (chatMessageList != null) {
            // Received messages go in at index 0 (bottom). The topic image panel is refreshed with
            // the presenter's question images even when the list is null.
            mAdapter?.addData(0, chatMessageList)
        }
        //更新题目图片
        findTopicImagePanelFromParent()?.setData(mChatPresenter!!.questionImages)
        if (scroll) mRvSmoothingAssist?.scrollToHeaderInLowerFreq(true)
    }

    override fun onNewMessages(askMessageList: List<AskMessage>?) {
        // Replaces the whole list and marks load-more as ended, so no older pages are offered for
        // this set.
        mRv!!.overScrollMode = View.OVER_SCROLL_NEVER
        mAdapter!!.setList(askMessageList)
        mAdapter!!.loadMoreModule.loadMoreEnd(true)
        mRvSmoothingAssist?.scrollToHeaderInLowerFreq(false)
    }

    override fun onRequestMessageSuccess(chatMessageList: List<AskMessage>?) {
        mRvSmoothingAssist?.scrollToHeaderInLowerFreq(true)
    }

    override fun onRequestMessageFailure(errorType: Int) {
        Loger.d(TAG, "onRequestMessageFailure")
    }

    /**
     * The retry button here calls retryTask on the presenter, unlike the retry set by
     * showErrorView; whichever method ran last owns the click listener.
     */
    override fun onPageError() {
        binding?.list?.visibility = View.GONE
        sharedViewModel!!.inputPanelStatus.value = 17
        binding!!.llError.tvLoadFail.text = "出了点错误，请重试"
        binding!!.llError.root.visibility = View.VISIBLE
        sharedViewModel!!.inputPanelStatus.value = 17
        hideLoadingView()
        binding!!.llError.tvLoadRetry.setOnClickListener { v: View? ->
            showLoadingView()
            binding!!.llError.root.visibility = View.GONE
            mChatPresenter!!.retryTask()
            binding?.list?.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun onRequestConversationChatListSuccess(
        pageIndex: Int,
        hasMore: Boolean,
        chatMessageList: List<AskMessage>?
    ) {
        Loger.d(TAG, "onRequestConversationChatListSuccess $pageIndex $hasMore")
        // Pages above 1 are history appended silently, keeping the user's position. Page 1
        // replaces the list and scrolls. A pageIndex of 0 or less changes nothing.
        if (pageIndex > 1) {
            Loger.d(TAG, "加载更多成功")
            // Load-more then stays open while hasMore is true and ends, without the end view, when
            // the last page has arrived.
            chatMessageList?.let { mAdapter!!.addDataBySilent(it) }
            if (hasMore) {
                mAdapter!!.loadMoreModule.loadMoreComplete()
            } else {
                mAdapter!!.loadMoreModule.loadMoreEnd(false)
            }
        } else if (pageIndex == 1) {
            mRv!!.overScrollMode = View.OVER_SCROLL_NEVER
            mAdapter!!.setList(chatMessageList)
            mRvSmoothingAssist?.scrollToHeaderInLowerFreq(false)
            findTopicImagePanelFromParent()?.setData(mChatPresenter!!.questionImages)
            // The image panel check is repeated after 500 ms, once the new rows have been laid
            // out, so visible positions are meaningful.
            mHandler.postDelayed({ this.refreshCoverQuestionImageGallery() }, 500)
            if (!hasMore) {
                mAdapter!!.loadMoreModule.loadMoreEnd(true)
            }
        }
    }

    override fun onRequestConversationChatListFailure(pageIndex: Int) {
        Loger.d(TAG, "onRequestConversationChatListFailure $pageIndex ${mChatPresenter!!.curConvId}")
        // Failures are ignored when there is no conversation id. A first-page failure replaces the
        // list with the error view; later pages only mark the load-more row as failed.
        if (!TextUtils.isEmpty(mChatPresenter!!.curConvId)) {
            if (pageIndex == 1) {
                sharedViewModel!!.inputPanelStatus.value = 17
                showErrorView(false)
            } else {
                mAdapter!!.loadMoreModule.loadMoreFail()
            }
        }
    }

    override fun onRevStreamMessage(chatMessage: AskMessage?) {
        // Uses equality indexOf, not findMessageIndex. A null message or an empty adapter yields
        // index 0, while a non-null message missing from the list yields -1 and nothing is
        // refreshed.
        val index = if ((chatMessage != null) && (mAdapter!!.data != null) && (!mAdapter!!.data
                .isEmpty())
        ) mAdapter!!.data.indexOf(chatMessage) else 0
        if (index >= 0) {
            // A message no longer in the receiving state gets a full refresh; a message still
            // receiving, or a null message, gets the lighter PAYLOAD_CONTENT update. Both go
            // through the throttled notifyItemChanged below.
            if (chatMessage != null && (chatMessage.uiExt.streamContentStatus != StreamContentStatus.STREAM_STATUS_RECEIVERING)) {
                notifyItemChanged(index, null)
            } else {
                notifyItemChanged(index, "PAYLOAD_CONTENT")
            }
        }
        // The scroll happens even when the index was not found, as long as auto-scroll is on.
        if (isAutoScrollToBottom) {
            mRvSmoothingAssist?.scrollToHeaderInLowerFreq(false)
        }
    }

    /**
     * Matches on the first key present on the argument, in the order mid, id, messageUuid, and
     * compares only that key; a message with all three null returns -1. Example: an argument with
     * mid null and id "7" matches the first row whose id is "7", even if that row has a mid.
     */
    private fun findMessageIndex(chatMessage: AskMessage?): Int {
        if (chatMessage == null) return -1
        var index = 0
        if (chatMessage.mid != null) {
            for (msg in mAdapter!!.data) {
                if (msg.mid != null && msg.mid == chatMessage.mid) {
                    return index
                }
                index++
            }
        } else if (chatMessage.id != null) {
            for (msg in mAdapter!!.data) {
                if (msg.id != null && msg.id == chatMessage.id) {
                    return index
                }
                index++
            }
        } else if (chatMessage.messageUuid != null) {
            for (msg in mAdapter!!.data) {
                if (msg.messageUuid != null && msg.messageUuid == chatMessage.messageUuid) {
                    return index
                }
                index++
            }
        }
        return -1
    }

    /**
     * Compares only mid and returns the first matching position or -1; a null mid never matches,
     * because rows with a null mid are skipped.
     */
    private fun findMessageIndexById(mid: String?): Int {
        var index = 0
        for (msg in mAdapter!!.data) {
            if (msg.mid != null && msg.mid == mid) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * isFull bypasses the throttle with an immediate full refresh; otherwise the row goes through
     * notifyItemChanged, which delays a refresh of row 0 by up to 100 ms.
     */
    override fun onRefreshMessage(chatMessage: AskMessage?, isFull: Boolean) {
        val index = findMessageIndex(chatMessage)
        if (index >= 0) {
            if (mAdapter!!.getItemCount() > index) {
                if (isFull) {
                    mAdapter!!.notifyItemChanged(index)
                } else {
                    notifyItemChanged(index, null)
                }
            }
        }
    }

    /**
     * The payload is passed to the throttled path, so for row 0 a PAYLOAD_CONTENT request is
     * dropped while one is already pending.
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
     * Unlike the overload above, this calls the adapter directly, so the payload update is never
     * delayed or merged.
     */
    override fun onRefreshMessageByPayload(chatMessage: AskMessage?, payload: String?) {
        val index = findMessageIndex(chatMessage)
        if (index >= 0) {
            if (mAdapter!!.getItemCount() > index) {
                mAdapter!!.notifyItemChanged(index, payload)
            }
        }
    }

    override fun onDeleteMessage(chatMessage: AskMessage?) {
        val index = findMessageIndex(chatMessage)
        if (index >= 0) {
            if (mAdapter!!.getItemCount() > index) {
                mAdapter!!.removeAt(index)
            }
        }
    }

    /**
     * The list must be non-null. Example: rows 3, 4 and 5 of ten are removed; minIndex is 3, the
     * size falls from 10 to 7, and notifyItemRangeRemoved(3, 3) is sent. A single range is correct
     * only when the removed rows are contiguous; when none are found, minIndex becomes 0 and the
     * count is 0.
     */
    override fun onDeleteContinueMessages(chatMessageList: List<AskMessage>?) {
        var minIndex = Int.MAX_VALUE
        var maxIndex = 0
        for (item in chatMessageList!!) {
            val current = findMessageIndex(item)
            if (current in 0 until minIndex) minIndex = current
            if (current > maxIndex) maxIndex = current
        }
        if (minIndex == Int.MAX_VALUE) minIndex = 0
        val sizeBefore = mAdapter!!.data.size
        mAdapter!!.data.removeAll(chatMessageList)
        mAdapter!!.notifyItemRangeRemoved(minIndex, sizeBefore - mAdapter!!.data.size)
    }

    override fun onRefreshMessageStatus(
        chatMessage: AskMessage?,
        msgId: String?,
        hd: Boolean,
        payload: String?
    ) {
        // Every payload other than PAYLOAD_TTS_END is ignored. hd selects an immediate full
        // refresh over the throttled payload update.
        if (TextUtils.equals(payload, "PAYLOAD_TTS_END")) {
            val index = findMessageIndex(chatMessage)
            // findMessageIndex may return -1, so the index is checked before the size check.
            if (index >= 0 && mAdapter!!.getItemCount() > index) {
                if (hd) {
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
     * The payload may be a StepInfoParams as well as a String. It always goes straight to the
     * adapter and is skipped when the adapter is not yet created.
     */
    private fun onRefreshMessageDetail(chatMessage: AskMessage?, payload: Any?) {
        val index = findMessageIndex(chatMessage)
        if (mAdapter != null) {
            if (index >= 0 && mAdapter!!.getItemCount() > index) {
                mAdapter!!.notifyItemChanged(index, payload)
            }
        }
    }

    override fun onRemoteWritingStatus(isWriting: Boolean) {
        // Remote writing turns auto-scroll back on, so the incoming answer is followed even after
        // the user scrolled away; it is never turned off here.
        if (isWriting) {
            isAutoScrollToBottom = true
        }
        // Stores 3 while the remote side is writing and 1 otherwise; onFlingDown compares against
        // the same 3.
        sharedViewModel!!.remoteInputStatus.value =
            if (isWriting) 3 else 1
        if ((contentPopup != null) && contentPopup!!.isShowing) {
            contentPopup!!.dismiss()
        }
    }

    /**
     * isNewOrJoin does not change the behaviour. The retry button reloads conversation history,
     * replacing any listener set by onPageError.
     */
    private fun showErrorView(isNewOrJoin: Boolean) {
        hideMainDataView()
        binding!!.llError.root.visibility = View.VISIBLE
        binding!!.list.visibility = View.GONE
        sharedViewModel!!.inputPanelStatus.value = 17
        binding!!.llError.tvLoadRetry.setOnClickListener { v: View? ->
            showLoadingView()
            mChatPresenter!!.requestConversationHistoryRecords()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun hideErrorView() {
        binding!!.llError.root.visibility = View.GONE
        binding!!.list.visibility = View.VISIBLE
        showMainDataView()
    }

    private fun initLoadingView() {
        // The dialog is created lazily and only while a context is attached; when detached,
        // showLoadingView shows nothing.
        if (mLoadingDialog == null && context != null) {
            mLoadingDialog = CommLoadingDialog(requireContext())
        }
    }

    override fun showLoadingView() {
        var activity: Activity? = activity
        initLoadingView()
        if (mLoadingDialog != null) {
            // Guards keep repeated calls from stacking shows or cancels on the one dialog
            // instance.
            if (!mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.showLoading()
            }
        }
    }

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

    private var mLoadingDialog: CommLoadingDialog? = null
    /****************  生命周期 **********/
    override fun onResume() {
        super.onResume()
        // The presenter follows the fragment lifecycle, and each callback forwards to it.
        mChatPresenter!!.resume()
    }

    override fun onPause() {
        super.onPause()
        mChatPresenter!!.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is nulled after destroy. Later callbacks that use mChatPresenter!! would
        // throw, while getMsgCount and the ?. calls tolerate it.
        mAdapter!!.onDestroy()
        EventBus.getDefault().unregister(this)
        mChatPresenter!!.destroy()
        mChatPresenter = null
        hideLoadingView()
        mLoadingDialog = null
        mTopicImagePanel = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun doBeforeExit() {
        // Called from outside on exit, and unlike onDestroy it uses ?., so it is harmless after
        // the presenter has been released.
        mChatPresenter?.destroyImmediately()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMineEvent(event: MineEvent?) {
        if (event == null) return
        // A nickname change redraws every row, since any message row may show the name.
        if (event.getWhat() == MineEvent.NICKNAME && mAdapter != null) {
            Loger.d(TAG, "昵称更新.")
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onHelpfulness() {
    }

    override fun onShowBottomPlaceHolder(offset: Int) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnswerEvent(event: AnswerProvideEvent?) {
        if (event == null) return
        // Forwards the provided answer so the presenter can update its similar-question record.
        mChatPresenter?.updateSimilarQuestionRecordId(event.answer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageEvent(event: ChatMessageEvent?) {
        if (event == null) return
        val message = event.askMessage
        if (message != null) {
            val index = findMessageIndex(message)
            // eventType 0 sends the rich-audio payload, eventType 1 sends a full refresh, and any
            // other type is ignored; messages not in the list are skipped.
            if ((index >= 0) && (mAdapter!!.getItemCount() > index)
            ) {
                if (event.eventType == 0) {
                    mAdapter!!.notifyItemChanged(index, "PAYLOAD_RICH_AUDIO_STATUS")
                } else if (event.eventType == 1) {
                    mAdapter!!.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * True on creation. Cleared by a downward fling, and set again when the list comes to rest
     * near the end after scrolling or when the remote side starts writing. It gates the resize
     * listener and stream scrolling.
     */
    private var isAutoScrollToBottom /*是否下滑到底部*/ = true
    private var mRvSmoothingAssist: RvSmoothingAssist? = null
    fun getRvSmoothingAssist(): RvSmoothingAssist? {
        return mRvSmoothingAssist
    }

    override fun scrollToHeader() {
        mRvSmoothingAssist?.scrollToHeader()
    }

    override fun scrollToHeaderMust() {
        mRvSmoothingAssist?.scrollToHeaderMust()
    }

    /**
     * Runs on every scroll and 500 ms after the first history page. For the XIAO_SI teacher it may
     * show the topic image panel; every other path hides it, and XIAO_ZHI also collapses it.
     */
    private fun refreshCoverQuestionImageGallery() {
        val value = sharedViewModel!!.topicParamMutableLiveData!!.value
        val teacherType = value?.teacherType!!
        if ((teacherType == TeacherType.XIAO_SI.intValue())) {
            val manager = binding!!.list.layoutManager as LinearLayoutManager?
            if (manager != null) {
                manager.findFirstVisibleItemPosition()
                val lastPosition = manager.findLastVisibleItemPosition()
                //获取最后一个提问item,向上的最大偏移量
                var maxOffsetDelta = 0
                // With position 0 as the newest row, the first remote question found is the latest
                // one, and maxOffsetDelta is the list size minus its index.
                for (askMessage in mAdapter!!.data) {
                    //取rv最后一个提问的data下标
                    if (askMessage.uiExt.showType == ChatMessageType.TYPE_REMOTE_QUESTION) {
                        maxOffsetDelta =
                            mAdapter!!.data.size - mAdapter!!.data.indexOf(askMessage)
                        break
                    }
                }
                //是否还能滚动
                var canUp: Boolean =
                    binding!!.list.canScrollVertically(1) || binding!!.list.canScrollVertically(-1)
                //上滑满足:1.非最新提问 2.还能滑动
                if ((lastPosition <= mAdapter!!.data.size - maxOffsetDelta) && canUp) {
                    //向下滑动到看不到最后一个提问的图
                    val lastItemView = manager.findViewByPosition(lastPosition)
                    // The panel is shown only when that top row is partly pushed above the list's
                    // top edge; the 100 ms delay and the early return skip the hide below.
                    if ((lastItemView != null) && (lastItemView.top < 0)) {
                        //当前topic最后一个提问已经看不见
                        val topicImagePanel = findTopicImagePanelFromParent()
                        if ((topicImagePanel != null) && (topicImagePanel.visibility != View.VISIBLE)) {
                            mHandler.postDelayed({ topicImagePanel.visibility = View.VISIBLE }, 100)
                        }
                        return
                    }
                }
            }
        }
        if (teacherType == TeacherType.XIAO_ZHI.intValue()) {
            findTopicImagePanelFromParent()?.setExpand(false)
        }

        findTopicImagePanelFromParent()?.setVisibility(View.GONE)
    }

    private var mTopicImagePanel: TopicImagePanel? = null
    /**
     * The lookup searches the activity's whole window, because the panel is outside this
     * fragment's layout. The result is cached, is attempted only while a view and activity exist,
     * and is cleared in onDestroy.
     */
    private fun findTopicImagePanelFromParent(): TopicImagePanel? {
        if (binding?.getRoot() != null && mTopicImagePanel == null && getActivity() != null) {
            mTopicImagePanel =
                requireActivity().window.decorView.findViewById(R.id.cl_topic_image_panel)
        }
        return mTopicImagePanel
    }

    private var mPanelSwitchHelper: PanelSwitchHelper? = null
    /**
     * Removes only the panel helper from the list; the scroll and fling listeners added by
     * attachRvHelper stay.
     */
    fun detachRvHelper() {
        binding!!.list.setPanelSwitchHelper(null)
    }

    fun attachRvHelper(helper: PanelSwitchHelper?) {
        mPanelSwitchHelper = helper
        if (binding != null && binding!!.list != null) {
            /**
             * 设备上下滑动监听，用于屏蔽内容底部新消息来时，自动滚动的问题
             */
            binding!!.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Each scroll re-measures the unfilled height and rechecks the topic image
                    // panel.
                    mRvSmoothingAssist?.measureUnFilledHeight(recyclerView)
                    refreshCoverQuestionImageGallery()
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (isAutoScrollToBottom) return
                    // State 0 is RecyclerView.SCROLL_STATE_IDLE. Example: range 5000, extent 1800
                    // and offset 3120 give 4920 + 100 = 5020 >= 5000, so auto-scroll is
                    // re-enabled.
                    if (binding!!.list != null && binding!!.list.isScrollToUp && newState == 0) {
                        //当前已经下滑到底部
                        if (recyclerView.computeVerticalScrollRange() <= recyclerView.computeVerticalScrollOffset() + recyclerView.computeVerticalScrollExtent() + 100 /*上下滑动时有一个获取速度和最终速度的系数，不能那么精准的到底*/
                        ) {
                            Loger.d(TAG, "滚动停止，自动滚动到最底部")
                            isAutoScrollToBottom = true
                        }
                    }
                }
            })
            binding!!.list.setPanelSwitchHelper(mPanelSwitchHelper)
            binding!!.list.setOnTouchFlingListener(object : AutoHidePanelRecyclerView.onTouchFlingListener {
                override fun onFlingDown() {
                    Loger.d(TAG, "触发了向下滑动")
                    // Only the first fling after auto-scroll was on does anything; further
                    // downward flings return at once.
                    if (!isAutoScrollToBottom) return
                    //1、设置取消自动滚动到底部
                    isAutoScrollToBottom = false
                    //2、取消滚动到最顶部
                    if ((sharedViewModel!!.remoteInputStatus != null) && (sharedViewModel!!.remoteInputStatus.value != null)) {
                        val remoteInputStatus: Int? = sharedViewModel!!.remoteInputStatus.value
                        if ((remoteInputStatus != null) && (remoteInputStatus == 3)) {
                            //当前正在回答消息的同时，停止滚动到最底部
                            mRvSmoothingAssist?.stopScrollToHeader()
                        }
                    }
                }

                override fun onFlingUp() {
                    Loger.d(TAG, "触发了向上滑动")
                }
            })
        }
    }

    /**
     * Posted on mHandler to merge rapid updates of one row. Clearing mItemTextChangedTask when it
     * runs lets the next update schedule a new task.
     */
    private inner class ItemTextChangedTask(var index: Int, var payload: String?) : Runnable {
        /**
         * A pending payload update is upgraded to a full rebind, so a full refresh requested
         * meanwhile is not lost.
         */
        fun makePriorityUp() {
            payload = null
        }

        override fun run() {
            if (payload == null) {
                mAdapter!!.notifyItemChanged(index)
            } else {
                mAdapter!!.notifyItemChanged(index, payload)
            }
            mItemTextChangedTask = null
        }
    }

    private var mItemTextChangedTask: ItemTextChangedTask? = null
    /**
     * Only row 0, the newest message, is throttled; any other index gets an immediate full refresh
     * and its payload is dropped. Example: three PAYLOAD_CONTENT calls within 100 ms post one
     * task, and a null call before it runs upgrades that task to a full refresh.
     */
    private fun notifyItemChanged(index: Int, payload: String?) {

        if (index == 0) {
            //1、刷新ui
            if (payload == null) {
                if (mItemTextChangedTask == null) {
                    mItemTextChangedTask = ItemTextChangedTask(index, payload)
                    mHandler.postDelayed(mItemTextChangedTask!!, 100)
                } else {
                    if (mItemTextChangedTask?.payload != null) {
                        mItemTextChangedTask?.makePriorityUp()
                    }
                }
            } else {
                // A content update arriving while a task is pending is dropped, since the pending
                // task redraws the row anyway.
                if (TextUtils.equals("PAYLOAD_CONTENT", payload)) {
                    if (mItemTextChangedTask == null) {
                        mItemTextChangedTask = ItemTextChangedTask(index, payload)
                        mHandler.postDelayed(mItemTextChangedTask!!, 100)
                    }
                } else {
                    //详情更新
                    mAdapter!!.notifyItemChanged(index, payload)
                }
            }
        } else {
            mAdapter!!.notifyItemChanged(index)
        }


        // Every row refresh closes an open content popup, because the row it belongs to may have
        // changed.
        if ((contentPopup != null) && contentPopup!!.isShowing) {
            contentPopup!!.dismiss()
        }
    }

    override fun onFeedBack(evaluateParams: EvaluateParams<AskMessage>?, questionid: String) {
        showFeedBackDialog(evaluateParams, questionid)
    }

    override fun onFeedBack(evaluateParams: EvaluateParams<AskMessage>?) {
        showFeedBackDialog(evaluateParams)
    }

    /**
     * Pads get the centred dialog and phones the standard one. Either dismissal refreshes the
     * message with PAYLOAD_IDENTIFY.
     */
    override fun onIdentifyIDCard(chatMessage: AskMessage?) {
        var modeSwitchDialog: Fragment
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            modeSwitchDialog = CenterModeSwitchDialogFragment.newInstance()
            modeSwitchDialog.setOnDismissListener(DialogInterface.OnDismissListener { di: DialogInterface? ->
                onRefreshMessageDetail(chatMessage, "PAYLOAD_IDENTIFY")
            })
        } else {
            modeSwitchDialog = ModeSwitchDialogFragment.newInstance()
            modeSwitchDialog.setOnDismissListener(DialogInterface.OnDismissListener { di: DialogInterface? ->
                onRefreshMessageDetail(chatMessage, "PAYLOAD_IDENTIFY")
            })
        }
        // commitAllowingStateLoss lets the dialog be added after the state was saved, at the cost
        // that it may not be restored.
        parentFragmentManager.beginTransaction()
            .add(modeSwitchDialog, "identify_dialog")
            .commitAllowingStateLoss()
    }

    override fun scrollSomeDistance(height: Int) {
        mRv!!.smoothScrollBy(0, height)
    }

    /**
     * Kept so that row refreshes and remote writing can dismiss it.
     */
    private var contentPopup /*内容dialog*/: PopupWindow? = null
    private var popChatMessage: AskMessage? = null

    override fun popupWindowScroll(
        contentView: View?,
        popupWindow: PopupWindow?,
        touchDownY: Int,
        data: AskMessage?
    ) {
        // The popup and its message are kept so later refreshes and remote writing can dismiss the
        // popup.
        contentPopup = popupWindow
        popChatMessage = data
        val location = IntArray(2)
        mRv?.getLocationOnScreen(location)
        // The popup is placed 80 dp to the left of the list's left edge on screen, with the screen
        // height as the vertical bound.
        val x = location[0] - XesDensityUtils.dp2px(80f)
        PopupWindowUtils.showPopup(
            contentView,
            contentPopup,
            touchDownY,
            false,
            x,
            XesScreenUtils.getScreenHeight()
        )
        // List scrolling is locked only when the popup actually appeared, and the dismiss listener
        // always unlocks it.
        if (popupWindow!!.isShowing) {
            layoutManager!!.setScroll(false)
        }
        popupWindow.setOnDismissListener { layoutManager!!.setScroll(true) }
    }

    /**
     * 提示/反馈对话框
     *
     * @param evaluateParams
     */
    private fun showFeedBackDialog(evaluateParams: EvaluateParams<AskMessage>?) {
        var feedBackDialog: DialogFragment
        // Pads get the centred dialog and phones the standard one; both are added under the same
        // "feedback_dialog" tag.
        feedBackDialog = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            CenterFeedBackDialogFragment.newInstance(evaluateParams)
        } else {
            FeedBackDialogFragment.newInstance(evaluateParams)
        }
        parentFragmentManager.beginTransaction()
            .add(feedBackDialog, "feedback_dialog")
            .commitAllowingStateLoss()
    }

    /**
     * Same as the overload above, and also passes the question id to the dialog.
     */
    private fun showFeedBackDialog(evaluateParams: EvaluateParams<AskMessage>?, questionid: String) {
        var feedBackDialog: DialogFragment
        feedBackDialog = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            CenterFeedBackDialogFragment.newInstance(evaluateParams, questionid)
        } else {
            FeedBackDialogFragment.newInstance(evaluateParams, questionid)
        }
        parentFragmentManager.beginTransaction()
            .add(feedBackDialog, "feedback_dialog")
            .commitAllowingStateLoss()
    }

    override fun onCenterMessage(mid: String?, offset: Int) {
        if (mid != null) {
            // Centring is skipped while the remote side is writing, so it does not fight the
            // streaming scroll.
            if (!sharedViewModel!!.isRemoteWriting) {
                val index = findMessageIndexById(mid)
                if (index >= 0) {
                    if (mAdapter!!.getItemCount() > index) {
                        mRv!!.smoothScrollToPosition(index)
                    }
                }
            }
        }
    }

    /**
     * Builds a step page and mounts it in the activity's fl_step container with a slide animation.
     * Its callbacks write message counts back into the matching solution step and refresh that
     * card.
     */
    override fun onShowStepPage(askMessage: AskMessage?, stepInfo: StepInfoParams?) {
        stepFragment = LandTopicExplainDetailFragment.newInstance(sharedViewModel!!.psId, stepInfo)
        val fragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        stepFragment!!.setOnDismissListener(object : TopicExplainDetailFragment.OnStepAskListener {
            override fun onRevNewRemoteMessage() {
                Loger.d(TAG, "onRevNewRemoteMessage")
                // Each new remote message in the step page stores the presenter's current LLM
                // message count on the matching step, then refreshes the card with stepInfo as the
                // payload.
                if (askMessage?.solution != null) {
                    val solutionStepDTO: QuestionAnswerDTO.SolutionStepDTO? =
                        findSolutionStep(askMessage, stepInfo)
                    if (solutionStepDTO != null) {
                        solutionStepDTO.msgNum = getMsgCount()
                        Loger.d(TAG, "onRevNewRemoteMessage 1  ${getMsgCount()}")
                        //通知某一个卡片刷新
                        onRefreshMessageDetail(askMessage, stepInfo)
                    }
                }
            }

            override fun onRequestDismiss(msgCount: Int) {
                onCloseStepPage()
            }

            override fun onDismissed(msgCount: Int) {
                refreshAfterStepPageClosed(askMessage, stepInfo, msgCount)
            }
        })
        // Set to 1 while the step page is open; refreshAfterStepPageClosed sets it back to 0.
        sharedViewModel!!.otherInputPageShowing.value = 1
        requireActivity().findViewById<View>(R.id.fl_step).visibility = View.VISIBLE
        requireActivity().findViewById<View>(R.id.cardview_step).visibility = View.VISIBLE
        fragmentTransaction.setCustomAnimations(
            R.anim.anim_slide_in_left, R.anim.anim_out_right
        )
        fragmentTransaction.replace(R.id.fl_step, stepFragment!!, "question_step")
            .commitAllowingStateLoss()
    }

    /**
     * Does nothing before any step page was opened. stepFragment stays set after removal, so a
     * later call removes the same instance again and hides the containers.
     */
    private fun onCloseStepPage() {
        if (stepFragment != null) {
            val manager = requireActivity().supportFragmentManager
            val stepFg = manager.beginTransaction()
                .remove(stepFragment!!)
            stepFg.commitAllowingStateLoss()
            requireActivity().findViewById<View>(R.id.fl_step).visibility = View.GONE //解析view容器
            val cardViewStep = requireActivity().findViewById<View>(R.id.cardview_step)
            if (cardViewStep != null) cardViewStep.visibility = View.GONE //Nav-fg里面的容器
        }
    }

    private fun refreshAfterStepPageClosed(
        askMessage: AskMessage?,
        stepInfo: StepInfoParams?,
        msgCount: Int
    ) {
        // The count reported on dismissal overwrites msgNum, and the presenter is told of it
        // through hideStepPage. The shared flag is reset even when no step matched.
        if (askMessage?.solution != null) {
            val solutionStepDTO: QuestionAnswerDTO.SolutionStepDTO? =
                findSolutionStep(askMessage, stepInfo)
            if (solutionStepDTO != null) {
                solutionStepDTO.msgNum = msgCount
                //通知某一个卡片刷新
                onRefreshMessageDetail(askMessage, stepInfo)
                mChatPresenter?.hideStepPage(solutionStepDTO.msgNum)
            }
        }
        //嵌入布局隐藏
        val askSharedViewModel = sharedViewModel
        askSharedViewModel?.otherInputPageShowing?.setValue(0)
    }

    //是否支持多端输入法，小米不支持
    private val isSupportMultiKeyboard: Boolean
        get() {
            var manufacturer = ""
            if (Build.MANUFACTURER != null) manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
            return !TextUtils.equals(manufacturer, "xiaomi")
        }

    /**
     * Requires a non-null askMessage, and a non-null stepInfo once a group with solutions exists.
     * Returns the first step whose questionIndex and step number both match, or null.
     */
    fun findSolutionStep(
        askMessage: AskMessage?,
        stepInfo: StepInfoParams?
    ): QuestionAnswerDTO.SolutionStepDTO? {
        if (askMessage!!.solution != null) {
            for (item in askMessage.solution!!) {
                if (item.solution != null) {
                    val questionIndex = item.questionIndex
                    val itemQi = stepInfo!!.questionIndex
                    if ((questionIndex != null) && (questionIndex == itemQi)) {
                        for (solutionStepDTO in item.solution!!) {
                            if (solutionStepDTO.step == stepInfo.stepIndex) {
                                return solutionStepDTO
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    override fun getMsgCount(): Int {
        // Returns 0 once the presenter was released in onDestroy.
        return if (mChatPresenter == null) 0 else mChatPresenter!!.getLLMMsgCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginActionEvent?) {
        if (event == null) return
        Loger.d(TAG, "登录发生改变.")
        // Only a real, non-tourist login redraws the list.
        if (event.isAlreadyLogin && !AppBll.getInstance().isTouristLogin) {
            //左侧的头像需要刷新
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Read from the arguments by initParams; chooses between the right-part and left-part adapter.
     */
    private var isInRightPart = false

    /**
     * Created in initAdapter during onCreateView; callbacks that use mAdapter!! need the view to
     * have been created.
     */
    private var mAdapter: AskChatAdapter? = null
    fun resetIView() {
        mChatPresenter?.resetIView()
    }

    fun setFooterPlaceHolder(offset: Int, isUp: Boolean) {
        val recyclerView = mRv
        if (recyclerView != null) {
            val askLabel = sharedViewModel?.inputKnowledgeTag?.value
            // When a knowledge tag is selected, 32 dp is subtracted for the tag row. Example:
            // offset 300 px at density 2 becomes 300 - 64 = 236 px.
            val tagVisibleGone = if (askLabel != null) XesDensityUtils.dp2px(32f) else 0
            SingleInputPanelUtils.setFooterPlaceHolder(recyclerView, offset - tagVisibleGone, isUp)
        }
    }
}
