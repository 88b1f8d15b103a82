/*
 * Shows a chat conversation in a RecyclerView with an input panel below it, and turns callbacks
 * from a chat presenter into adapter changes and scrolling. The presenter must be given through
 * setPresenter before onCreateView, which hands it this fragment and the activity-scoped
 * AskSharedViewModel. From then on it pushes history pages, new replies and streaming chunks back
 * through the view callbacks. Send enablement, input-panel status and remote-writing status pass
 * through that shared view model. Refreshes of the newest row are merged by a 100 ms handler task,
 * and EventBus events, received from onCreate until onDestroy, redraw rows when nickname, login or
 * audio state changes.
 */
package com.elbevio.ubiqask.modules.topic.ui.xiaolaipad

import com.elbevio.ubiqask.modules.topic.adapter.addDataBySilent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.elbevio.ubiqask.base.BaseChatFragment
import com.elbevio.ubiqask.basechat.chat.event.ChatMessageEvent
import com.elbevio.ubiqask.basechat.chat.presenter.ask.IKeyboardInputPresenter
import com.elbevio.ubiqask.basechat.chat.presenter.ask.KeyboardInputPresenter
import com.elbevio.ubiqask.basechat.chat.view.AskChatStatusProvider
import com.elbevio.ubiqask.basechat.chat.view.IAskXiaolaiChatPage
import com.elbevio.ubiqask.basechat.chat.view.NonScrollableLayoutManager
import com.elbevio.ubiqask.basechat.utils.PopupWindowUtils
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.dialog.CenterFeedBackDialogFragment
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.dialog.FeedBackDialogFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentLandXiaolaiChatBinding
import com.elbevio.ubiqask.modules.topic.adapter.AskXiaolaiChatAdapter
import com.elbevio.ubiqask.modules.topic.adapter.PadAskXiaolaiChatAdapter
import com.elbevio.ubiqask.modules.topic.component.RvSmoothingAssist
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.presenter.IAskXiaolaiChatPresenter
import com.elbevio.ubiqask.modules.topic.ui.xiaolai.IAskXiaolaiChatCallback
import com.elbevio.ubiqask.modules.topic.view.IAskXiaolaiChatView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.topic.widget.input.InputMenuPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelViewConfig
import com.elbevio.ubiqask.modules.utils.SingleInputPanelUtils
import com.elbevio.ubiqask.modules.widget.ChatLoadMoreView
import com.evrirex.common.business.AppBll
import com.evrirex.common.dialog.CommLoadingDialog
import com.evrirex.common.event.MineEvent
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.framework.utils.DeviceUtils
import com.evrirex.lib.log.Loger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PadTopicXiaolaiChatFragment : BaseChatFragment(), IAskXiaolaiChatPage, IAskXiaolaiChatView {

    /**
     * Set in onCreateView and read with !! afterwards, so members that use it, such as
     * getInputText, throw if called before the view is created.
     */
    private var binding: FragmentLandXiaolaiChatBinding? = null
    /**
     * Built in initView; popupWindowScroll switches its scrolling off while a popup is showing and
     * back on when the popup is dismissed.
     */
    private lateinit var layoutManager: NonScrollableLayoutManager
    private lateinit var mRv: RecyclerView
    /**
     * Created in initAdapter from the list, adapter and the base class handler; every
     * scroll-to-header request goes through it.
     */
    private var mRvSmoothingAssist: RvSmoothingAssist? = null

    private var inputMenuPanels: InputMenuPanelView? = null

    private var mHomePresenter: IKeyboardInputPresenter? = null
    private lateinit var mAdapter: AskXiaolaiChatAdapter
    private var mChatPresenter: IAskXiaolaiChatPresenter? = null

    private var mLoadingDialog: CommLoadingDialog? = null
    private var mSharedViewModel: AskSharedViewModel? = null

    var pageCallback: IAskXiaolaiChatCallback? = null

    /**
     * The pending coalesced refresh of row 0. Its run method resets this field to null, so a
     * non-null value means a refresh is already queued.
     */
    private var itemTextChangedTask: ItemTextChangedTask? = null
    /**
     * Set to true when the fragment is created and whenever the remote side starts writing;
     * onRevStreamMessage reads it to decide whether to follow the stream.
     */
    private var isAutoScrollToBottom = true

    /**
     * The popup last shown by popupWindowScroll. It is dismissed whenever a row changes through
     * notifyItemChanged or the remote writing status changes.
     */
    private var contentPopup: PopupWindow? = null
    private var popChatMessage: AskMessage? = null

    override fun getSharedViewModel(): AskSharedViewModel? {
        return mSharedViewModel
    }

    fun getRvSmoothingAssist(): RvSmoothingAssist? {
        return mRvSmoothingAssist
    }

    fun setPresenter(presenter: IAskXiaolaiChatPresenter) {
        this.mChatPresenter = presenter
    }

    override fun doBeforeExit() {
        mChatPresenter?.destroyImmediately()
    }

    override fun getInputText(): String? {
        // Throws a NullPointerException before onCreateView has run, because the binding is still
        // null.
        return binding!!.widgetInputPanel.getInputText()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isAutoScrollToBottom = true
        // Paired with the unregister in onDestroy rather than with view lifecycle calls, so the
        // subscribers below can fire while the view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The shared view model comes from the activity, so every fragment in the same activity
        // reads and writes the same input and send state.
        mHomePresenter = KeyboardInputPresenter()
        mSharedViewModel = ViewModelProvider(requireActivity()).get(AskSharedViewModel::class.java)
        // Does nothing if setPresenter has not been called yet, because the presenter field is
        // null; the presenter calls made later would then be skipped too.
        mChatPresenter?.setView(this, mSharedViewModel)
        binding = FragmentLandXiaolaiChatBinding.inflate(inflater, container, false)
        inputMenuPanels = binding!!.widgetInputPanel.inputMenuPanel
        // Observing the view lifecycle lets the input panel follow this fragment's view being
        // created and destroyed.
        viewLifecycleOwner.lifecycle.addObserver(binding!!.widgetInputPanel)
        val config = TextInputPanelViewConfig(
            false,
            true,
            true,
            true,
            ResUtils.getString(R.string.text_input_hint_xiaolai)
        )
        // The keyboard presenter created above is passed with !!; it cannot be null here because
        // it was assigned at the top of this method.
        binding!!.widgetInputPanel.init(
            requireActivity(),
            this,
            mSharedViewModel,
            mHomePresenter!!,
            config
        )
        return binding!!.root
    }

    override fun isPageForeground(): Boolean {
        // Only RESUMED counts; a page that has started but is paused reports false.
        return lifecycle.currentState == Lifecycle.State.RESUMED
    }

    private fun initAdapter(recyclerView: RecyclerView) {
        // Both branches build the same adapter type, so the device check does not change which
        // adapter is used here.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            mAdapter = PadAskXiaolaiChatAdapter(mChatPresenter?.createChatAdapterItemClickListener(),
                AskChatStatusProvider(this.mSharedViewModel)
            )
        } else {
            mAdapter = PadAskXiaolaiChatAdapter(mChatPresenter?.createChatAdapterItemClickListener(),
                AskChatStatusProvider(this.mSharedViewModel)
            )
        }

        // The presenter gets the adapter before load-more is configured, so it can fill rows as
        // soon as history arrives.
        mChatPresenter?.setAdapter(mAdapter)
        val chatLoadMoreView = ChatLoadMoreView()
        mAdapter.loadMoreModule.loadMoreView = chatLoadMoreView
        // Paging starts switched off; the load-more footer only shows once the presenter's page
        // results call loadMoreComplete or loadMoreEnd.
        mAdapter.loadMoreModule.isEnableLoadMore = false
        mAdapter.loadMoreModule.isAutoLoadMore = false
        mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        mAdapter.loadMoreModule.enableLoadMoreEndClick = true
        mAdapter.loadMoreModule.preLoadNumber = 3
        recyclerView.adapter = mAdapter
        mRvSmoothingAssist = RvSmoothingAssist(recyclerView, mAdapter, mHandler)
        // Sending is enabled as soon as the list is ready, before any history has loaded.
        mSharedViewModel!!.sendEnable.value = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {
        // The loading dialog stays up until onNewConversationSuccess or onPageError hides it; an
        // empty result list returns early and leaves it showing.
        showLoadingView()
        mChatPresenter?.fillConversationHistoryRecords()
        // TTS is ready only while no guide is showing. A null value throws because of the !!
        // below.
        mSharedViewModel!!.isGuideShowing.observe(viewLifecycleOwner) { isGuideShowing: Boolean? ->
            mChatPresenter?.setPageReadyTTS(!isGuideShowing!!)
        }
    }

    private fun initView() {
        mRv = binding!!.list
        if (mRv.itemAnimator != null) {
            (mRv.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        }
        layoutManager = NonScrollableLayoutManager(context)
        layoutManager.setScroll(true)
        // With reverseLayout, adapter position 0 is drawn at the bottom, so the newest message
        // sits at index 0 and "header" means the bottom of the chat.
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true

        mRv.layoutManager = layoutManager
        initAdapter(mRv)

        // Devices that support the pad layout get the close button and its decorations, and the
        // others get the back button.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            binding!!.tvBack.visibility = View.GONE
            binding!!.view.visibility = View.VISIBLE
            binding!!.imageView2.visibility = View.VISIBLE
            binding!!.ivClose.visibility = View.VISIBLE
        } else {
            binding!!.tvBack.visibility = View.VISIBLE
            binding!!.view.visibility = View.GONE
            binding!!.imageView2.visibility = View.GONE
            binding!!.ivClose.visibility = View.GONE
        }
        // The presenter is torn down before the host is told to close, so no audio or stream keeps
        // running after the page leaves.
        binding!!.ivClose.setOnClickListener {
            mChatPresenter?.destroyImmediately()
            pageCallback?.onPageClose()
        }
        binding!!.tvBack.setOnClickListener {
            mChatPresenter?.destroyImmediately()
            // The back button stops audio input and notifies the host only when a callback is
            // attached; the presenter is destroyed either way.
            if (pageCallback != null) {
                mSharedViewModel!!.isAudioInputting.value = false
                pageCallback!!.onPageClose()
            }
        }
        binding?.widgetInputPanel?.setInputListener(object : TextInputPanelView.InputListener {
            override fun onSendMessage(inputText: String?, audioOssInfo: AudioOssInfo?) {
                // Null or empty text is dropped even if audio info is present, so a voice message
                // needs recognized text to be sent.
                if (!TextUtils.isEmpty(inputText)) {
                    sendMessage(audioOssInfo, inputText)
                }
            }

            override fun onSetFooterPlaceHolder(recorderHeight: Int, showContent: Boolean) {
                // Adds list padding for the recorder height so the newest rows are not hidden
                // behind the input panel.
                mRv?.let { SingleInputPanelUtils.setFooterPlaceHolder(it, recorderHeight, showContent) }
            }

            override fun onRefreshInputMenu() {}
        })
    }



    override fun onClearMessages() {
        // Clears the adapter's backing list directly, so the whole list is redrawn with
        // notifyDataSetChanged instead of removal animations.
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
    }
    override fun sendMessage(msgId: AudioOssInfo?, message: CharSequence?) {
        // Audio that is playing is stopped before the new request, so an older reply does not keep
        // playing over the next one.
        mChatPresenter?.stopAllAudio()
        mChatPresenter?.requestMessage(msgId, message)
    }

    override fun onNewConversationSuccess(chatMessageList: List<AskMessage>?) {
        if (chatMessageList == null || chatMessageList.size == 0) {
            return
        }
        if (::mAdapter.isInitialized) {
            // Inserting at 0 places the messages at the bottom, because the layout is reversed.
            mAdapter.addData(0, chatMessageList)
        }
        Loger.d(TAG, "onNewConversationSuccess")
        hideErrorView()
        hideLoadingView()
    }

    override fun onRevMessage(chatMessageList: List<AskMessage>?, isAutoScroll: Boolean) {
        // A null list skips the insert but can still trigger the scroll.
        if (chatMessageList != null && ::mAdapter.isInitialized) {
            mAdapter.addData(0, chatMessageList)
        }
        if (isAutoScroll) {
            mRvSmoothingAssist?.scrollToHeaderInLowerFreq(true)
        }
    }

    override fun onNewMessages(chatMessageList: List<AskMessage>?) {
        // Replaces every row, then marks the end of paging with the footer hidden, because a full
        // list has no older page to fetch.
        mAdapter.setList(chatMessageList)
        mAdapter.loadMoreModule.loadMoreEnd(true)
        mRvSmoothingAssist?.scrollToHeaderInLowerFreq(false)
    }

    override fun onPageError() {
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
        // The same status value is written to the shared view model before and after the error
        // view is shown.
        mSharedViewModel!!.inputPanelStatus.value = 17
        val error = binding!!.llError
        error.tvLoadFail.text = "出了点错误，请重试"
        error.root.visibility = View.VISIBLE
        mSharedViewModel!!.inputPanelStatus.value = 17
        hideLoadingView()
        // Retry hides the error view, shows loading again and leaves the next step to the
        // presenter, which ends in one of the success or error callbacks.
        error.tvLoadRetry.setOnClickListener {
            showLoadingView()
            error.root.visibility = View.GONE
            mChatPresenter?.retryTask()
        }
    }

    override fun onRequestConversationChatListSuccess(
        pageIndex: Int,
        hasMore: Boolean,
        chatMessageList: List<AskMessage>?
    ) {
        Loger.d(TAG, "onRequestConversationChatListSuccess $pageIndex $hasMore")
        // Pages above 1 hold older messages. They are added with addDataBySilent and leave the
        // scroll position alone. Page 1 replaces the list and scrolls to the newest row, and any
        // page index of 0 or below is ignored.
        if (pageIndex > 1) {
            Loger.d(TAG, "加载更多成功")
            chatMessageList?.let { mAdapter.addDataBySilent(it) }
            if (hasMore) {
                mAdapter.loadMoreModule.loadMoreComplete()
            } else {
                // The false argument keeps the end-of-list footer visible after the last older
                // page, whereas a first page with no more data hides it.
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
        } else if (pageIndex == 1) {
            mAdapter.setList(chatMessageList)
            mRvSmoothingAssist?.scrollToHeaderInLowerFreq(false)
            if (!hasMore) {
                mAdapter.loadMoreModule.loadMoreEnd(true)
            }
        }
    }

    override fun onRevStreamMessage(chatMessage: AskMessage?) {
        // Starts at 0, so a null message or an empty list refreshes row 0. Otherwise indexOf
        // returns -1 for a missing message and nothing is refreshed.
        var position = 0
        if (chatMessage != null && null != mAdapter.data && !mAdapter.data.isEmpty()) {
            position = mAdapter.data.indexOf(chatMessage)
        }
        if (position >= 0) {
            // A message that is still receiving gets a content-only payload, which goes through
            // the 100 ms coalescing below. Any other status asks for a full rebind, for example
            // once the stream finishes.
            if (chatMessage != null && chatMessage.uiExt.streamContentStatus != StreamContentStatus.STREAM_STATUS_RECEIVERING) {
                notifyItemChanged(position, null)
            } else {
                notifyItemChanged(position, "PAYLOAD_CONTENT")
            }
        }
        if (isAutoScrollToBottom) {
            mRvSmoothingAssist?.scrollToHeaderInLowerFreq(false)
        }
    }

    private fun findMessageIndex(chatMessage: AskMessage?): Int {
        // Only one key is compared, the first non-null among mid, id and messageUuid on the query.
        // A message with a mid that matches no row returns -1 without trying id. For example, a
        // query with mid null and id "a" is matched only by id.
        if (chatMessage == null) return -1
        var index = 0
        //先查找 mid
        if (chatMessage.mid != null) {
            index = 0
            for (message in mAdapter.data) {
                if (message.mid != null && message.mid == chatMessage.mid) {
                    return index
                }
                index++
            }
        } else if (chatMessage.id != null) { //再查找 id
            index = 0
            for (message in mAdapter.data) {
                if (message.id != null && message.id == chatMessage.id) {
                    return index
                }
                index++
            }
        } else if (chatMessage.messageUuid != null) { //再查找 uuid
            index = 0
            for (message in mAdapter.data) {
                if (message.messageUuid != null && message.messageUuid == chatMessage.messageUuid) {
                    return index
                }
                index++
            }
        }
        return -1
    }

    private fun findMessageIndexById(mid: String?): Int {
        // Compares only mid. A null mid never matches, because rows with a null mid are skipped.
        var index = 0
        for (message in mAdapter.data) {
            if (message.mid != null && message.mid == mid) {
                return index
            }
            index++
        }
        return -1
    }

    override fun onRefreshMessage(chatMessage: AskMessage?, fullUpdate: Boolean) {
        val index = findMessageIndex(chatMessage)
        Loger.d(TAG, "notifyChatMessage index: $index")
        if (index < 0) return
        // The extra bounds check guards against an index from data that is no longer shown by the
        // adapter.
        if (mAdapter.itemCount > index) {
            if (fullUpdate) {
                // fullUpdate rebinds the row at once; otherwise the refresh goes through the
                // coalescing notifyItemChanged, which delays row 0 by up to 100 ms.
                mAdapter.notifyItemChanged(index)
            } else {
                notifyItemChanged(index, null)
            }
        }
    }

    override fun onRefreshMessage(chatMessage: AskMessage?, payload: String?) {
        val index = findMessageIndex(chatMessage)
        Loger.d(TAG, "notifyChatMessage index: $index")
        if (index < 0) return
        if (mAdapter.itemCount > index) {
            // Any payload is passed on. At row 0 only PAYLOAD_CONTENT and null are delayed; other
            // payloads are sent at once, and rows other than 0 get a full rebind no matter what
            // the payload is.
            notifyItemChanged(index, payload)
        }
    }

    override fun onDeleteMessage(chatMessage: AskMessage?) {
        val index = findMessageIndex(chatMessage)
        if (index < 0) return
        if (mAdapter.itemCount > index) {
            // Removal goes through the adapter so the row animates out and the data list stays
            // consistent with it.
            mAdapter.removeAt(index)
        }
    }

    /**
     * Computes the span of rows to remove. startIndex is the lowest index among the messages that
     * are found. The range notification uses the list size, not endIndex, so the
     * removed messages are expected to sit next to each other.
     */
    override fun onDeleteContinueMessages(chatMessageList: List<AskMessage>?) {
        var startIndex = -1
        var endIndex = 0
        // A null list throws here. Messages that are not found give -1 and do not move startIndex.
        for (message in chatMessageList!!) {
            val index = findMessageIndex(message)
            if (index >= 0 && (startIndex < 0 || index < startIndex)) {
                startIndex = index
            }
            if (index > endIndex) {
                endIndex = index
            }
        }
        // Removal from the backing list relies on AskMessage equality, while the indexes above
        // come from findMessageIndex keys, so both must point at the same rows.
        mAdapter.data.removeAll(chatMessageList)
        if (startIndex >= 0) {
            mAdapter.notifyItemRangeRemoved(startIndex, chatMessageList.size)
        }
    }

    override fun onRefreshMessageStatus(
        chatMessage: AskMessage?,
        mid: String?,
        fullUpdate: Boolean,
        payload: String?
    ) {
        // Every payload other than PAYLOAD_TTS_END is ignored, and so are the mid and fullUpdate
        // arguments on that path.
        if (TextUtils.equals(payload, "PAYLOAD_TTS_END")) {
            // A message that is not found gives -1 and is not refreshed.
            val index: Int = findMessageIndex(chatMessage)
            if (index >= 0 && mAdapter.itemCount > index) {
                if (fullUpdate) {
                    mAdapter.notifyItemChanged(index)
                } else {
                    notifyItemChanged(index, payload)
                }
            } else {
                Loger.i("警告，消息存在.")
            }
        }
    }

    override fun onRemoteWritingStatus(isWriting: Boolean) {
        if (isWriting) {
            isAutoScrollToBottom = true
        }
        // Sets 3 in the shared view model while the remote side is writing and 1 otherwise.
        var inputStatus = 1
        if (isWriting) {
            inputStatus = 3
        }
        mSharedViewModel!!.remoteInputStatus.value = inputStatus
        // Any open message popup is closed, because the row it was shown for may be redrawn.
        if (contentPopup != null && contentPopup!!.isShowing) {
            contentPopup!!.dismiss()
        }
    }

    private fun hideErrorView() {
        val error = binding!!.llError
        error.root.visibility = View.GONE
    }

    private fun initLoadingView() {
        // Created lazily and only while attached to a context; when detached, showLoadingView
        // quietly returns.
        if (mLoadingDialog == null && context != null) {
            mLoadingDialog = CommLoadingDialog(requireContext())
        }
    }

    override fun showLoadingView() {
        val activity = activity
        initLoadingView()
        if (mLoadingDialog == null) return
        if (!mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.showLoading()
        }
    }

    override fun hideLoadingView() {
        if (mLoadingDialog == null) return
        // Calling this when no dialog exists or it is already hidden does nothing, so it is safe
        // to call from several success paths.
        if (mLoadingDialog!!.isShowing) {
            Loger.d(TAG, "---》call hideLoadingView $mLoadingDialog")
            mLoadingDialog!!.cancelLoading()
        }
    }

    override fun onSetSendEnable(enable: Boolean) {
        mSharedViewModel!!.sendEnable.value = enable
    }

    override fun onResume() {
        // The presenter's pause and resume follow the fragment's own lifecycle, and onStop also
        // stops all audio, so nothing keeps playing while the page is hidden.
        super.onResume()
        mChatPresenter?.resume()
    }

    override fun onPause() {
        super.onPause()
        mChatPresenter?.pause()
    }

    override fun onStop() {
        super.onStop()
        mChatPresenter?.stopAllAudio()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter exists only after the view was created, so the check avoids an exception
        // when the fragment is destroyed before that.
        if (::mAdapter.isInitialized) {
            mAdapter.onDestroy()
        }
        EventBus.getDefault().unregister(this)
        mChatPresenter?.destroy()
        mChatPresenter = null
        // The presenter is destroyed and cleared before the dialog is dismissed and released.
        // Later view callbacks then reach a null presenter and do nothing.
        hideLoadingView()
        mLoadingDialog = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMineEvent(event: MineEvent?) {
        if (event == null) {
            return
        }
        // A nickname change redraws every row, since any message can show the user's name.
        if (event.getWhat() == MineEvent.NICKNAME && ::mAdapter.isInitialized) {
            Loger.d(TAG, "昵称更新.")
            mAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageEvent(event: ChatMessageEvent?) {
        if (event == null) {
            return
        }
        val askMessage = event.askMessage
        if (askMessage != null) {
            val index = findMessageIndex(askMessage)

            if (index < 0) {
                return
            }
            if (mAdapter.itemCount > index) {
                // eventType 0 rebinds only the rich audio status, 1 rebinds the whole row, and
                // other types are ignored. Both call the adapter directly and skip the 100 ms
                // coalescing.
                if (event.eventType == 0) {
                    mAdapter.notifyItemChanged(index, "PAYLOAD_RICH_AUDIO_STATUS")
                } else if (event.eventType == 1) {
                    mAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun scrollToHeader() {
        // Both scroll methods pass the request on to RvSmoothingAssist and do nothing before the
        // adapter has been set up.
        if (mRvSmoothingAssist != null) {
            mRvSmoothingAssist!!.scrollToHeader()
        }
    }

    override fun scrollToHeaderMust() {
        if (mRvSmoothingAssist != null) {
            mRvSmoothingAssist!!.scrollToHeaderMust()
        }
    }



    /**
     * A refresh of row 0 that waits in the handler. The payload can only move from a value to
     * null, so a full rebind requested while the task waits is never lost.
     */
    private inner class ItemTextChangedTask internal constructor(var index: Int, var payload: String?) :
        Runnable {
        fun makePriorityUp() {
            payload = null
        }

        override fun run() {
            if (payload == null) {
                mAdapter.notifyItemChanged(index)
            } else {
                mAdapter.notifyItemChanged(index, payload)
            }
            // Clearing the field lets the next change of row 0 schedule a new task.
            itemTextChangedTask = null
        }
    }

    private fun notifyItemChanged(index: Int, payload: String?) {
        // Only row 0, the newest message being streamed, is throttled; any other index gets a full
        // rebind immediately, whatever its payload.
        if (index == 0) {
            if (payload == null) {
                if (itemTextChangedTask == null) {
                    itemTextChangedTask = ItemTextChangedTask(index, payload)
                    // Example: a PAYLOAD_CONTENT chunk at 0 ms posts the task, another chunk at 40
                    // ms is dropped, a null-payload update at 60 ms upgrades the task, and at 100
                    // ms row 0 gets one full rebind.
                    mHandler.postDelayed(itemTextChangedTask!!, 100)
                } else {
                    if (itemTextChangedTask!!.payload != null) {
                        itemTextChangedTask!!.makePriorityUp()
                    }
                }
            } else if (TextUtils.equals("PAYLOAD_CONTENT", payload)) {
                if (itemTextChangedTask == null) {
                    itemTextChangedTask = ItemTextChangedTask(index, payload)
                    mHandler.postDelayed(itemTextChangedTask!!, 100)
                }
            } else {
                // Other payloads at row 0, such as PAYLOAD_TTS_END, are sent at once and do not
                // touch the pending task.
                mAdapter.notifyItemChanged(index, payload)
            }
        } else {
            mAdapter.notifyItemChanged(index)
        }
        if (contentPopup != null && contentPopup!!.isShowing) {
            contentPopup!!.dismiss()
        }
    }

    override fun onInputText(text: String) {

    }

    override fun onFeedBack(evaluateParams: EvaluateParams<AskMessage>?) {
        showFeedBackDialog(evaluateParams)
    }

    override fun scrollSomeDistance(dy: Int) {
        // The scroll animates vertically by dy pixels; a positive value moves content the same way
        // as a finger swipe upward.
        mRv.smoothScrollBy(0, dy)
    }

    private fun showFeedBackDialog(evaluateParams: EvaluateParams<AskMessage>?) {
        val dialog: Fragment
        // Tablets get a centered dialog and other devices the standard one; both get the shared
        // question id.
        val isPad = DeviceUtils.isTablet(context)
        dialog = if (isPad) {
            //显示pad端反馈弹框
            CenterFeedBackDialogFragment.newInstance(evaluateParams, mSharedViewModel?.questionId)
        } else {
            FeedBackDialogFragment.newInstance(evaluateParams, mSharedViewModel?.questionId)
        }
        // commitAllowingStateLoss lets the dialog be added even after the host's state is saved,
        // where a plain commit would throw.
        parentFragmentManager.beginTransaction().add(dialog, "feedback_dialog")
            .commitAllowingStateLoss()
    }

    override fun onCenterMessage(mid: String?, offset: Int) {
        if (mid == null) {
            return
        }
        // Skipped while the remote side is writing, so it does not fight the scroll that follows
        // the stream.
        if (mSharedViewModel!!.isRemoteWriting) {
            return
        }
        // Only mid is matched here; the offset argument does not affect the scroll.
        val index = findMessageIndexById(mid)
        if (index < 0) {
            return
        }
        if (mAdapter.itemCount > index) {
            mRv.smoothScrollToPosition(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginActionEvent?) {
        if (event == null) {
            return
        }
        Loger.d(TAG, "登录发生改变.")
        // Rows are redrawn only for a completed non-tourist login; logouts and tourist logins
        // change nothing here.
        if (event.isAlreadyLogin() && !AppBll.getInstance().isTouristLogin()) {
            mAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        private const val MAX_ITEM_SMOOTH_SCROLL = 8

        val TAG: String = PadTopicXiaolaiChatFragment::class.java.simpleName

        fun newInstance(uuid: String?): PadTopicXiaolaiChatFragment {
            val fragment = PadTopicXiaolaiChatFragment()
            val bundle = Bundle()
            // The uuid goes into the fragment arguments under the key "uuid", so it survives the
            // fragment being recreated.
            bundle.putString("uuid", uuid)
            fragment.arguments = bundle
            return fragment
        }
    }



    /**
     * 弹出pop.
     */
    override fun popupWindowScroll(
        contentView: View?,
        popupWindow: PopupWindow?,
        touchDownY: Int,
        data: AskMessage?
    ) {
        // The popup and its message are kept so later list updates and remote writing changes can
        // dismiss it.
        contentPopup = popupWindow
        popChatMessage = data
        PopupWindowUtils.showPopup(
            contentView, popupWindow, touchDownY, false, XesScreenUtils.getScreenWidth() / 2,
            XesScreenUtils.getScreenHeight()
        )
        /**
         * 弹窗显示时禁止recyclerview滑动
         */
        if (popupWindow!!.isShowing) {
            // The list cannot scroll while the popup is open, which keeps the popup lined up with
            // its message; a null popupWindow throws at the check.
            layoutManager.setScroll(false)
        }
        // Scrolling comes back however the popup closes, including the dismissals made from
        // notifyItemChanged and onRemoteWritingStatus.
        popupWindow.setOnDismissListener { layoutManager.setScroll(true) }
    }
}
