/*
 * Runs a landscape step-by-step explanation screen. It pairs an explain presenter with an
 * activity-scoped shared view model and shows the presenter's step messages in a RecyclerView
 * adapter. Previous, next, repeat and ask buttons drive the explanation. After the presenter
 * reports success through onGetConversationSuccess, the question stem is rendered and
 * startExplainAfterReady either shows a volume notice or loads the steps and starts explaining.
 * Popups (guide, continue, volume notice, share) replace each other in fl_popup, and the chat
 * panel goes in fl_chat_fragment. Lifecycle callbacks forward resume and pause to the presenter,
 * record an interrupted explanation on stop, and offer continue or restart on the next start.
 */
package com.elbevio.ubiqask.modules.topic.ui.xiaolaipad

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bridato.flexiblerichtextview.LaTeXtView
import com.luck.picture.lib.utils.DensityUtil
import com.elbevio.ubiqask.basechat.chat.domain.InputPromptMessage
import com.elbevio.ubiqask.basechat.chat.domain.wss.rich.AttachmentsDTO
import com.elbevio.ubiqask.basechat.chat.view.AskChatStatusProvider
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.chat.view.NonScrollableLayoutManager
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.dialog.CenterFeedBackDialogFragment
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.dialog.FeedBackDialogFragment
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentPadMainXiaolaiBinding
import com.elbevio.ubiqask.modules.topic.adapter.QuestionStepXiaolaiAdapter
import com.elbevio.ubiqask.modules.topic.component.RvSmoothingAssist
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.presenter.AskXiaolaiExplainPresenter
import com.elbevio.ubiqask.modules.topic.presenter.IAskXiaolaiExplainPresenter
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.elbevio.ubiqask.modules.topic.ui.xiaolai.IAskXiaolaiChatCallback
import com.elbevio.ubiqask.modules.topic.ui.xiaolai.TopicXiaolaiContinueFragment
import com.elbevio.ubiqask.modules.topic.ui.xiaolai.TopicXiaolaiGuideFragment
import com.elbevio.ubiqask.modules.topic.ui.xiaolai.TopicXiaolaiShareDialogFragment
import com.elbevio.ubiqask.modules.topic.ui.xiaolai.VolumeNoticeFragment
import com.elbevio.ubiqask.modules.topic.view.IXiaolaiExplainView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.widget.ChatLoadMoreView
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.sharedata.ShareDataManager
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The presenter drives this screen through the IXiaolaiExplainView callbacks below: loading
 * results, message refreshes, scrolling, menu visibility and the ask panel.
 */
class LandTopicXiaolaiExplainFragment : BaseMainFragment(), IXiaolaiExplainView {
    /**
     * Created in onCreate and set to null in onDestroy. Most calls use safe calls, but onResume,
     * onPause, initAdapter and onDestroy use !!, so they rely on it existing between those two
     * points.
     */
    private var mPresenter: IAskXiaolaiExplainPresenter? = null
    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with other fragments of the
     * same activity. Its conversationInfo supplies the stem text and the click-tracking fields.
     */
    private var mSharedViewModel : AskSharedViewModel? = null
    /**
     * Stays null until showChatFragment first builds the chat panel. After that the same instance
     * is reused and only scrolled.
     */
    private var mChatFragment: PadTopicXiaolaiChatFragment? = null
    private var layoutManager: NonScrollableLayoutManager? = null
    private var mAdapter: QuestionStepXiaolaiAdapter? = null
    private var settingPopupWindow: PopupWindow? = null
    private var mRvSmoothingAssist: RvSmoothingAssist? = null
    /**
     * Read by the layout-change listener to decide whether to jump to the header after a resize.
     */
    private var isAutoScrollToBottom = true
    /**
     * Tracks whether the expanded stem panel is open, so the expand button can toggle between the
     * two states.
     */
    private var isStemExpand = false

    /**
     * Set when the volume notice is shown, so the notice appears at most once per fragment
     * instance. It is kept only in memory.
     */
    private var hasVolumeNoticed = false

    /**
     * Returns false, so startExplainAfterReady always skips the guide branch and goes on to the
     * volume check.
     */
    private fun needShowGuide() : Boolean{
        return false
    }
    /**
     * A null context makes the first let yield null, and null == true is false, so the result is
     * false. For example, volume 0.0 with no earlier notice gives true; volume 0.5 gives false;
     * any volume after the notice was shown gives false.
     */
    private fun needShowVolumeNotice() : Boolean{
        return context?.let {
            TTSPresenter.getSystemVolume(it) <= LOW_VOLUME}
        .let { ShowGuide -> !hasVolumeNoticed && ShowGuide == true }
    }
    /**
     * Writes the flag through ShareDataManager under the given key; the third argument is passed
     * as it stands.
     */
    private fun setNeedShowGuide(boolean: Boolean){
        ShareDataManager.getInstance().put("sp_xiaolai_guide_shown12", boolean, 2)
    }

    /**
     * The activity check keeps the transaction from being committed while detached. Closing the
     * guide clears the stored flag and re-enters startExplainAfterReady, which then checks the
     * volume.
     */
    private fun onShowGuide() {
        if (activity!=null){
            val fragment = TopicXiaolaiGuideFragment().apply{
                setCloseListener {
                    setNeedShowGuide(false)
                    startExplainAfterReady()
                }
            }
            childFragmentManager.beginTransaction().run {
                replace(R.id.fl_popup, fragment, TopicXiaolaiGuideFragment.TAG)
            }.commit()
        }

    }


    /**
     * Shown from onStart when the presenter reports an interrupted topic. Continue resumes hearing
     * with false and restart begins the explanation again. Both clear the interrupted flag, so the
     * dialog does not come back on the next start.
     */
    private fun onShowContinueDialog() {
        if (activity!=null){
            val fragment = TopicXiaolaiContinueFragment().apply{
                setContinueListener{
                    mPresenter?.doRestartHearing(false)
                    mPresenter?.setHasInterruptedTopic(false)
                }

                setRestartListener{
                    mPresenter?.doRestartExplain()
                    mPresenter?.setHasInterruptedTopic(false)
                }
            }
            childFragmentManager.beginTransaction().run {
                replace(R.id.fl_popup, fragment, TopicXiaolaiContinueFragment.TAG)
            }.commit()
        }
    }
    /**
     * hasVolumeNoticed is set before the commit, so when the close listener re-runs
     * startExplainAfterReady, needShowVolumeNotice returns false and the explanation starts
     * instead of showing this notice again.
     */
    private fun onShowAudioNotice() {
        if (activity!=null){
            val fragment = VolumeNoticeFragment().apply{
                setCloseListener{
                    startExplainAfterReady()
                }
            }
            hasVolumeNoticed = true
            childFragmentManager.beginTransaction().run {
                replace(R.id.fl_popup, fragment, VolumeNoticeFragment.TAG)
            }.commit()
        }
    }
    companion object {
        val TAG: String = LandTopicXiaolaiExplainFragment::class.java.simpleName
        /**
         * Compared with <= against TTSPresenter.getSystemVolume, so a volume of exactly 0.01
         * counts as low.
         */
        const val LOW_VOLUME = 0.01f // 音量过低提示阈值

        @JvmStatic
        fun newInstance(uuid: String): LandTopicXiaolaiExplainFragment {
            val fragment = LandTopicXiaolaiExplainFragment()
            val bundle = Bundle()
            bundle.putString("uuid", uuid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter and view model are set up before any view exists. initAdapter later passes
        // the adapter to this presenter with !!.
        mPresenter = AskXiaolaiExplainPresenter()
        mSharedViewModel = ViewModelProvider(requireActivity()).get(AskSharedViewModel::class.java)
        mPresenter!!.setView(this, mSharedViewModel!!)

        if (savedInstanceState != null) {
            mPresenter?.chatPresenter?.let {
                mChatFragment?.setPresenter(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assigns the lateinit binding. Any access before this line throws.
        binding = FragmentPadMainXiaolaiBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the toolbar and views, including the adapter handed to the presenter,
        // must exist before initData starts loading, whose callbacks touch them.
        initToolbar()
        initView()
        initData()
    }

    private fun initToolbar() {
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.teacher_name_xiaozhi)
        // Logs the conversation end and finishes the host, but only when the host is
        // LandVideoTopicActivity.
        binding.toolbarMenu.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (activity is LandVideoTopicActivity) {
                    val landVideoTopicActivity = activity as LandVideoTopicActivity
                    landVideoTopicActivity.logConvEnd()
                    landVideoTopicActivity.finish()
                }
            }
        })

        // Opens the settings popup only under LandVideoTopicActivity. A second tap while it shows
        // closes it; see showToolbarSettingsPopup.
        binding.toolbarSettings.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (activity is LandVideoTopicActivity) {
                    val landVideoTopicActivity = activity as LandVideoTopicActivity
                    showToolbarSettingsPopup()
                }
            }
        })

    }

    private fun initData(){

        // Observed with viewLifecycleOwner, so the observer goes away with the view. Null
        // emissions are ignored. Each status sets the next and previous buttons' enabled state.
        mPresenter?.getUIFloatMenuStatusLiveData()?.observe(viewLifecycleOwner){
            it?.let { uiFloatMenuStatus ->
                Loger.d(TAG,"UIFloatMenuStatusLiveData:$uiFloatMenuStatus")
                setMenuImageViewEnable(binding.ivMenuXiaolaiNext,uiFloatMenuStatus.isNextEnable)
                setMenuImageViewEnable(binding.ivMenuXiaolaiPre,uiFloatMenuStatus.isPreEnable)
            }
        }

        // Starts loading. The result comes back through onGetConversationSuccess or
        // onGetConversationFailure.
        mPresenter?.handleConversationHistoryRecords()
    }

    /**
     * Disabled buttons are drawn at 40% opacity. isEnabled = false also stops their click
     * listeners from firing.
     */
    private fun setMenuImageViewEnable(iv: ImageView,enable: Boolean){
        iv.isEnabled = enable
        if (enable){
            iv.alpha = 1F
        }else{
            iv.alpha = 0.4F
        }
    }

    // The adapter's data setter is internal to the adapter library
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private fun startExplainAfterReady(){
        // Posted so it runs after the current frame. While the fragment has no context it retries
        // every 300 ms. The order of checks is guide, then volume notice, then start. Both popups
        // hide the menu, and their close listeners call this method again.
        mHandler.post {
            if (context == null) {
                mHandler.postDelayed({ startExplainAfterReady() }, 300L)
            }else{
                if (needShowGuide()){
                    onSetMenuVisibility(false)
                    onShowGuide()
                } else if (needShowVolumeNotice()){
                    onSetMenuVisibility(false)
                    onShowAudioNotice()
                } else {
                    // Replaces the adapter's data with the presenter's step list and rebinds
                    // everything, then calls startExplain 300 ms later. With no presenter nothing
                    // is loaded, but the menu is still shown.
                    mPresenter?.let { presenter ->
                        mAdapter?.setNewInstance(presenter.stepMessageList)
                        mAdapter?.notifyDataSetChanged()
                        mHandler.postDelayed({ presenter.startExplain() }, 300L)
                    }
                    // The menu only appears if the expanded stem panel is not visible; see
                    // onSetMenuVisibility.
                    onSetMenuVisibility(true)
                }
            }
        }
    }

    private fun initView() {
        initRv()
        initAdapter(binding.list)
        initMenu()
        addScreenResizeListener()
        onMenuInit()
    }

    private fun initRv() {
        // Turning off change animations makes the payload-based notifyItemChanged calls in
        // onRefreshMessage update rows in place instead of cross-fading.
        if (binding.list.itemAnimator != null) {
            val animator = binding.list.itemAnimator as SimpleItemAnimator?
            animator!!.supportsChangeAnimations = false
        }
        layoutManager = NonScrollableLayoutManager(context).apply {
            setScroll(true)
        }
        binding.list.layoutManager = layoutManager
        // Kept invisible until onGetConversationSuccess shows it.
        binding.list.visibility = View.INVISIBLE
    }

    /**
     * 初始化 Adapter
     */
    private fun initAdapter(rvList: RecyclerView?) {

        // The adapter gets the click listener below and a status provider built on the shared view
        // model, and the presenter keeps a reference to it. Load-more is disabled and auto-load is
        // off, so the load-more view and the preload count only matter if loading more is enabled
        // later.
        mAdapter = QuestionStepXiaolaiAdapter(mItemClickListener, AskChatStatusProvider(mSharedViewModel)).also {
            mPresenter!!.setAdapter(it)

            val loadMoreView = ChatLoadMoreView()
            it.loadMoreModule.loadMoreView = loadMoreView
            it.loadMoreModule.isEnableLoadMore = false
            it.loadMoreModule.isAutoLoadMore = false
            it.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            it.loadMoreModule.enableLoadMoreEndClick = true
            it.loadMoreModule.preLoadNumber = 3
            rvList!!.adapter = it
        }

        // Built after the adapter so both non-null assertions hold. It shares the fragment's
        // handler.
        mRvSmoothingAssist = RvSmoothingAssist(rvList!!, mAdapter!!, mHandler)
        mRvSmoothingAssist?.setReverse(false)
    }

    private fun initMenu() {}

    /**
     * Maps the buttons to onMenuClick indexes: previous 1, next 0, repeat 2, ask 3.
     */
    private fun onMenuInit() {
        binding.ivMenuXiaolaiPre.setOnClickListener(object : OnUnDoubleClickListener(){
            override fun onUnDoubleClick(view : View?){
                onMenuClick(1)
            }
        })
        binding.ivMenuXiaolaiNext.setOnClickListener(object : OnUnDoubleClickListener(){
            override fun onUnDoubleClick(view : View?){
                onMenuClick(0)
            }
        })
        binding.ivMenuXiaolaiAgain.setOnClickListener(object : OnUnDoubleClickListener(){
            override fun onUnDoubleClick(view : View?){
                onMenuClick(2)
            }
        })
        binding.ivMenuXiaolaiAsk.setOnClickListener(object : OnUnDoubleClickListener(){
            override fun onUnDoubleClick(view : View?){
                onMenuClick(3)
            }
        })
    }

    /**
     * Each index picks a tracking event name and a presenter action. An index outside 0..3 leaves
     * eventId null, so nothing runs or is tracked. Tracking also needs a conversationInfo value;
     * JSON errors are only printed.
     */
    private fun onMenuClick(index : Int){
        var eventId: String? = null
        when(index){
            0 -> {
            eventId = "click_skipstep"
            mPresenter?.doNextStep(false, false)
            }
            1 -> {
                eventId = "click_previousstep"
                mPresenter?.doPreStep()
            }
            2 -> {
                //单讲
                eventId = "click_repeat"
                mPresenter?.doRestartHearing(true)
            }
            3 -> {
                eventId = "click_stepask"
                mPresenter?.doAsk(true)
            }
        }
        if (eventId?.isNotEmpty() == true){
            mSharedViewModel!!.conversationInfo.value?.let {
                try {
                    val `object` = JSONObject()
                    `object`.put("csid", it.csId)
                    // sessionId carries the same csId value as csid.
                    `object`.put("sessionId", it.csId)
                    `object`.put("questionId", it.questionId)
                    SensorsDataUtils.trackByClick(eventId, `object`)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * On the first call it builds the chat fragment from the presenter's chatPresenter and places
     * it in fl_chat_fragment; when chatPresenter is null nothing happens. Later calls only scroll
     * the existing fragment. Closing the chat page calls doAsk(false).
     */
    private fun showChatFragment() {
        if (mChatFragment != null) {
            mChatFragment!!.scrollToHeaderMust()
        } else {
            mPresenter?.chatPresenter?.let {
                mChatFragment = PadTopicXiaolaiChatFragment().apply {
                    setPresenter(it)
                    pageCallback = object : IAskXiaolaiChatCallback{
                        override fun onPageClose() {
                            mPresenter?.doAsk(false)
                        }
                    }
                }

                childFragmentManager.beginTransaction().run {
                    replace(R.id.fl_chat_fragment, mChatFragment!!, PadTopicXiaolaiChatFragment.TAG)
                }.commit()
            }
        }
    }


    lateinit var binding: FragmentPadMainXiaolaiBinding

    /**
     * The width limit is the screen width minus 80 dp. For example, a 1920 px screen at density 2
     * gives 1920 − 160 = 1760 px. The collapsed and expanded views receive the same text.
     */
    private fun setStemData(question : String){
        val screenWidth = XesScreenUtils.getScreenWidth()
        val maxWidth = screenWidth - DensityUtil.dip2px(BaseApplication.getInstance(), 80f)

        binding.apply {
            XesRichTextViewHelper.setLatexText(tvStemCollapseContent, question, false, maxWidth)
            // 允许省略 LaTeXtView
            for (i in 0 until tvStemCollapseContent.childCount) {
                val child = tvStemCollapseContent.getChildAt(i)
                if (child is LaTeXtView) {
                    child.ellipsize = TextUtils.TruncateAt.END
                }
            }
            tvStemCollapseContent.isFocusableInTouchMode = false

            XesRichTextViewHelper.setLatexText(tvStemExpandContent, question, false, maxWidth)
            // 判断是否超出展示需要展开
            if (tvStemCollapseContent.childCount >= 1) {
                tvStemCollapseContent.post {
                    var measureLatex: LaTeXtView? = null
                    for (i in 0 until tvStemCollapseContent.childCount) {
                        if (tvStemCollapseContent.getChildAt(i) is LaTeXtView) {
                            measureLatex = tvStemCollapseContent.getChildAt(i) as LaTeXtView
                            break
                        }
                    }
                    if (measureLatex == null
                        || measureLatex.height == measureLatex.maxHeight
                        || measureLatex.height >= XesDensityUtils.dp2px(300f) - 1
                        || tvStemCollapseContent.childCount > 1
                    ) {
                        clCloseQuestionStems.setPadding(0, 0, 0, XesDensityUtils.dp2px(4f))
                        vExpandAll.isVisible = true
                        tvExpandAll.isVisible = true
                        // 可展开
                        tvExpandAll.isEnabled = true
                        // Toggles on isStemExpand and hides the menu while the stem is opened. The
                        // menu comes back through tvCollapseAll's listener in setStemViewExpand.
                        tvExpandAll.setOnClickListener(object : OnUnDoubleClickListener() {
                            override fun onUnDoubleClick(v: View?) {
                                Loger.d(TAG, "onUnDoubleClick")
                                setStemViewExpand(!isStemExpand)
                                vgMenu.visibility = View.INVISIBLE
                            }
                        })
                    } else {
                        clCloseQuestionStems.setPadding(0, 0, 0, XesDensityUtils.dp2px(0f))
                        vExpandAll.isVisible = false
                        tvExpandAll.isVisible = false
                    }
                }
            }
        }
    }

    /**
     * Expanded shows both stem panels and re-registers the collapse listener, which also restores
     * the menu. Collapsed hides only the open panel.
     */
    internal fun setStemViewExpand(isExpand : Boolean) {
        isStemExpand = isExpand
        if (isExpand) {
            binding.clOpenQuestionStems.isVisible = true
            binding.clCloseQuestionStems.isVisible = true
            binding.tvCollapseAll.setOnClickListener {
                setStemViewExpand(false)
                binding.vgMenu.isVisible = true
            }
        } else {
            binding.clCloseQuestionStems.isVisible = true
            binding.clOpenQuestionStems.isVisible = false
        }
    }

    /**
     * 界面窗口发生变化时，重新测量布局，保证列表能滚动到最底部
     */
    private fun addScreenResizeListener() {
        // Reacts only when the bottom edge moves, as on a window resize, and waits one post so the
        // new layout is in place. When the list can scroll it only jumps if auto-scroll is on.
        // Otherwise it first re-measures the unfilled height.
        binding.list.addOnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            if (bottom != oldBottom) {
                binding.list.post {
                    val layoutManager = binding.list.layoutManager
                    if (layoutManager != null && layoutManager.canScrollVertically()) {
                        if (isAutoScrollToBottom) {
                            mRvSmoothingAssist?.scrollToHeaderImmediately(false)
                        }
                        return@post
                    }
                    mRvSmoothingAssist?.measureUnFilledHeight(binding.list)
                    if (isAutoScrollToBottom) {
                        mRvSmoothingAssist?.scrollToHeaderImmediately(false)
                    }
                }
            }
        }
    }

    /**
     * Reruns the same history load as initData.
     */
    override fun retryMainData() {
        mPresenter?.handleConversationHistoryRecords()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return binding.clBaseStatusPage
    }

    override fun onResume() {
        super.onResume()
        mPresenter!!.resume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter!!.pause()
    }


    /**
     * The list is shown before the null check, so a missing conversationInfo leaves an empty
     * visible list with no stem and no explanation started.
     */
    override fun onGetConversationSuccess(){
        onHideLoadingView()
        binding.list.visibility = View.VISIBLE
        val conversationInfo = mSharedViewModel!!.conversationInfo.value
        conversationInfo?.let {
            setStemData(it.question)
            startExplainAfterReady()
        }
    }

    override fun onGetConversationFailure() {
        onHideLoadingView()
        onShowEmptyView()
    }

    /**
     * Showing is suppressed while the expanded stem panel is visible so the two do not overlap.
     * Hiding uses GONE, which frees the menu's space.
     */
    override fun onSetMenuVisibility(visible: Boolean) {
        if (visible) {
            if(binding.clOpenQuestionStems.visibility != View.VISIBLE) {
                binding.vgMenu.visibility = View.VISIBLE
            }
        } else {
            binding.vgMenu.visibility = View.GONE
        }
    }

    /**
     * A null or negative position means the message is not in the list and nothing is refreshed.
     * The payload lets the adapter rebind only part of the row.
     */
    override fun onRefreshMessage(message: AskMessage, payload: String?){
        val position = mAdapter?.getItemPosition(message)
        if (position != null) {
            if (position >= 0) {
                mAdapter?.notifyItemChanged(position, payload)
            }
        }
    }
    /**
     * Scrolls only when the item lies outside the completely visible range. For example, with
     * first 3 and last 7, position 9 scrolls and 5 does not. With no layout manager the range is
     * −1..MAX_VALUE, so nothing scrolls.
     */
    override fun fitMessageInVisible(position: Int) {
        if (position < 0) {
            return
        }
        val firstVisibleItemPosition = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1
        val lastVisibleItemPosition = layoutManager?.findLastCompletelyVisibleItemPosition() ?: Integer.MAX_VALUE
        if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
            binding.list.smoothScrollToPosition(position)
        }
    }
    override fun onRefreshMessageStatus(chatMessage: AskMessage?, msgId: String?, fullUpdate: Boolean, payload: String?) {
        Loger.d(TAG, "onRefreshMessageStatus" + chatMessage?.content)
    }
    /**
     * Hands the play or pause request for this message to the presenter.
     */
    override fun onChatMsgClick(message: AskMessage, playState: Boolean){
        mPresenter?.doControlTts(message, playState)
    }

    /**
     * On a pad-supported page it shows CenterFeedBackDialogFragment through the transaction.
     * Otherwise it adds FeedBackDialogFragment under "feedback_dialog" with
     * commitAllowingStateLoss and returns early. Both use the parent fragment manager.
     */
    override fun onFeedBack(evaluateParams: EvaluateParams<AskMessage>?) {
        val transaction = parentFragmentManager.beginTransaction()
        // 根据是否是平板决定使用哪个实例

        val targetFragment = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            CenterFeedBackDialogFragment.newInstance(evaluateParams, mSharedViewModel?.questionId)
        } else {
            transaction.apply {
                val feedbackDialog = FeedBackDialogFragment.newInstance(evaluateParams, mSharedViewModel?.questionId)
                add(feedbackDialog, "feedback_dialog")
                commitAllowingStateLoss()
            }
            return
        }

        targetFragment.apply {
            // 添加dialog到事务中
            show(transaction, tag)
        }
    }
    /**
     * Only the two-argument onItemChildClickListener acts; every other callback in this listener
     * has an empty body.
     */
    private val mItemClickListener: IAskChatAdapterItemClickListener<AskMessage> =
        object : IAskChatAdapterItemClickListener<AskMessage> {
            override fun onLinkClick(scheme: String?) {

            }

            override fun onEvaluateOptionClick(evaluateParams: EvaluateParams<*>?) {

            }

            /**
             * 相应消息列表按钮点击
             * @param childBtnAction
             * @param message
             */
            override fun onItemChildClickListener(childBtnAction: String?, message: AskMessage?) {
                // Save notes opens the share popup and tracks the click. Re-identification
                // finishes the activity. Re-explain hides the ask panel, restarts and tracks.
                // scroll_to_bottom calls scrollToHeader. Any other action, including null, is
                // ignored.
                when (childBtnAction) {
                    "action_save_learning_notes" -> {
                        val fragment = TopicXiaolaiShareDialogFragment().apply {
                            // Reads conversationInfo from the presenter here, while the tracking
                            // below reads it from the shared view model.
                            setData(mPresenter?.conversationInfo?.value, mPresenter?.shareData)
                        }

                        childFragmentManager.beginTransaction().run {
                            replace(R.id.fl_popup, fragment, TopicXiaolaiShareDialogFragment.TAG)
                        }.commit()

                        mSharedViewModel!!.conversationInfo.value?.let {
                            try {
                                val `object` = JSONObject()
                                `object`.put("csid", it.csId)
                                `object`.put("questionId", it.questionId)
                                SensorsDataUtils.trackByClick("click_finish_save_studynotes", `object`)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    "action_reidentification" -> {
                        activity?.finish()
                    }

                    "action_reexplain" -> {
                        onShowAskPanel(false)
                        mPresenter?.doRestartExplain()

                        mSharedViewModel!!.conversationInfo.value?.let {
                            try {
                                val `object` = JSONObject()
                                `object`.put("csid", it.csId)
                                `object`.put("questionId", it.questionId)
                                SensorsDataUtils.trackByClick("click_finish_repeat", `object`)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    "scroll_to_bottom" -> {
                        mRvSmoothingAssist?.scrollToHeader()
                    }
                }
            }

            override fun onItemChildTranslateClickListener(childBtnAction: String?, message: AskMessage?, quickMsg: View?) {

            }

            override fun onItemChildClickListener(action: String?, message: AskMessage?, partIndex: Int) {

            }

            override fun onItemChildClickListener(action: String?, message: AskMessage?, studyStatusClear: Int, feedback: Any?) {

            }

            override fun onOptionMoreClickListener(text: String?, quickUuid: String?) {

            }

            override fun onOptionChildClickListener(optionDto: AttachmentsDTO?, status: String?) {

            }

            // quickmsg 不处理
            override fun onQuickMessageChanged(sessionRobotQuickReplyList: List<InputPromptMessage?>?) {

            }

            override fun onShowStudyPromptPop() {

            }

            override fun onItemLongClickListener(rootView: View?, popupWindow: PopupWindow?, touchX: Int, message: AskMessage?) {

            }
        }

    /**
     * Returns null until the ask panel has been opened once.
     */
    fun getChatFragment(): PadTopicXiaolaiChatFragment? {
        return mChatFragment
    }

    override fun scrollToHeader() {
        mRvSmoothingAssist?.scrollToHeader()
    }
    /**
     * Jumps without animation, unlike the smooth scroll in fitMessageInVisible.
     */
    override fun scrollToPostion(position: Int) {
        layoutManager?.scrollToPosition(position)
    }
    override fun scrollToPostion(position: Int, topOffset: Int) {
        layoutManager?.scrollToPositionWithOffset(position, topOffset)
    }

    /**
     * Showing hides the menu, reveals clRight and creates or scrolls the chat panel. Hiding
     * removes clRight and restores the menu, subject to the stem-panel rule.
     */
    override fun onShowAskPanel(isShow: Boolean) {
        if (isShow) {
            onSetMenuVisibility(false)
            binding.clRight.visibility = View.VISIBLE
            showChatFragment()
        } else {
            binding.clRight.visibility = View.GONE
            onSetMenuVisibility(true)
        }
    }

    /**
     * True only in the RESUMED state, not merely STARTED.
     */
    override fun isPageForeground(): Boolean {
        return lifecycle.currentState == Lifecycle.State.RESUMED
    }

    /**
     * The adapter and presenter are torn down after super. The presenter is then set to null so
     * later safe calls do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAdapter!!.onDestroy()
        EventBus.getDefault().unregister(this)
        mPresenter!!.destroy()
        mPresenter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops every pending handler post, including startExplainAfterReady retries and the
        // delayed startExplain, so none run against the torn-down view.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun isNightContent(): Boolean {
        return true
    }

    override fun onRefreshMenuStatus() {

    }

    override fun onSwitchMenu(isOpen: Boolean) {

    }

    override fun onStart() {
        super.onStart()
        // True after onStop recorded that an explanation was running, so returning to the screen
        // offers continue or restart.
        if (mPresenter?.hasInterruptedTopic() == true) {
            onShowContinueDialog()
        }
    }

    override fun onStop() {
        super.onStop()
        mPresenter?.let { presenter ->
            presenter.setHasInterruptedTopic(presenter.isExplaining())
            presenter.stopAllAudio()
        }
    }

    override fun onRemoteWritingStatus(isOpen: Boolean) {

    }


    /**
     * Acts as a toggle: if the popup is showing, a tap dismisses it, clears the field and returns.
     * The share row and divider are hidden, leaving only the feedback entry. flGrey is shown while
     * the popup is open, and the popup is anchored at the end of the settings icon, offset by 5
     * and 10 px.
     */
    private fun showToolbarSettingsPopup(){
        settingPopupWindow?.run { if (isShowing) {
            dismiss()
            settingPopupWindow = null
            return
        } }


        val contentView = LayoutInflater.from(context).inflate(R.layout.menu_settings_pop, null)
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = true
            elevation = 0f
            isOutsideTouchable = false
        }
        settingPopupWindow = popupWindow
        popupWindow.contentView = contentView

        val menuFeedback = contentView.findViewById<LinearLayout>(R.id.llMenuErrorCorrection)
        val llMenuShare = contentView.findViewById<LinearLayout>(R.id.llMenuShare)
        val vLine = contentView.findViewById<View>(R.id.vLine)
        llMenuShare.visibility = View.GONE
        vLine.visibility = View.GONE
        menuFeedback.background = activity?.let { ContextCompat.getDrawable(it, R.drawable.shape_round_12_fffffff) }

        val locationCache = IntArray(2)
        binding.toolbarSettings.getLocationOnScreen(locationCache)
        binding.flGrey.visibility = View.VISIBLE
        settingPopupWindow?.showAsDropDown(binding.toolbarSettings,5,10, Gravity.END)

        menuFeedback.setOnClickListener(object : OnUnDoubleClickListener(){
            override fun onUnDoubleClick(view: View) {
                val params : EvaluateParams<AskMessage> = EvaluateParams()
                // Sends feedback with an empty EvaluateParams, then dismisses the popup, which
                // triggers the listener below.
                mPresenter?.feedbackStep(10, params)
                settingPopupWindow?.dismiss()
            }
        })
        // Dismissal by any path hides the grey overlay. The field keeps the old popup, but the
        // next tap sees isShowing false and builds a new one.
        settingPopupWindow?.setOnDismissListener {
            binding.flGrey?.visibility = View.GONE
        }
    }
}
