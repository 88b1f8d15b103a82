/*
 * Drives a spoken, step-by-step walkthrough of a solution. The solution JSON in the shared
 * conversation info is parsed into one flat list of group headers, steps and a closing entry, and
 * a second list holds the part of it shown on screen, always a leading prefix. A single cursor,
 * mCurGroupAndStepIndex, indexes both lists, so next and previous moves, highlighting and progress
 * lookup all rely on that prefix rule. Moving forward either replays a step already on screen or
 * appends the next rows and reveals the step text in timed chunks on the main handler. Each step
 * plays optional guide speech, is mirrored into the chat presenter, and then plays a stored script
 * or requests one over a streaming HTTP call; the end of that speech triggers the next move.
 * setView must run before loading or stepping, since the chat, HTTP and TTS helpers it builds are
 * used with non-null assertions.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import android.content.Context
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.adapter.QuestionStepXiaolaiAdapter
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.topic.ui.domain.UIFloatMenuStatus
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView
import com.elbevio.ubiqask.modules.topic.view.IXiaolaiExplainView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskMessageTtsPresenter
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.evrirex.common.config.NewAskAppConfig
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.UUID

/**
 * Stream chunks and delayed steps run as runnables on uiHandler and change the same lists and
 * cursor as the public calls, with no locking between them.
 */
class AskXiaolaiExplainPresenter : IAskXiaolaiExplainPresenter {
    /**
     * Carries the stream chunk and stream end messages and the delayed step runs; destroy clears
     * all of them so none fire after the view is detached.
     */
    private val uiHandler = AppMainHandler.createMainHandler()
    internal var iExplainView : IXiaolaiExplainView? = null
    private var mChatPresenter: IAskXiaolaiChatPresenter? = null
    private var mTtsPresenter: AskMessageTtsPresenter? = null
    private var mChatHttpManager: AskHttpManager? = null
    /**
     * Counts the headers passed by getNextStepMessages; doNextStep checks for 1, which marks the
     * start of the second group.
     */
    private var mCurGroupIndex: Int = 0//当前显示到第几组解题步骤
    /**
     * Full flattened solution built by parseStepMessages: for each group, one TYPE_STEP_GROUP
     * entry followed by its TYPE_STEP_ONE entries, then one TYPE_STEP_COMPLETE entry at the very
     * end.
     */
    private val mAllStepMessageList: ArrayList<AskMessage> = ArrayList<AskMessage>()
    /**
     * Always a prefix of mAllStepMessageList, so a position here names the same message in both
     * lists; the adapter is notified of each append made to it.
     */
    private val mLastStepMessageList: ArrayList<AskMessage> = ArrayList<AskMessage>()// 保存真正在列表中显示的数据，用于增删改
    var hasMultiGroup: Boolean = false// 是否有多组解题步骤
    /**
     * Size of the full list without its closing entry, or 0 when there is no solution; here it is
     * only logged.
     */
    private var mTotalGroupAndStepCount = -1
    /**
     * Cursor shared by both lists, with -1 meaning nothing is picked yet. getNextStepMessages and
     * getPreStepMessages move it before returning, and pickCurStepMessage reads it, so it must
     * point at the row being explained.
     */
    private var mCurGroupAndStepIndex = -1
    private var solutionList: List<QuestionAnswerDTO>? = null// 所有解题步骤
    /**
     * Filled by setExplainProgress from the highlighted row and passed to the chat presenter when
     * a step is mirrored into chat.
     */
    private var mCurQuestionAnswerDTO: QuestionAnswerDTO? = null// 当前解题详情
    private var mCurSolutionStepDTO: QuestionAnswerDTO.SolutionStepDTO? = null// 当前解题步骤
    private var mHangupTask: Runnable? = null// 自动下一步暂停时挂起的任务
    /**
     * Set by startExplain and doPreStep, and cleared when speech for the final step ends;
     * isExplaining() also reports false while auto-advance is paused.
     */
    private var isExplaining = false
    /**
     * True while the ask panel is open; the TTS end callback then stores the advance in
     * mHangupTask instead of running it.
     */
    private var isAutoNextPaused = false
    /**
     * Latest script request; blockMessage cancels it so a stale stream stops feeding the step that
     * was left.
     */
    private var httpStreamCallBack: HttpStreamCallBack? = null
    /**
     * Welcome speech set by startExplain and consumed by the first auto-played step in
     * doNextStepInternal, then cleared.
     */
    private var firstWelcomeText: String? = null
    /**
     * Action text used once by the next doNextStep after doRestartExplain, in place of the usual
     * next-step label.
     */
    private var mLastRestartGuide: String? = null
    internal var mSharedViewModel: AskSharedViewModel? = null
    private var mUIFloatMenuStatusLiveData : MutableLiveData<UIFloatMenuStatus>? = null
    /**
     * Pending end-of-reveal message for the step being revealed; doFastStreamCurMessage runs its
     * callback at once to show the full text, and the callback clears this field.
     */
    private var streamEndMsg: Message? = null
    @Volatile
    private var hasInterruptedTopic: Boolean = false
    /**
     * Notified of row insertions into mLastStepMessageList; when null, only the list changes.
     */
    private var mAdapter: QuestionStepXiaolaiAdapter? = null

    override fun hasInterruptedTopic(): Boolean {
        return hasInterruptedTopic
    }

    override fun setHasInterruptedTopic(hasInterruptedTopic: Boolean) {
        this.hasInterruptedTopic = hasInterruptedTopic
    }

    override val chatPresenter: IAskXiaolaiChatPresenter? get() {
        return mChatPresenter
    }

    /**
     * Builds the chat presenter, HTTP manager and TTS presenter from the view's context; parsing,
     * stepping and feedback dereference these with !!. Calling it again replaces all three
     * helpers.
     */
    override fun setView(
        view: IXiaolaiExplainView,
        sharedViewModel: AskSharedViewModel
    ) {
        iExplainView = view
        mChatPresenter = AskXiaolaiChatPresenter()
        mChatHttpManager = AskHttpManager(iExplainView!!.context)
        mSharedViewModel = sharedViewModel
        mChatPresenter!!.initPresenterByExt(view.context, mSharedViewModel!!,view)
        mTtsPresenter = AskMessageTtsPresenter()
        mTtsPresenter!!.setView(mSharedViewModel!!)
    }

    /**
     * Throws if setView has not yet set the shared view model.
     */
    override val conversationInfo: MutableLiveData<AskSimpleConvInfo> get() {
        return mSharedViewModel!!.getConversationInfo()
    }

    /**
     * Created lazily with a default UIFloatMenuStatus, so .value is non-null when
     * refreshFloatMenuStatus mutates it.
     */
    override fun getUIFloatMenuStatusLiveData(): MutableLiveData<UIFloatMenuStatus> {
        if(mUIFloatMenuStatusLiveData==null){
            mUIFloatMenuStatusLiveData  = MutableLiveData<UIFloatMenuStatus>(
                UIFloatMenuStatus()
            )
        }
        return mUIFloatMenuStatusLiveData!!
    }

    override fun destroyImmediately() {
    }

    override fun startShare() {
    }

    override fun setAdapter(chatAdapter: QuestionStepXiaolaiAdapter?) {
        mAdapter = chatAdapter
    }

    /**
     * Drops every pending chunk, reveal end and delayed step, then detaches the view; TTS
     * callbacks that still arrive see a null view and skip their work.
     */
    override fun destroy() {
        uiHandler.removeCallbacksAndMessages(null)
        iExplainView = null
    }

    override fun pause() {
    }

    override fun resume() {
    }

    /**
     * Exposes the live shown list rather than a copy, so the adapter and this presenter see the
     * same rows.
     */
    override val stepMessageList: MutableList<AskMessage> get() {
        return this.mLastStepMessageList
    }

    /**
     * A missing conversation or an empty csId is reported as a failure; otherwise the full list is
     * rebuilt and the first header is shown.
     */
    override fun handleConversationHistoryRecords() {
        val conversationInfo = mSharedViewModel?.getConversationInfo()?.value
       if(conversationInfo != null && !TextUtils.isEmpty(conversationInfo.csId)) {
            parseConversation(conversationInfo)
        } else {
            showError()
        }
    }

    private fun showError() {
        iExplainView?.onGetConversationFailure()
    }

    /**
     * Re-posts the info to the LiveData before parsing. A non-null solution that fails to parse
     * reports failure and shows nothing, while a null solution still reports success with empty
     * lists.
     */
    private fun parseConversation(conversationInfo: AskSimpleConvInfo) {
        this.mSharedViewModel!!.getConversationInfo().setValue(conversationInfo)
          parseStepMessages(conversationInfo, mAllStepMessageList)
        if (conversationInfo.solution != null && solutionList == null) {
            showError()
            return
        }
        // For a parsed solution these bounds copy only the first group header: it raises the
        // cursor by one (from -1 to 0 on a first load), and the loop breaks at the first step.
        fillStepMessages(0, -1, 0, 0, mLastStepMessageList)
        iExplainView?.onGetConversationSuccess()
    }

    /**
     * Copies the leading part of the full list up to step lastGroupStepIndex of group
     * lastGroupIndex; rows before step lastAnimGroupStepIndex of group lastAnimGroupIndex also
     * advance the cursor. Copied steps are marked DONE because they appear without a reveal.
     */
    private fun fillStepMessages(
        lastGroupIndex: Int,
        lastGroupStepIndex: Int,
        lastAnimGroupIndex: Int,
        lastAnimGroupStepIndex: Int,
        tempList: MutableList<AskMessage>
    ) {
        var groupIndex = -1
        var groupStepIndex = 0
        for (index in mAllStepMessageList) {
            if (groupIndex > lastGroupIndex || groupIndex == lastGroupIndex && groupStepIndex > lastGroupStepIndex) {
                break
            }
            if (groupIndex < lastAnimGroupIndex || groupIndex == lastAnimGroupIndex && groupStepIndex < lastAnimGroupStepIndex) {
                mCurGroupAndStepIndex++
            }
            index.uiExt.tutorInfo.teacherType = TeacherType.XIAO_ZHI.intValue()
            tempList.add(index)
            // The counters change after the add, so a header is checked against the previous group
            // index; that is why a lastGroupStepIndex of -1 stops right after the header.
            if (index.uiExt.showType == ChatMessageType.TYPE_STEP_GROUP) {
                groupIndex++
                groupStepIndex = 0
            } else if (index.uiExt.showType == ChatMessageType.TYPE_STEP_ONE) {
                index.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
                groupStepIndex++
            }
        }
        addCompleteMessageIfNeed()
    }

    // 将第一条信息为最后一步的消息，追加到最后面
    private fun addCompleteMessageIfNeed() {
        try {
            // Appends the closing entry once every other entry is shown. For example, with full
            // [G0,S0,C] and shown [G0,S0], 2+1 == 3, so C is inserted at position 2 and the view
            // scrolls. The last-type check prevents a second append.
            if (mLastStepMessageList.isNotEmpty() && mLastStepMessageList.last().uiExt.showType != ChatMessageType.TYPE_STEP_COMPLETE && mLastStepMessageList.size + 1 == mAllStepMessageList.size) {
                mAllStepMessageList.last().uiExt.showType =
                    ChatMessageType.TYPE_STEP_COMPLETE
                val lastPos = mLastStepMessageList.size
                mLastStepMessageList.add(
                    mAllStepMessageList.last()
                )
                mAdapter?.notifyItemRangeInserted(lastPos, 1)
                iExplainView?.scrollToHeader()
            }
        } catch (e: Exception) {
           e.printStackTrace()
        }
    }

    /**
     * Decodes the solution JSON with Gson into groups. For each group it appends a header holding
     * the group DTO and one row per step holding the step DTO, all tagged with the group's
     * questionIndex, and steps also take stepIndex. A group whose solution is null contributes
     * only its header. The closing entry goes last at size-1, which isLastStepMsg and
     * withoutLastStepMessage rely on.
     */
    private fun parseStepMessages(
        convInfo: AskSimpleConvInfo,
        tempList: MutableList<AskMessage>
    ) {
        mTotalGroupAndStepCount = 0
        if (convInfo.solution == null) {
            return
        }
        val type: Type = object : TypeToken<List<QuestionAnswerDTO>?>() {}.type
        solutionList = GsonUtils.fromJson(convInfo.solution, type)
        convInfo.solutionListDTO = solutionList
        // The local copy lets the compiler smart-cast the mutable field for the checks and the
        // loop below.
        val solutionList = solutionList
        if (solutionList != null && solutionList.isNotEmpty()) {
            hasMultiGroup = solutionList.size > 1
        }
        var groupIndex = 0
        // A non-null solution field with null JSON content ends the parse here.
        for (groupInfo in solutionList ?: return) {
            val firstMessage =
                AskMessage()
            firstMessage.uiExt.showType =
                ChatMessageType.TYPE_STEP_GROUP
            // A single group's header gets UNDEFINE. With several groups, the first header starts
            // as RECEIVERING and is switched to DONE in doNextStep when the second group begins;
            // later headers start as DONE.
            if (!hasMultiGroup) {
                firstMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_UNDEFINE
            } else {
                if(groupIndex == 0 && hasMultiGroup) {
                   firstMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
                }else {
                    firstMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
                }
            }
            firstMessage.allPowerfulObj = groupInfo
            firstMessage.questionIndex = groupInfo.questionIndex
            tempList.add(firstMessage)
            val steps = groupInfo.solution
            if (steps != null) {
                for (info in steps) {
                    val stepMessage =
                        AskMessage()
                    stepMessage.uiExt.showType =
                        ChatMessageType.TYPE_STEP_ONE
                    stepMessage.uiExt.tutorInfo.teacherType =
                        TeacherType.XIAO_ZHI.intValue()
                    stepMessage.allPowerfulObj = info
                    stepMessage.questionIndex = groupInfo.questionIndex
                    stepMessage.stepIndex = info.step
                    tempList.add(stepMessage)
                }
            }
            groupIndex++
        }
        mTotalGroupAndStepCount = tempList.size
        val completeMessage =
            AskMessage()
        completeMessage.uiExt.showType =
            ChatMessageType.TYPE_STEP_COMPLETE
        tempList.add(completeMessage)
    }

    /**
     * Walks back through the shown list from the row before the cursor, lowering the cursor by one
     * per row visited, and returns the first step found with the cursor left on it. For example,
     * shown [G0,S0,G1,T0] with cursor 3: G1 moves it to 2, then S0 moves it to 1 and is returned.
     * With no earlier step, it returns null and the cursor ends at 0.
     */
    private fun getPreStepMessages(): AskMessage? {
        try {
            var index = mCurGroupAndStepIndex - 1
            while (index >= 0) {
                val askMessage = mLastStepMessageList[index]
                mCurGroupAndStepIndex--
                if (askMessage.uiExt.showType == ChatMessageType.TYPE_STEP_ONE) {
                    return askMessage
                }
                index--
            }
            return null
        } finally {
            Loger.d(TAG, "getPreStepMessages mCurGroupAndStepIndex : $mCurGroupAndStepIndex")
        }
    }

    /**
     * Returns the shown row at the cursor, which may be a header. It returns null when the cursor
     * is -1 or past the end, because the index exception is swallowed.
     */
    internal fun pickCurStepMessage(): AskMessage? {
        return try {
            val askMessage = mLastStepMessageList[mCurGroupAndStepIndex]
            if(askMessage.uiExt.tutorInfo != null){
                askMessage.uiExt.tutorInfo.teacherType = TeacherType.XIAO_ZHI.intValue()
            }
            askMessage
        } catch (e: Exception) {
            null
        } finally {
            Loger.d(TAG, "pickCurStepMessage mCurGroupAndStepIndex : $mCurGroupAndStepIndex")
        }
    }

    /**
     * Scans the full list from the row after the cursor, collecting headers and stopping at the
     * first step; the cursor and group counter move with each row taken. For example, full
     * [G0,S0,S1,G1,T0,C] with cursor 2 returns [G1,T0] and leaves the cursor at 4. The closing
     * entry is neither type, so from the final step the result is empty and the cursor stays put.
     */
    private fun getNextStepMessages(): List<AskMessage> {
        var askMessage: AskMessage? = null
        val list: MutableList<AskMessage> = ArrayList()
        try {
            var index = mCurGroupAndStepIndex + 1
            val size = mAllStepMessageList.size
            while (index < size) {
                val tmpMessage = mAllStepMessageList[index]
                if (tmpMessage.uiExt.showType == ChatMessageType.TYPE_STEP_GROUP) {
                    mCurGroupAndStepIndex++
                    mCurGroupIndex++
                    list.add(tmpMessage)
                } else if (tmpMessage.uiExt.showType == ChatMessageType.TYPE_STEP_ONE) {
                    mCurGroupAndStepIndex++
                    if(tmpMessage.uiExt.streamContentStatus != StreamContentStatus.STREAM_STATUS_DONE) {
                        tmpMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_UNDEFINE
                    }
                    askMessage = tmpMessage
                    list.add(askMessage)
                    break
                }
                index++
            }
        } finally {
            Loger.d(TAG, "getNextStepMessages mCurGroupAndStepIndex : $mCurGroupAndStepIndex")
        }
        return list
    }

    /**
     * Copies the full list, keeping only headers and steps. With exactly one header, that header
     * is dropped too, so a single-group solution is shared as its steps alone.
     */
    override val shareData: List<AskMessage>? get() {
        val shareMessages = ArrayList<AskMessage>(mAllStepMessageList)
        shareMessages.removeIf { data ->
            data.uiExt.showType != ChatMessageType.TYPE_STEP_ONE && data.uiExt.showType != ChatMessageType.TYPE_STEP_GROUP
        }
        var count = 0
        var curFirstGroupMsg: AskMessage? = null
        for (i in 0 until shareMessages.size) {
            if (shareMessages[i].uiExt.showType == ChatMessageType.TYPE_STEP_GROUP) {
                curFirstGroupMsg = shareMessages[i]
                count++
            }
        }
        //如果只有一道题目，则删除GROUP 类型。
        if (count == 1) {
            shareMessages.remove(curFirstGroupMsg)
        }
        return shareMessages
    }

    /**
     * Stops step speech without notifying, then sets the chat row last played by doControlTts to
     * voice status 3 and refreshes it.
     */
    override fun stopAllAudio() {
        mTtsPresenter?.stopVoiceSilent()
        preChatTtsMessage?.let {
            it.uiExt.setVoiceStatus(3)
            mChatPresenter?.notifyChatMessage(it)
        }
    }

    private fun notifyChatMessage(message: AskMessage?) {
        if(message!= null){
            mChatPresenter!!.notifyChatMessage(message)
        }
    }

    private var mLastTtsCallback: IAskTtsStatusView? = null
    /**
     * One callback instance is kept in a field because messages hold it only through a
     * WeakReference; without the field it could be collected before the speech ends.
     */
    private fun createTtsCallback(): IAskTtsStatusView {
        if (mLastTtsCallback == null) {
            mLastTtsCallback = object : IAskTtsStatusView {
                override fun onRefreshMessageStatus(
                    chatMessage: AskMessage?,
                    msgId: String?,
                    fullUpdate: Boolean,
                    payload: String?
                ) {
                    Loger.d(TAG, "onRefreshMessageStatus: ${chatMessage?.mid} $msgId $fullUpdate $payload $iExplainView ${chatMessage?.content}")
                    // Acts only on the end of speech whose reported id matches the message's
                    // current id, and only while the message still holds its callback.
                    // blockMessage clears that reference and doRestartHearing changes the id, so
                    // endings of interrupted speech are ignored.
                    if (iExplainView != null && TextUtils.equals(
                            chatMessage?.mid,
                            msgId
                        ) && TextUtils.equals(
                            payload,
                            "PAYLOAD_TTS_END"
                        ) && chatMessage?.logicExt?.ttsView != null && chatMessage.logicExt.ttsView?.get() != null
                    ) {
                        chatMessage.uiExt.setVoiceStatus(3)
                        notifyChatMessage(chatMessage)
                        if (isAutoNextPaused) {
                            mHangupTask = Runnable { doNextStep(true, false) }
                        } else {
                            doNextStep(true, false)
                        }
                        // Checked after the advance; the end of the final step's speech clears
                        // isExplaining.
                        if (isLastStepMsg(chatMessage)) {
                            isExplaining = false
                        }
                    }
                }

                override fun isPageForeground(): Boolean {
                    return iExplainView?.isPageForeground() ?: false
                }

                override fun getContext(): Context? {
                    return iExplainView?.context
                }
            }
        }
        return mLastTtsCallback!!
    }

    /**
     * True for the entry just before the closing one; for example, in [G0,S0,S1,C] of size 4, S1
     * sits at index 2.
     */
    private fun isLastStepMsg(chatMessage: AskMessage): Boolean {
        Loger.d(TAG, "isLastMsg: ${mAllStepMessageList.size} ${mAllStepMessageList.indexOf(chatMessage)}")
        return mAllStepMessageList.size - 2 == mAllStepMessageList.indexOf(
            chatMessage
        )
    }

    private var mLastChatTtsCallback: IAskTtsStatusView? = null

    private var preChatTtsMessage: AskMessage? = null

    /**
     * Same single-instance scheme for chat rows played through doControlTts. Its end handler only
     * resets the row's voice status, compares no ids and never advances the walkthrough.
     */
    private fun createChatTtsCallback(): IAskTtsStatusView {
        if (mLastChatTtsCallback == null) {
            mLastChatTtsCallback = object : IAskTtsStatusView {
                override fun onRefreshMessageStatus(
                    chatMessage: AskMessage?,
                    msgId: String?,
                    fullUpdate: Boolean,
                    payload: String?
                ) {
                    if (iExplainView != null &&  TextUtils.equals(payload, "PAYLOAD_TTS_END") &&
                        chatMessage?.logicExt?.ttsView != null &&
                        chatMessage.logicExt.ttsView?.get() != null) {
                            chatMessage.uiExt.setVoiceStatus(3)
                            mChatPresenter?.notifyChatMessage(chatMessage)
                    }
                }

                override fun isPageForeground(): Boolean {
                    return iExplainView?.isPageForeground() ?: false
                }

                override fun getContext(): Context? {
                    return iExplainView?.context
                }
            }
        }
        return mLastChatTtsCallback!!
    }

    /**
     * Stops the current step and gives it a new id so the interrupted speech no longer matches,
     * then replays it. Only a user request adds guide speech and a new chat entry.
     */
    override fun doRestartHearing(isUserDo : Boolean) {
        blockCurrentMessage(true)
        sendStepMessage(
            pickCurStepMessage(),
            if(isUserDo) getGuideLangOfAgain() else null,"重听",isUserDo
        )
    }

    /**
     * Starting stops the current step, resets the chat row played before, binds this row to the
     * chat TTS callback, and plays its script or requests one. Stopping halts speech and sets
     * status 3.
     */
    override fun doControlTts(chatMsg: AskMessage, start: Boolean) {
        if(start) {
            blockCurrentMessage()
            preChatTtsMessage?.let {
                it.uiExt.setVoiceStatus(3)
                mChatPresenter?.notifyChatMessage(it)
            }
            preChatTtsMessage = chatMsg
            chatMsg.logicExt.ttsView = WeakReference(createChatTtsCallback())
            if(chatMsg.allPowerfulObj is QuestionAnswerDTO.SolutionStepDTO){
                if(!TextUtils.isEmpty((chatMsg.allPowerfulObj as QuestionAnswerDTO.SolutionStepDTO).script)){
                    (chatMsg.allPowerfulObj as QuestionAnswerDTO.SolutionStepDTO).script?.let {
                        mTtsPresenter?.autoFullPlayTts(chatMsg, it)
                    }
                } else {
                    requestScriptMessage(chatMsg);
                }
            }else {
                requestScriptMessage(chatMsg);
            }
            chatMsg.uiExt.setVoiceStatus(4)
            mChatPresenter?.notifyChatMessage(chatMsg)
        }else {
            mTtsPresenter?.stopVoice()
            chatMsg.uiExt.setVoiceStatus(3)
            mChatPresenter?.notifyChatMessage(chatMsg)
        }
    }

    /**
     * Clears the highlight, stops speech, rewinds the cursor to -1 and reports success to the view
     * again. The next doNextStep then scans from the first row and uses the restart label as its
     * action once.
     */
    override  fun doRestartExplain() {
        val curMessage = pickCurStepMessage()
        if(curMessage!= null) {
            curMessage.uiExt.styleType = 0
        }
        mLastRestartGuide = "重讲"
        blockCurrentMessage()
        mCurGroupAndStepIndex = -1
        iExplainView?.onGetConversationSuccess()
    }

    /**
     * Opening the panel stops speech and pauses auto-advance. Closing it while explaining replays
     * the current step without a new chat entry. The view is asked 100 ms later to bring the
     * cursor row into view.
     */
    override fun doAsk(visible: Boolean) {
            blockCurrentMessage()
            isAutoNextPaused = visible
            iExplainView?.onShowAskPanel(visible)
            iExplainView?.onSwitchMenu(false)
            if(!visible && isExplaining){
                sendStepMessage(pickCurStepMessage(),null,null,false)
            }
            uiHandler.postDelayed({
                iExplainView?.fitMessageInVisible(mCurGroupAndStepIndex)
            },100)
    }

    /**
     * Finishes the text reveal of the last shown row at once and returns how long callers wait
     * before moving. It returns 0 when that row is a header or already DONE; otherwise it returns
     * 200 ms (twice STREAM_WORD_MS), which an empty list or a caught exception also yields.
     */
    private fun doFastStreamCurMessage(): Long {
        try {
            val askMessage = if (mLastStepMessageList.isNotEmpty()) mLastStepMessageList.last() else null
            askMessage?.let {
                if (it.uiExt.showType == ChatMessageType.TYPE_STEP_GROUP) {
                    return 0
                }
                if (it.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_DONE) {
                    return 0
                }
                it.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
                // The end callback is read before removeMessages, which recycles removed messages
                // and clears their callback; it is then posted directly so the full text is
                // applied.
                val endTask = streamEndMsg?.callback
                uiHandler.removeMessages(EVENT_STREAM_MSG)
                uiHandler.removeMessages(EVENT_STREAM_END)
                endTask?.let {
                    uiHandler.post(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return STREAM_WORD_MS * 2
    }

    /**
     * Flushes any running reveal, then moves back after the returned delay so the reveal's final
     * update lands first.
     */
    override fun doPreStep() {
        isExplaining = true
        blockCurrentMessage()
        val delay = doFastStreamCurMessage()
        if(delay.toInt() > 0) {
            uiHandler.postDelayed({
                                  doPreStepInner()
            },delay)
        }else {
            doPreStepInner()
        }
    }

    /**
     * True for null, for index 0 (the header) and 1 (the first step), and for a message not in the
     * shown list, where indexOf gives -1; this disables the previous button.
     */
    private  fun isFirstStepMessage(askMessage : AskMessage?) : Boolean {
        try {
            if (askMessage == null) return true
            return mLastStepMessageList.indexOf(askMessage) <= 1
        }catch (e : Exception){
           e.printStackTrace()
        }
       return false
    }

    /**
     * Stops the step at the cursor and also sets the last chat entry added by sendStepMessage to
     * voice status 3.
     */
    private fun blockCurrentMessage(needResetId : Boolean =false){
        blockMessage(pickCurStepMessage(),needResetId)
        lastChatMessage?.uiExt?.setVoiceStatus(3)
        notifyChatMessage(lastChatMessage)
    }

    /**
     * Clearing the weak reference makes the TTS end callbacks ignore this message; the stream
     * request is cancelled and speech stopped. When requested, a new random id also breaks the id
     * match.
     */
    private fun blockMessage(askMessage: AskMessage?,needResetId : Boolean) {
        Loger.d(TAG,"blockMessage: ${askMessage?.mid}")
        askMessage?.logicExt?.ttsView?.clear()
        httpStreamCallBack?.cancel()
        mTtsPresenter?.stopVoice()
        if(needResetId) {
            askMessage?.mid = UUID.randomUUID().toString()
        }
    }

    /**
     * True for null, the final step (size-2) and the closing entry (size-1); doNextStep uses it to
     * disable the next button on the final step.
     */
    private fun withoutLastStepMessage(askMessage: AskMessage?) : Boolean {
        try {
            if (askMessage == null) return true
            Loger.d(TAG, "isLastStepMessage: ${mAllStepMessageList.indexOf(askMessage)} ${mAllStepMessageList.size - 2}")
            return mAllStepMessageList.indexOf(askMessage) >= mAllStepMessageList.size - 2
        }catch (e : Exception){
            e.printStackTrace()
        }
        return false
    }

    /**
     * The current row is read before getPreStepMessages moves the cursor, so its highlight can be
     * cleared. Next stays enabled when going back, and previous is disabled when the new row is
     * the first step. Without an earlier step, nothing is sent or refreshed.
     */
    private fun doPreStepInner() {
        val curStepMessage = pickCurStepMessage()
        val preMessage = getPreStepMessages()
        highlightItem(preMessage, curStepMessage)
        refreshFloatMenuStatus(true,!isFirstStepMessage(preMessage))
        preMessage?.let {
            sendStepMessage(preMessage, getGuideLangOfPreStep(), "上一步")
            iExplainView?.let {
                if (curStepMessage != null) {
                    iExplainView!!.onRefreshMessage(curStepMessage, null)
                }
                iExplainView!!.onRefreshMessage(preMessage, null)
                iExplainView!!.scrollToPostion(mCurGroupAndStepIndex)
            }
        }
    }

    /**
     * Changes the flags on the current status object and sets that same object back, which is
     * enough for LiveData to notify observers.
     */
    private fun refreshFloatMenuStatus(nextEnable: Boolean, preEnable: Boolean) {
        Loger.d(TAG,"noticeMessageIsLast: $nextEnable $preEnable")
        if (nextEnable) {
            getUIFloatMenuStatusLiveData().value?.isNextEnable = true
        } else {
            getUIFloatMenuStatusLiveData().value?.isNextEnable = false
        }
        if (preEnable) {
            getUIFloatMenuStatusLiveData().value?.isPreEnable = true
        } else {
            getUIFloatMenuStatusLiveData().value?.isPreEnable = false
        }
        getUIFloatMenuStatusLiveData().value = getUIFloatMenuStatusLiveData().value
    }

    /**
     * When the cursor lands on a row already shown, as after going back, the step is replayed in
     * place. Otherwise the current reveal is flushed, and the new rows are appended and revealed
     * by doNextStepInternal. isFirstStep skips stopping the current row; startExplain passes it
     * when nothing plays yet.
     */
    override fun doNextStep(isAutoPlay: Boolean,isFirstStep : Boolean) {
        Loger.d(TAG, "doNextStep $isAutoPlay")
        if(!isFirstStep) {
            blockCurrentMessage()
        }
        val curStepMessage = pickCurStepMessage()
        val messages = getNextStepMessages()
        // On entering the second group with its header returned, the first header, left
        // RECEIVERING by parseStepMessages, is switched to DONE and redrawn.
        if (mCurGroupIndex == 1 && messages.size > 1 && mAllStepMessageList[0].uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_RECEIVERING) {
            mAllStepMessageList[0].uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
            iExplainView?.onRefreshMessage(mAllStepMessageList[0], null)
        }
        if (messages.isNotEmpty()) {
            highlightItem(messages.last(), curStepMessage)
            if (curStepMessage != null) {
                iExplainView?.onRefreshMessage(curStepMessage, null)
            }
            iExplainView?.onRefreshMessage(messages.last(), null)
            // Next is disabled on the final step, and previous on the first row of the list.
            refreshFloatMenuStatus(!withoutLastStepMessage(messages.last()),!isFirstMessageInCurrent())
        } else {
            refreshFloatMenuStatus(false,!isFirstMessageInCurrent())
            // 将第一条信息为最后一步的消息，追加到最后面
            addCompleteMessageIfNeed()
        }
        // A cursor inside the shown list means the step is already on screen. For example, with
        // shown [G0,S0,S1] after going back to S0, the next move sets the cursor to 2, and 2 <= 2,
        // so S1 is replayed. The second-to-last shown row is scrolled with an explicit offset of
        // 0.
        if(messages.isNotEmpty() && mCurGroupAndStepIndex <= mLastStepMessageList.size - 1) {
            if(mCurGroupAndStepIndex == mLastStepMessageList.size -2){
                iExplainView?.scrollToPostion(mCurGroupAndStepIndex,0)
            }else {
                iExplainView?.scrollToPostion(mCurGroupAndStepIndex)
            }
            if (messages.isNotEmpty()) {
                val message = messages.last()
                // Auto-play sends no guide text and no action; a pending restart label overrides
                // the action once and is then cleared.
                var guideText = if(!isAutoPlay) getGuideLangOfNextStep() else null
                var action: String? = getNextActionText()
                if(isAutoPlay){
                    action = null
                }
                if(!TextUtils.isEmpty(mLastRestartGuide)){
                    action = mLastRestartGuide
                    mLastRestartGuide = null
                }
                sendStepMessage(
                    message,
                    guideText,
                    action,
                )
            }
        } else {
            //尝试当前最后的步骤如果要加速播放完，则显示最后一条消息
            val delay = doFastStreamCurMessage()
            // For example, with shown [G0] and cursor 0, the next move returns [S0] and sets the
            // cursor to 1, outside the shown list, so S0 gets appended; the delay lets a running
            // reveal finish first.
            if(delay.toInt() > 0) {
                uiHandler.postDelayed({
                    doNextStepInternal(messages, isAutoPlay)
                },delay)
            }else {
                doNextStepInternal(messages, isAutoPlay)
            }
        }
    }

    /**
     * An empty result means the end, so the closing entry is appended if still missing. Otherwise
     * the rows are appended at the old end and the step is revealed. A manual move speaks the
     * next-step guide, while auto-play speaks the welcome text once and nothing after that.
     */
    private fun doNextStepInternal(messages: List<AskMessage>,isAutoPlay: Boolean) {
        if (messages.isEmpty()) {
            addCompleteMessageIfNeed()
            iExplainView?.scrollToHeader()
            return
        }
        val startPosition = mLastStepMessageList.size
        startShowStreamNextMessage(startPosition, messages, true)
        messages.let {
            if(it.isNotEmpty()) {
                val message = it.last()
                if(!isAutoPlay) {
                    sendStepMessage(message,getGuideLangOfNextStep(), getNextActionText())
                }else {
                    sendStepMessage(message,firstWelcomeText,null)
                    firstWelcomeText = null
                 }
            }
        }
        val items = mAdapter?.data
        if(items!=null) {
            mLastStepMessageList.size
            items.size
        }
    }

    private fun getNextActionText(): String {
        return if(PadAdapterUtils.getPadAdapterRules().isPageSupportPad(iExplainView?.context)) "下一步"
            else "跳步"
    }


    /**
     * True at cursor 0 or below, and at 1 when the shown list starts with a header (the first
     * step); this disables the previous button.
     */
    private fun isFirstMessageInCurrent() : Boolean{
        if(mCurGroupAndStepIndex <= 0) return true
        return mCurGroupAndStepIndex <= 1 && mLastStepMessageList[0].uiExt.showType == ChatMessageType.TYPE_STEP_GROUP
    }

    /**
     * Appends the new rows and reveals the last one's detail text over time: chunk k is posted
     * k×STREAM_WORD_MS ms after the call, and an end message follows one interval after the last
     * chunk. For example, three chunks post at 0, 100 and 200 ms, with the end at 300 ms; an empty
     * detail posts only the end, at 0 ms. When the last row holds no step DTO, nothing is
     * appended.
     */
    private fun startShowStreamNextMessage(
        sp: Int,
        sources: List<AskMessage>,
        streamShow: Boolean
    ) {
        if (streamShow && sources.isNotEmpty()) {
            val askMessage = sources.last()
            val solutionStepDTO = askMessage.allPowerfulObj as? QuestionAnswerDTO.SolutionStepDTO ?: return
            val textContent = solutionStepDTO.detail ?: ""
            // The first character is shown before any chunk is posted, so the row never appears
            // empty while streaming; a null detail is treated as empty text.
            askMessage.content = textContent.take(1)
            askMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
            this.mLastStepMessageList.addAll(sources)
            mAdapter?.notifyItemRangeInserted(sp, sources.size)
            var index = 0
            var offset = 0
            var streamIndex = 0
            while (offset < textContent.length) {
                val delayMills = streamIndex * STREAM_WORD_MS
                streamIndex++
                offset = StreamMsgUtils.getStreamIndex(textContent,index)
                val content = if (offset < textContent.length) textContent.substring(0,offset) else textContent
                index = offset;
                val eventStreamMsg = Message.obtain(
                    uiHandler
                ) {
                    askMessage.content = content
                    iExplainView?.onRefreshMessage(askMessage, "UPDATE_STREAM_MSG")
                    iExplainView?.scrollToHeader()
                }
                // The shared what code lets doFastStreamCurMessage remove all pending chunks in
                // one call.
                eventStreamMsg.what = EVENT_STREAM_MSG
                uiHandler.sendMessageDelayed(eventStreamMsg, delayMills)
            }
            streamEndMsg = Message.obtain(
                uiHandler
            ) {
                askMessage.content = textContent
                askMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
                iExplainView?.onRefreshMessage(askMessage, null)
                iExplainView?.scrollToHeader()
                streamEndMsg = null;
            }
            streamEndMsg!!.what = EVENT_STREAM_END
            uiHandler.sendMessageDelayed(streamEndMsg!!, streamIndex * STREAM_WORD_MS)
        } else {
            //直接填充数组
            mLastStepMessageList.addAll(sources)
            mAdapter?.notifyItemRangeInserted(sp, sources.size)
            iExplainView?.scrollToHeader()
            // 将第一条信息为最后一步的消息，追加到最后面
            addCompleteMessageIfNeed()
        }
    }

    /**
     * Chat entry most recently added by sendStepMessage; blockCurrentMessage resets its voice
     * status.
     */
    private var lastChatMessage: AskMessage? = null

    /**
     * Speaks a step: guide speech first when given, then the step itself, either from the stored
     * script or from a streamed script request. The step is bound to the shared step TTS callback,
     * so the end of its speech drives the next move. With notifyChat and known progress, a copy is
     * added to chat with showLocalText, using the group and step set by the preceding
     * highlightItem.
     */
    private fun sendStepMessage(stepMessage : AskMessage?, guideLangOfPreStep: String?, showLocalText: String?,notifyChat : Boolean = true) {
        // A message without an id gets a random one, because the TTS end callback matches on it.
        if(TextUtils.isEmpty(stepMessage?.mid)) {
            stepMessage?.mid = UUID.randomUUID().toString()
        }
        Loger.d(TAG,"sendStepMessage: ${stepMessage?.mid} $guideLangOfPreStep $showLocalText ${stepMessage?.content}")
        if(stepMessage!= null) {
            stepMessage.logicExt.ttsView = WeakReference(createTtsCallback())
            if (!TextUtils.isEmpty(guideLangOfPreStep)) {
                autoPlayTts(
                    stepMessage,
                    guideLangOfPreStep!!,
                    false
                )
            }
            if (mCurSolutionStepDTO != null && mCurQuestionAnswerDTO != null && notifyChat) {
                lastChatMessage = mChatPresenter?.addRemoteStepMessage(
                    mCurQuestionAnswerDTO!!, mCurSolutionStepDTO!!, showLocalText
                )
                lastChatMessage?.uiExt?.setVoiceStatus(4)
                notifyChatMessage(lastChatMessage)
            }
            if(stepMessage.allPowerfulObj is QuestionAnswerDTO.SolutionStepDTO){
                if(!TextUtils.isEmpty((stepMessage.allPowerfulObj as QuestionAnswerDTO.SolutionStepDTO).script)) {
                    mTtsPresenter?.autoFullPlayTts(
                        stepMessage,
                        (stepMessage.allPowerfulObj as QuestionAnswerDTO.SolutionStepDTO).script ?: return
                    )
                }else {
                    requestScriptMessage(stepMessage)
                }
            }else {
                requestScriptMessage(stepMessage)
            }
        }
    }

    override fun stopExplain() {
        blockCurrentMessage()
    }

    override fun pauseExplain() {
   }

    /**
     * Picks a random configured next-step phrase, falling back to a string resource when the
     * config, its guide language or the list is missing; the three methods below follow the same
     * scheme with their own lists.
     */
    private fun getGuideLangOfNextStep(): String {
        val newConfigEntity = NewAskAppConfig.getInstance().newConfigEntity
        val guideLanguage = newConfigEntity?.guideLanguage
        val nextList =
            guideLanguage?.nextList
        val randomText = if (nextList != null) nextList.random() else null
        return randomText ?: ResUtils.getString(R.string.guide_next_step_tts)
    }
    private fun getGuideLangOfPreStep(): String {
        val newConfigEntity = NewAskAppConfig.getInstance().newConfigEntity
        val guideLanguage = newConfigEntity?.guideLanguage
        val nextList =
            guideLanguage?.prevList
        val randomText = if (nextList != null) nextList.random() else null
        return randomText ?: ResUtils.getString(R.string.guide_pre_step_tts)
    }

    private fun getGuideLangOfAgain(): String {
        val newConfigEntity = NewAskAppConfig.getInstance().newConfigEntity
        val guideLanguage = newConfigEntity?.guideLanguage
        val nextList =
            guideLanguage?.againList
        val randomText = if (nextList != null) nextList.random() else null
        return randomText ?: ResUtils.getString(R.string.guide_again_step_tts)
    }
    private fun getVideoTopicWelcomeText(): String {
        val newConfigEntity = NewAskAppConfig.getInstance().newConfigEntity
        val guideLanguage = newConfigEntity?.guideLanguage
        val nextList =
            guideLanguage?.beginList
        val randomText = if (nextList != null) nextList.random() else null
        return randomText ?: ResUtils.getString(R.string.guide_video_welcome)
    }

    /**
     * Finds the group and step of the highlighted row by identity in the parsed solution, counting
     * one flat position per header and per step in the same order parseStepMessages used. The
     * match is accepted only when that position equals the cursor. For example, with groups
     * [s0,s1] and [t0], t0 is position 4 (G0=0, s0=1, s1=2, G1=3), group 1, step 0. The found pair
     * is stored and passed to the chat presenter, while a mismatch is only logged.
     */
    private fun setExplainProgress(highlightMessage: AskMessage?) {
        if (solutionList != null && solutionList!!.isNotEmpty() && highlightMessage != null
        ) {
            var mLocalGroupAndStepIndex = -1
            var mLocalGroupIndex = -1
            var mLocalGroupStepIndex = -1
            if (mCurGroupAndStepIndex > 0) {
                var isFind = false
                try {
                    for (questionAnswerDTO in solutionList!!) {
                        mLocalGroupIndex++
                        mLocalGroupAndStepIndex++
                        val solution = questionAnswerDTO.solution
                        if (solution != null) {
                            for (solutionStepDTO in solution) {
                                mLocalGroupAndStepIndex++
                                if (solutionStepDTO === highlightMessage.allPowerfulObj) {
                                    isFind = true
                                    mLocalGroupStepIndex = solution.indexOf(solutionStepDTO)
                                    break
                                }
                            }
                        }
                        if (isFind) {
                            break
                        }
                    }
                }finally {
                    if (mLocalGroupAndStepIndex == mCurGroupAndStepIndex && mLocalGroupIndex < (solutionList?.size ?: 0)) {
                        mCurQuestionAnswerDTO = solutionList!![mLocalGroupIndex]
                        mCurSolutionStepDTO =
                            solutionList!![mLocalGroupIndex].solution!![mLocalGroupStepIndex]
                        if(mChatPresenter!= null) {
                            mChatPresenter?.setExplainProgress(
                                mCurQuestionAnswerDTO!!,
                                mCurSolutionStepDTO!!
                            )
                        }
                    } else {
                        Loger.d(
                            TAG,
                            "setExplainProgress: search error " + mLocalGroupIndex + " " + mLocalGroupStepIndex + " " + mCurGroupAndStepIndex
                        )
                    }
                }
            } else {
                // At cursor 0 or below, the first step of the first group is used.
                Loger.e(TAG, "消息位置坐标异常 $mCurGroupAndStepIndex")
                mCurQuestionAnswerDTO = solutionList!![0]
                mCurSolutionStepDTO = solutionList!![0].solution!![0]
                if(mChatPresenter!= null) {
                    mChatPresenter?.setExplainProgress(mCurQuestionAnswerDTO!!, mCurSolutionStepDTO!!)
                }
            }
        }
    }

    /**
     * Requests a spoken script for the row through a streaming call; the callback is kept in a
     * field so blockMessage can cancel it. A missing csId is sent as an empty string.
     */
    private fun requestScriptMessage(askMessage: AskMessage) {
        httpStreamCallBack = AskXiaolaiStreamCallBack(askMessage,this)
        val params = HashMap<String,Any?>()
        params["sessionId"] = mSharedViewModel!!.csId ?: ""
        params["questionId"] = mSharedViewModel!!.questionId
        params["questionIndex"] = askMessage.questionIndex
        params["stepIndex"] = askMessage.stepIndex
        params["questionType"] = mSharedViewModel?.getConversationInfo()?.value?.questionType
        params["solutionId"] = mSharedViewModel?.getConversationInfo()?.value?.solutionId
        mChatHttpManager!!.send2ScriptLLM(params,httpStreamCallBack!!)
    }

    /**
     * Forwards text to the TTS presenter unless hasInterruptedTopic is set; isEnd passes through
     * unchanged.
     */
    fun autoPlayTts(askMessage: AskMessage, deltaText: String, isEnd: Boolean) {
        if(!hasInterruptedTopic) {
            mTtsPresenter!!.autoPlayTts(askMessage, deltaText, isEnd)
        }
    }

    /**
     * Style 1 marks the row being explained and 0 clears the previous one; the rows are redrawn
     * only by the callers' refresh calls.
     */
    private fun highlightItem(highlightMessage: AskMessage?, lostLightMessage: AskMessage?) {
        highlightMessage?.uiExt?.styleType = 1
        lostLightMessage?.uiExt?.styleType = 0
        Loger.d(TAG,"highlightItem: ${mLastStepMessageList.indexOfFirst { it ==highlightMessage }} lostHighlight ${mLastStepMessageList.indexOfFirst { it == lostLightMessage }}")
        setExplainProgress(highlightMessage)
    }

    override fun isExplaining(): Boolean {
        Loger.d(
            TAG,
            "isExplaining: $mCurGroupAndStepIndex $mTotalGroupAndStepCount"
        )
        return !isAutoNextPaused && isExplaining
    }

    /**
     * Starts from the cursor left by parsing. The welcome text is spoken by the first auto-played
     * step, and isFirstStep avoids stopping a row that is not yet playing.
     */
    override fun startExplain() {
        Loger.d(TAG,"startExplain: ")
        //显示一些引导信息
        isExplaining = true
        firstWelcomeText = getVideoTopicWelcomeText()
        doNextStep(true,true)
    }

    override fun feedbackStep(
        vote: Int,
        evaluateParams: EvaluateParams<AskMessage>
    ) {
       feedback(vote,evaluateParams)
    }

    /**
     * Sends the vote type to the feedback list request; the callback receives the evaluated
     * message, this presenter and the vote.
     */
    private fun feedback(
        types: Int,
        evaluateParams: EvaluateParams<AskMessage>
    ) {
        mChatHttpManager!!.getFeedbackList(
            types, AskXiaolaiFeedbackCallBack(
               evaluateParams,this,types
            )
        )
    }

    override fun setPageReadyTTS(ready: Boolean) {
    }

    /**
     * EVENT_STREAM_MSG and EVENT_STREAM_END tag the reveal messages on uiHandler; STREAM_WORD_MS
     * is the gap in ms between chunks and, doubled, the wait after a forced finish.
     */
    companion object {
        const val EVENT_STREAM_END = 2
        const val EVENT_STREAM_MSG = 1
        const val STREAM_WORD_MS = 100L
        private const val TAG: String = "AskXiaolaiExplainPresenter"
    }
}
