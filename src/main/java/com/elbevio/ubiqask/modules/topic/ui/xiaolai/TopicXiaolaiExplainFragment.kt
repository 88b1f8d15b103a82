/*
 * Runs a step-by-step problem explanation screen: it shows the question stem, a list of
 * explanation step messages, a floating action menu and a side chat panel, and passes user actions
 * to an IAskXiaolaiExplainPresenter. onCreate creates the presenter and binds it to this fragment
 * and an activity-scoped AskSharedViewModel. onViewCreated then builds the list, adapter and menu
 * and asks the presenter to load conversation history. On success the stem is rendered, and
 * startExplainAfterReady either shows a blocking popup in fl_popup or loads the presenter's steps
 * into the adapter and starts the explanation. The presenter drives the page back through the
 * IXiaolaiExplainView callbacks, and onStop/onStart remember an interrupted explanation so the
 * page can offer to continue it.
 */
package com.elbevio.ubiqask.modules.topic.ui.xiaolai

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow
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
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper
import com.elbevio.ubiqask.modules.main.widget.floatmenu.MenuItemClickListener
import com.elbevio.ubiqask.modules.main.widget.floatmenu.SimpleFloatMenu
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentMainXiaolaiBinding
import com.elbevio.ubiqask.modules.topic.adapter.QuestionStepXiaolaiAdapter
import com.elbevio.ubiqask.modules.topic.component.RvSmoothingAssist
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.presenter.AskXiaolaiExplainPresenter
import com.elbevio.ubiqask.modules.topic.presenter.IAskXiaolaiExplainPresenter
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.elbevio.ubiqask.modules.topic.ui.domain.UIFloatMenuStatus
import com.elbevio.ubiqask.modules.topic.ui.xiaolaipad.PadTopicXiaolaiChatFragment
import com.elbevio.ubiqask.modules.topic.view.IXiaolaiExplainView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.widget.ChatLoadMoreView
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.sharedata.ShareDataManager
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import com.evrirex.ubiqask.widget.floatmenu.FloatingActionMenu
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
* 页面描述:小莱讲题页
 */

class TopicXiaolaiExplainFragment : BaseMainFragment(), IXiaolaiExplainView {
    /**
     * Set once the low-volume popup has been shown and never reset, so needShowVolumeNotice
     * returns false afterwards and the notice appears at most once per fragment instance.
     */
    private var hasVolumeNoticed: Boolean = false
    companion object {
        private val TAG = TopicXiaolaiExplainFragment::class.java.simpleName
        // 操作栏按钮：0 跳步，1 上一步，2 重听，3 提问
        @JvmStatic
        val subActionButtonContent = arrayOf<String>("跳步", "上一步", "重听", "提问")

        /**
         * 页面引导的存储key (该状态只有true和false)
         */
        const val SP_XIAOLAI_GUIDE = "sp_xiaolai_guide_shown12"

        //系统音量的最低阈值，低于该值则提示
        const val LOW_VOLUME = 0.01F


        /**
         * Stores the uuid in the arguments bundle under the key "uuid"; fragment arguments are
         * kept by the framework across recreation, unlike constructor parameters.
         */
        @JvmStatic
        fun newInstance(uuid : String): TopicXiaolaiExplainFragment {
            val fragment = TopicXiaolaiExplainFragment()

            val args = Bundle()
            args.putString("uuid", uuid)
            fragment.arguments =args;
            return fragment;
        }
    }

    /**
     * Null until showChatFragment first creates the chat panel, or until onCreate finds it by tag
     * after recreation.
     */
    fun getChatFragment():PadTopicXiaolaiChatFragment?
    {
        return mChatFragment
    }

    /**
     * 响度阈值判断 获取系统声音大小，判断是否是小于设置量，是则提示
     */
    private fun needShowVolumeNotice(): Boolean {
        //响度阈值判断
        val isSystemVolumeLow = context?.let { TTSPresenter.getSystemVolume(it) <= LOW_VOLUME } ?: false
        // A missing context counts as not low, so no notice is shown; a volume reading at or below
        // LOW_VOLUME (0.01) triggers it, and 0.02 does not.
        return !hasVolumeNoticed && isSystemVolumeLow;
    }

    /**
     * 保存是否需要展示页面引导
     */
    private fun setNeedShowGuide(needShowGuide: Boolean) {
        // Persists the guide flag under SP_XIAOLAI_GUIDE; the guide's close listener writes false
        // here.
        ShareDataManager.getInstance().put(SP_XIAOLAI_GUIDE, needShowGuide, 2)
    }

    /**
     * 页面引导
     */
    private fun onShowGuide() {
        // Does nothing when detached from an activity. The guide replaces whatever popup sits in
        // fl_popup; closing it marks the guide as seen and re-runs startExplainAfterReady, which
        // then moves on to the next check.
        if (activity != null) {
            val fragment = TopicXiaolaiGuideFragment()
            fragment.setCloseListener {
                setNeedShowGuide(false)
                startExplainAfterReady()
            }
            childFragmentManager.beginTransaction().replace(R.id.fl_popup, fragment, TopicXiaolaiGuideFragment.TAG).commit()
        }
    }

    /**
     * 后台逻辑执行中断
     */
    private fun onShowContinueDialog() {
        // Both choices clear the interrupted flag, so the next onStart does not offer this dialog
        // again; continue calls doRestartHearing(false), while restart calls doRestartExplain.
        if (activity != null) {
            val fragment = TopicXiaolaiContinueFragment()
            fragment.setContinueListener {
                mPresenter?.doRestartHearing(false)
                mPresenter?.setHasInterruptedTopic(false)
            }
            fragment.setRestartListener {
                mPresenter?.doRestartExplain()
                mPresenter?.setHasInterruptedTopic(false)
            }
            childFragmentManager.beginTransaction().replace(R.id.fl_popup, fragment, TopicXiaolaiContinueFragment.TAG).commit()
        }
    }

    /**
     * 提醒调整系统声音
     */
    private fun onShowAudioNotice() {
        if (activity != null) {
            val fragment = VolumeNoticeFragment()
            fragment.setCloseListener {
                startExplainAfterReady()
            }
            // Set before the popup is committed, so the startExplainAfterReady run fired by the
            // close listener skips this branch and starts the explanation.
            hasVolumeNoticed = true
            childFragmentManager.beginTransaction().replace(R.id.fl_popup, fragment, VolumeNoticeFragment.TAG).commit()
        }
    }

    /**
     * 是否需要展示页面引导
     */
    private fun needShowGuide() = false

    /**
     * Created in initAdapter and handed to the presenter; startExplainAfterReady replaces its data
     * with the presenter's step list.
     */
    private var mAdapter: QuestionStepXiaolaiAdapter? = null
    /**
     * Kept as NonScrollableLayoutManager so fitMessageInVisible and scrollToPostion can query
     * completely visible positions and scroll with an offset.
     */
    private var layoutManager: NonScrollableLayoutManager? = null
    /**
     * Exists from onCreate until onDestroy, where it is destroyed and set to null.
     */
    private var mPresenter : IAskXiaolaiExplainPresenter? = null
    /**
     * Reused once created, so reopening the ask panel does not build a new chat fragment.
     */
    private var mChatFragment : PadTopicXiaolaiChatFragment? = null
    /**
     * floating menu
     */
    private var mFloatMenu: FloatingActionMenu? = null

    //列表自动到底部
    private var isAutoScrollToBottom = true
    /**
     * Does the list's scroll-to-header and unfilled-height measuring; built in initAdapter on
     * mHandler.
     */
    private var mRvSmoothingAssist: RvSmoothingAssist? = null
    /**
     * Assigned in onCreateView, so it must not be read before that callback runs.
     */
    private lateinit var binding: FragmentMainXiaolaiBinding

    /**
     * Acts on only three action strings: saving learning notes opens the share dialog,
     * scroll_to_bottom scrolls to the header, and re-explain closes the ask panel and restarts.
     * Every other callback of this listener has an empty body.
     */
    private val mItemClickListener: IAskChatAdapterItemClickListener<AskMessage> = object:IAskChatAdapterItemClickListener<AskMessage> {
        override fun onItemChildClickListener(action: String?, chatMessage: AskMessage?) {
            when(action)
            {
                "action_save_learning_notes"->{
                    val fragment = TopicXiaolaiShareDialogFragment()
                    // Conversation info and share data are read at click time, so the dialog shows
                    // whatever the presenter holds at that moment.
                    fragment.setData(mPresenter?.conversationInfo?.value, mPresenter?.shareData)
                    childFragmentManager.beginTransaction().replace(R.id.fl_popup, fragment, TopicXiaolaiShareDialogFragment.TAG).commit()
                    //sensorsdata
                    mSharedViewModel!!.conversationInfo.value?.run {
                        try {
                            val distinctObject = JSONObject()
                            distinctObject.put("csid", this.csId)
                            distinctObject.put("questionId", this.questionId)
                            SensorsDataUtils.trackByClick("click_finish_save_studynotes", distinctObject)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                "scroll_to_bottom"->{
                    mRvSmoothingAssist?.scrollToHeader()
                }
                "action_reexplain"->{
                    // The ask panel is hidden first, which also makes the menu visible again
                    // before the restart.
                    onShowAskPanel(false)
                    mPresenter?.doRestartExplain()
                    //sensorsdata
                    mSharedViewModel!!.conversationInfo.value?.run {
                        try {
                            val distinctObject = JSONObject()
                            distinctObject.put("csid", this.csId)
                            distinctObject.put("questionId", this.questionId)
                            SensorsDataUtils.trackByClick("click_finish_repeat", distinctObject)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        // The remaining overrides are empty, so these adapter events have no effect on this
        // screen.
        override fun onItemChildClickListener(action: String?, chatMessage: AskMessage?, partIndex: Int) {
        }

        override fun onItemLongClickListener(contentView: View?, popupWindow: PopupWindow?, touchDownY: Int, data: AskMessage?) {
        }

        override fun onLinkClick(scheme: String?) {
        }

        override fun onQuickMessageChanged(list: MutableList<InputPromptMessage>?) {
        }

        override fun onEvaluateOptionClick(evaluateParams: EvaluateParams<*>?) {
        }

        override fun onShowStudyPromptPop() {
        }

        override fun onItemChildTranslateClickListener(action: String?, chatMessage: AskMessage?, view: View?) {
        }

        override fun onItemChildClickListener(action: String?, chatMessage: AskMessage?, partIndex: Int, obj: Any?) {
        }

        override fun onOptionChildClickListener(attachmentsDTO: AttachmentsDTO?, cardLevel: String?) {
        }

        override fun onOptionMoreClickListener(content: String?, quickUuid: String?) {
        }
    }

    private var mSharedViewModel: AskSharedViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created before any view exists and bound to the activity-scoped view
        // model, so it lives as long as this fragment while the view model instance is shared with
        // anything else in the activity that requests it.
        mPresenter = AskXiaolaiExplainPresenter()
        mSharedViewModel = ViewModelProvider(requireActivity()).get(AskSharedViewModel::class.java)
        mPresenter!!.setView(this, mSharedViewModel!!)
        if(null != savedInstanceState)
        {
            //页面重建时，需要重新注入presenter
            mChatFragment = childFragmentManager.findFragmentByTag(PadTopicXiaolaiChatFragment.TAG) as? PadTopicXiaolaiChatFragment
            // mChatFragment stays null if no chat fragment was added before recreation; the chat
            // presenter is injected only when the new presenter already has one.
            var chatPresenter = mPresenter?.chatPresenter
            if(null!= chatPresenter)
                mChatFragment?.setPresenter(chatPresenter)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View  {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentMainXiaolaiBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initData, because initAdapter gives the adapter to the
        // presenter before history loading is requested.
        initView()
        initData()
    }

    /**
     * A retry from the status page re-requests conversation history the same way initData does.
     */
    override fun retryMainData() {
        mPresenter?.handleConversationHistoryRecords();
    }
    /**
     * Gives the base class the status-page binding it uses for its loading and empty views.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return binding.clBaseStatusPage;
    }
    private fun initData() {
        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed
        // rather than the fragment; null states are ignored.
        mPresenter?.getUIFloatMenuStatusLiveData()?.observe(this.viewLifecycleOwner) { uiFloatMenuStatus ->
            uiFloatMenuStatus?.let {
                refreshFloatMenuStatus(uiFloatMenuStatus)
            }
        }
        mPresenter?.handleConversationHistoryRecords()
    }

    /**
     * 所有异步UI状态ready后调用进入讲解
     */
    private fun startExplainAfterReady() {
        // Posted instead of run inline, so it runs after work already queued on mHandler. Without
        // a context it retries every 300 ms. Once state is saved it gives up, because committing a
        // popup fragment transaction at that point throws. The checks run in order (guide, low
        // volume, then start), and each popup's close listener calls back here, so the checks
        // repeat until none applies.
        mHandler.post {
            if (context == null) {
                mHandler.postDelayed({ startExplainAfterReady() }, 300)
                return@post
            }
            if (isStateSaved) {
                return@post
            }
            when {
                needShowGuide() -> {
                    onSetMenuVisibility(false)
                    onShowGuide() //页面引导
                }
                needShowVolumeNotice() -> {
                    onSetMenuVisibility(false)
                    onShowAudioNotice()
                }
                else -> {
                    mPresenter?.let {
                        // The adapter data is replaced with the presenter's step list and fully
                        // redrawn before startExplain is called.
                        mAdapter?.setNewInstance(it.stepMessageList)
                        mAdapter?.notifyDataSetChanged()
                        it.startExplain()
                    }
                    onSetMenuVisibility(true)
                    // The first wobble comes 5 s after the explanation starts; after that
                    // startFloatMenuAnim reschedules itself every 30 s.
                    startFloatMenuAnim(5000L)
                }
            }
        }
    }

    /**
     * 根据交互状态更新ui
     */
    private fun refreshFloatMenuStatus(uiFloatMenuStatus : UIFloatMenuStatus) {
        // Only sub-actions 0 (skip step) and 1 (previous step) follow the presenter's state; 2
        // (repeat) and 3 (ask) are not changed here.
        mFloatMenu?.setSubActionItemEnable(0,uiFloatMenuStatus.isNextEnable)
        mFloatMenu?.setSubActionItemEnable(1,uiFloatMenuStatus.isPreEnable)

    }

    private fun initView() {
        initRv()
        val recyclerView = binding.list
        initAdapter(recyclerView)
        val simpleFloatMenu = SimpleFloatMenu()
        // Sub-action taps go to onMenuClick by index. Opening the main button stops the wobble,
        // and closing it schedules the next wobble 30 s later.
        mFloatMenu = simpleFloatMenu.initFloatMenuUI(requireContext(), binding.vgMenu,
            0,
            object : MenuItemClickListener {
                override fun onItemClick(index: Int) {
                    onMenuClick(index)
                }

                override fun onMainClick(isOpen: Boolean) {
                    //sensorsdata
                    mSharedViewModel!!.conversationInfo.value?.run {
                        try {
                            val distinctObject = JSONObject()
                            distinctObject.put("csid", this.csId)
                            // sessionId is filled with csId, the same value sent as csid.
                            distinctObject.put("sessionId", this.csId)
                            distinctObject.put("questionId", this.questionId)
                            SensorsDataUtils.trackByClick("click_questionmark", distinctObject)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (isOpen) {
                        stopFloatMenuAnim()
                    } else if (!isOpen && mFloatMenu != null && mFloatMenu!!.actionView != null) {
                        startFloatMenuAnim(30 * 1000L)
                    }
                }
            })
        // Registered after the adapter and mRvSmoothingAssist exist, because the listener scrolls
        // through that helper.
        addScreenResizeListener()
    }

    /**
     * A separate main-thread handler used only for wobble scheduling, so
     * removeCallbacksAndMessages(null) clears wobble posts without touching mHandler's queue.
     */
    private val animHandler: Handler = AppMainHandler.createMainHandler()

    /**
     * Holds the most recent wobble set so stopFloatMenuAnim and onDestroy can cancel it; each
     * wobble builds a new set.
     */
    var wobbleAnimSet: AnimatorSet? = null
    /**
     * Clears pending wobble posts first, so at most one schedule is queued. Each run wobbles the
     * action view and then reschedules 30 s later, whatever delay was passed in. For example, a
     * delay of 5000 gives wobbles at 5 s, 35 s, 65 s and so on.
     */
    private fun startFloatMenuAnim(delay: Long = 30 * 1000L) {
        animHandler.removeCallbacksAndMessages(null)
        animHandler.postDelayed(Runnable {
            val actionView = mFloatMenu?.actionView
            if (actionView != null) {
                startWobbleAnimation(actionView)
            }
            startFloatMenuAnim(30 * 1000L)
        }, delay)
    }


    /**
     * One pass tilts 0→8°, 8→−6°, −6→0° over 60+100+50 = 210 ms. The end listener restarts the set
     * while the counter stays below 10, so an uncancelled wobble runs 10 passes, about 2.1 s in
     * total.
     */
    private fun startWobbleAnimation(icon: View) {
        wobbleAnimSet = AnimatorSet()
        val tiltRight = ObjectAnimator.ofFloat(icon, "rotation", 0f, 8f)
        tiltRight.duration = 60
        tiltRight.interpolator = LinearInterpolator()
        val tiltLeft = ObjectAnimator.ofFloat(icon, "rotation", 8f, -6f)
        tiltLeft.duration = 100
        tiltLeft.interpolator = LinearInterpolator()
        val tiltBack = ObjectAnimator.ofFloat(icon, "rotation", -6f, 0f)
        tiltBack.duration = 50
        tiltBack.interpolator = LinearInterpolator()
        wobbleAnimSet!!.playSequentially(tiltRight, tiltLeft, tiltBack)
        // Captured by this set's listener only; each call to startWobbleAnimation starts a fresh
        // counter at 0.
        var repeatIndex = 0
        wobbleAnimSet!!.addListener(object : AnimatorListenerAdapter() {
            var isCancelled = false
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                isCancelled = false
            }

            // Cancelling an AnimatorSet also delivers onAnimationEnd, so the isCancelled flag set
            // in onAnimationCancel is what stops the restart; onAnimationStart clears the flag for
            // the next run.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (++repeatIndex < 10) {
                    if (!isCancelled) {
                        wobbleAnimSet?.start()
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                Loger.d(TAG, "onAnimationCancel")
                isCancelled = true
            }
        })
        wobbleAnimSet!!.start()
    }


    /**
     * Stops both the queued schedule and any running wobble; cancel leaves the icon at whatever
     * rotation it had reached.
     */
    private fun stopFloatMenuAnim() {
        animHandler.removeCallbacksAndMessages(null)
        wobbleAnimSet?.cancel()
        mFloatMenu!!.actionView!!.clearAnimation()
    }

    /**
     * Change animations are turned off, so notifyItemChanged with a payload updates items in
     * place. The list stays invisible until onGetConversationSuccess shows it.
     */
    private fun initRv() {
        if (binding.list.itemAnimator != null) {
            (binding.list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        layoutManager = NonScrollableLayoutManager(context)
        layoutManager?.setScroll(true)
        binding.list.layoutManager = layoutManager
        binding.list.visibility = View.INVISIBLE
    }

    private fun initAdapter(recyclerView: RecyclerView) {
        // The status provider reads from the shared view model. Load-more is switched off, so the
        // loading view and pre-load settings have no effect while it stays off.
        mAdapter = QuestionStepXiaolaiAdapter(mItemClickListener, AskChatStatusProvider(mSharedViewModel))
        // The presenter gets the adapter here, before initData asks it to load history.
        mPresenter!!.setAdapter(mAdapter)
        val loadMoreView = ChatLoadMoreView()
        mAdapter?.loadMoreModule?.loadMoreView = loadMoreView
        mAdapter?.loadMoreModule?.isEnableLoadMore = false
        mAdapter?.loadMoreModule?.isAutoLoadMore = false
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        mAdapter?.loadMoreModule?.enableLoadMoreEndClick = true
        mAdapter?.loadMoreModule?.preLoadNumber = 3
        recyclerView.adapter = mAdapter
        mRvSmoothingAssist = RvSmoothingAssist(recyclerView, mAdapter, mHandler)

        mRvSmoothingAssist?.setReverse(false)
    }

    /**
     * 点击操作栏
     * @param position
     */
    private fun onMenuClick(position: Int) {
        // Indices follow subActionButtonContent: 0 skip, 1 previous, 2 repeat, 3 ask. Any other
        // index runs no action and leaves report null, so nothing is tracked, but the menu is
        // still closed.
        var report : String? = null
        when (position) {
            0 -> {
                mPresenter?.doNextStep(false, false)
                report = "click_skipstep"
            }
            1 -> {
                mPresenter?.doPreStep()
                report = "click_previousstep"
            }
            2 -> {
                mPresenter?.doRestartHearing(true)
                report = "click_repeat"
            }

            3 -> {
                mPresenter?.doAsk(true)
                report = "click_stepask"
            }
        }
        // The menu closes after every tap, before the analytics event is sent.
        mFloatMenu?.close(true)
        if(!TextUtils.isEmpty(report))
        {
            //sensorsdata
            mSharedViewModel!!.conversationInfo.value?.run {
                try {
                    val distinctObject = JSONObject()
                    distinctObject.put("csid", this.csId)
                    distinctObject.put("sessionId", this.csId)
                    distinctObject.put("questionId", this.questionId)
                    SensorsDataUtils.trackByClick(report, distinctObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * The elvis branch runs only when its left side is null, meaning mChatFragment is null or
     * scrollToHeaderMust returns null. That branch needs a chat presenter; without one nothing is
     * attached. The fragment goes into fl_chat_fragment under its TAG, which is how onCreate finds
     * it again after recreation.
     */
    private fun showChatFragment() {
        mChatFragment?.scrollToHeaderMust()?:
        mPresenter?.run {
            mPresenter?.chatPresenter?.let {
                if(null == mChatFragment)
                    mChatFragment = PadTopicXiaolaiChatFragment()
                mChatFragment?.setPresenter(it)

                mChatFragment?.pageCallback = object :IAskXiaolaiChatCallback{
                    override fun onPageClose() {
                        // Closing the chat page tells the presenter doAsk(false), the counterpart
                        // of the menu's doAsk(true).
                        mPresenter?.doAsk(false)
                    }
                }
                childFragmentManager.beginTransaction().replace(R.id.fl_chat_fragment,
                    mChatFragment!!, PadTopicXiaolaiChatFragment.TAG).commit()
            }
        }

    }

    //设置题干ui显示
    private fun setStemData(resContent: String) {
        // The width available to the stem is the screen width minus 80 dp; for example, 1080 px at
        // density 3 gives 1080 − 240 = 840 px.
        val standardWidth = XesScreenUtils.getScreenWidth() - DensityUtil.dip2px(BaseApplication.getInstance(), 80f)
        val layExpand = binding.vExpandAll
        val textViewExpand = binding.tvExpandAll

        //收起部分
        val textViewCollapse = binding.tvStemCollapseContent
        // The same content is rendered twice: into the collapsed view, where every LaTeXtView
        // child is ellipsized at the end, and into the expanded view.
        XesRichTextViewHelper.setLatexText(textViewCollapse, resContent, false, standardWidth)
        val childCount = textViewCollapse.childCount
        for(index in 0 until childCount)
        {
            val child = textViewCollapse.getChildAt(index)
            if(child is LaTeXtView)
                child.setEllipsize(TextUtils.TruncateAt.END)
        }
        textViewCollapse.isFocusableInTouchMode = false
        //展开部分
        val textViewExpandContent = binding.tvStemExpandContent
        XesRichTextViewHelper.setLatexText(textViewExpandContent, resContent, false, standardWidth)
        // If the collapsed view got no children, the method returns and the expand control keeps
        // its current state.
        if (textViewCollapse.childCount < 1) {
            return
        }
        // Posted so child heights are measured before the comparison. Expand is offered when there
        // is no LaTeXtView, when the first one has reached its max height, or when there is more
        // than one child. For example, a single short LaTeXtView hides the control, while two
        // children of any kind show it.
        textViewCollapse.post {
            var latexTextView: LaTeXtView? = null
            for (i in 0 until textViewCollapse.childCount) {
                if (textViewCollapse.getChildAt(i) is LaTeXtView) {
                    latexTextView = textViewCollapse.getChildAt(i) as LaTeXtView
                    break
                }
            }
            // 至少有一个latexTextview，latexTextView.height == latexTextView.getMaxHeight() 代表两行以上
            // 展开收起：最后为latexTextView 或者如果存在除了latexTextView以外的元素，也展示
            val showTextExpand = latexTextView == null || (latexTextView.height == latexTextView.maxHeight || textViewCollapse.childCount > 1)
            if (showTextExpand) {
                // The bottom padding is 4 dp while the control shows and 0 when it is hidden.
                binding.clCloseQuestionStems.setPadding(0, 0, 0, XesDensityUtils.dp2px(4f))
                layExpand.visibility = View.VISIBLE
                textViewExpand.visibility = View.VISIBLE
                textViewExpand.isEnabled = true
                textViewExpand.setOnClickListener(object : OnUnDoubleClickListener() {
                    override fun onUnDoubleClick(v: View) {
                        Loger.d(TAG, "onUnDoubleClick")
                        // Toggling hides the menu while the stem is expanded and shows it again
                        // when collapsed.
                        setStemViewExpand(!isStemExpand)
                        binding.vgMenu.visibility = if (isStemExpand) View.INVISIBLE else View.VISIBLE
                    }
                })
            } else {
                binding.clCloseQuestionStems.setPadding(0, 0, 0, XesDensityUtils.dp2px(0f))
                layExpand.visibility = View.GONE
                textViewExpand.visibility = View.GONE
            }
        }
    }

    /**
     * Read by the expand click handler to decide which way to toggle.
     */
    private var isStemExpand = false
    /**
     * 控制题干展开收起
     *
     * @param isExpand 是否展开题干
     */
    private fun setStemViewExpand(isExpand: Boolean) {
        // Expanding keeps the collapsed stem visible along with the expanded one and rebinds
        // tvCollapseAll on every call; collapsing hides only the expanded view.
        // onSetMenuVisibility checks clOpenQuestionStems, so the menu stays hidden while the stem
        // is expanded.
        isStemExpand = isExpand
        if (isExpand) {
            binding.clOpenQuestionStems.visibility = View.VISIBLE
            binding.clCloseQuestionStems.visibility = View.VISIBLE
            binding.tvCollapseAll.setOnClickListener {
                setStemViewExpand(false)
                binding.vgMenu.visibility =View.VISIBLE
            }
        } else {
            binding.clCloseQuestionStems.visibility = View.VISIBLE
            binding.clOpenQuestionStems.visibility = View.GONE
        }
    }

    private fun addScreenResizeListener() {
        // Reacts only when the list's bottom edge moves, such as on a height change. The work is
        // posted so it runs after the new layout. If the layout manager reports vertical
        // scrolling, only the auto-scroll runs; otherwise the unfilled height is measured first
        // and then the list scrolls.
        binding.list.addOnLayoutChangeListener(OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom != oldBottom) {
                binding.list.post {
                    val lm = binding.list.layoutManager
                    if (lm != null) {
                        if (lm.canScrollVertically()) {
                            if (isAutoScrollToBottom) {
                                mRvSmoothingAssist?.scrollToHeaderImmediately(false)
                            }
                            return@post
                        }
                    }
                    mRvSmoothingAssist?.measureUnFilledHeight(binding.list)
                    if (isAutoScrollToBottom) {
                        mRvSmoothingAssist?.scrollToHeaderImmediately(false)
                    }
                }
            }
        })
    }

    override fun isNightContent(): Boolean = true

    /**
     * Shows the list hidden by initRv, renders the stem from the shared conversation info and
     * starts the explanation flow; without conversation info the list appears but nothing starts.
     */
    override fun onGetConversationSuccess() {
        onHideLoadingView();
        binding.list.visibility = View.VISIBLE
        mSharedViewModel!!.conversationInfo.value?.let { it ->
            setStemData(it.question)
            startExplainAfterReady()
        }
    }

    /**
     * A load failure swaps the loading view for the base class's empty view.
     */
    override fun onGetConversationFailure() {
        onHideLoadingView();
        onShowEmptyView();
    }
    override fun onFeedBack(evaluateParams: EvaluateParams<AskMessage>?) {
    }

    /**
     * Opening hides the menu, shows the right panel and attaches or refreshes the chat fragment,
     * and postInvalidate redraws the expanded stem. Closing only hides the panel; the chat
     * fragment stays attached and is reused next time.
     */
    override fun onShowAskPanel(isShow: Boolean) {
        if(isShow)
        {
            onSetMenuVisibility(false)
            binding.clRight.visibility = View.VISIBLE
            showChatFragment()
            binding.tvStemExpandContent.postInvalidate()
        }
        else
        {
            binding.clRight.visibility = View.GONE
            onSetMenuVisibility(true)
        }
    }

    override fun onRefreshMenuStatus() {
        // Selects sub-action 2 (repeat) after 500 ms on mHandler.
        mHandler.postDelayed({ mFloatMenu!!.selectSubActionItem(2, true)}, 500);
    }

    /**
     * Showing is skipped while the expanded stem is visible, so the menu does not cover it; hiding
     * applies unconditionally.
     */
    override fun onSetMenuVisibility(visible: Boolean) {
        if(visible)
        {
            if (binding.clOpenQuestionStems.visibility != View.VISIBLE) {
                binding.vgMenu.visibility = View.VISIBLE
            }
        }
        else{
            binding.vgMenu.visibility = View.GONE
        }
    }

    override fun onSwitchMenu(isOpen: Boolean) {
        Loger.d(TAG, "onSwitchMenu $isOpen ${mFloatMenu!!.isOpen}")
        // Opens only when closed and closes only when open, so repeating the same request changes
        // nothing.
        if(isOpen && !mFloatMenu!!.isOpen)
        {
            mFloatMenu!!.open(true)
        }
        else if(!isOpen)
        {
            if (mFloatMenu!!.isOpen)
                mFloatMenu!!.close(true)
        }
    }

    override fun onRefreshMessage(message: AskMessage, payload: String?) {
        // Messages the adapter cannot locate (null or negative index) are ignored; the payload is
        // passed on for a partial rebind.
        val index = mAdapter?.getItemPosition(message)
        if(null != index && index >= 0)
        {
            mAdapter?.notifyItemChanged(index,payload)
        }
    }

    override fun onRemoteWritingStatus(isWriting: Boolean) {

    }

    override fun fitMessageInVisible(position: Int) {
        // Scrolls only when the position lies outside the completely visible range. Without a
        // layout manager, first is −1 and last is Int.MAX_VALUE, so nothing scrolls. For example,
        // with items 3..6 fully visible, position 8 scrolls smoothly and 5 does not.
        if(position >=0)
        {
            val first = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1
            val last = layoutManager?.findLastCompletelyVisibleItemPosition() ?: Int.MAX_VALUE
            if(position < first || position > last)
                binding.list.smoothScrollToPosition(position)
        }
    }

    override fun onChatMsgClick(message: AskMessage, start: Boolean) {
        mPresenter?.doControlTts(message,start)
    }

    override fun scrollToHeader() {
        mRvSmoothingAssist?.scrollToHeader()
    }

    override fun scrollToPostion(position: Int) {
        // Jumps without animation, unlike the smooth scroll in fitMessageInVisible.
        layoutManager?.scrollToPosition(position)
    }

    override fun scrollToPostion(position: Int, offset: Int) {
        layoutManager?.scrollToPositionWithOffset(position,offset)
    }

    override fun onRefreshMessageStatus(chatMessage: AskMessage?, msgId: String?, fullUpdate: Boolean, payload: String?) {
        Loger.d(TAG, "onRefreshMessageStatus${chatMessage?.content}")
    }

    override fun isPageForeground(): Boolean {
        // Only RESUMED counts as foreground; a started but paused page does not.
        return lifecycle.currentState == Lifecycle.State.RESUMED
    }

    override fun onResume() {
        super.onResume()
        mPresenter!!.resume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter!!.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending wobble posts are removed and the wobble cancelled so no delayed runnable reaches
        // the menu after destruction; the presenter is destroyed and dropped last.
        animHandler.removeCallbacksAndMessages(null)
        wobbleAnimSet?.cancel()
        mAdapter!!.onDestroy()
        EventBus.getDefault().unregister(this)
        mPresenter!!.destroy()
        mPresenter = null

    }

    override fun onStart() {
        super.onStart()
        // The flag is set by onStop from isExplaining, so a page left in mid-explanation offers
        // continue or restart when it becomes visible again.
        if (mPresenter?.hasInterruptedTopic() == true) {
            // 页面重新可见的时候，判断下是否应该弹出继续学习的提示框
            onShowContinueDialog()
        }
    }

    override fun onStop() {
        super.onStop()
        mPresenter?.run {
            // Records whether an explanation was running as the page leaves the screen, then stops
            // all audio; onStart reads this flag.
            mPresenter?.setHasInterruptedTopic(mPresenter?.isExplaining()?:false)
            mPresenter?.stopAllAudio()
        }
    }
}
