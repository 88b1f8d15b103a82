/*
 * Runs a landscape question-answering screen that either reopens a stored conversation passed in
 * the intent or starts a new one from image, text, subject and language extras, then hands the
 * chat area to LandTopicMainFragment. State moves through AskSharedViewModel LiveData (configBean,
 * conversationInfo, topicParamMutableLiveData, chatUuidParams), which onCreate fills in a fixed
 * order: intent params, config, views, data, observers. TopicViewModel backs the add/remove
 * error-list button, its status icon and the feedback dialog, while TTSPresenter and an ExoPlayer
 * handle speech and the intro audio. For a new conversation shown for the first time, a guide asks
 * the user to pick XIAO_SI or XIAO_ZHI and holds back the conversation uuid until a choice is
 * made; an intro popup follows. Study-session length is reported through SensorsDataUtils on stop,
 * on teacher switch and on createNewConv.
 */
package com.elbevio.ubiqask.modules.topic.ui.pageland

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.luck.picture.lib.utils.ToastUtils
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.config.bean.ConversationConfigBean
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.dialog.CenterFeedBackDialogFragment
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.dialog.FeedBackDialogFragment
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.AskQuestionFromType
import com.elbevio.ubiqask.modules.domain.QuestionLangReference
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.TrainingErrorListResetEvent
import com.elbevio.ubiqask.modules.exerciseprecision.popup.AddErrorListTipsPopUp
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityAiAskMainLandBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.IncludeTopicLandGuideBinding
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.studyhistory.events.HistoryChangedEvent
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.TopicParam
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.elbevio.ubiqask.modules.topic.viewmodel.TopicViewModel
import com.evrirex.common.activitymanager.ActivityManager
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.config.AppConfig
import com.evrirex.common.config.NewAskAppConfig
import com.evrirex.common.event.MineEvent
import com.evrirex.common.login.LogOutBroadcast
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.sharedata.ShareDataManager
import com.evrirex.common.util.LoginEnter
import com.evrirex.common.util.ResUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity
import java.io.Serializable
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import com.evrirex.parentsmeeting.base.R as BaseR

/**
 * Implements IAskTtsStatusView by returning itself as the context, reporting foreground only while
 * RESUMED, and ignoring message status refreshes.
 */
class LandTopicActivity : BaseMainActivity(), IAskTtsStatusView {
    /**
     * Built directly in onCreate instead of through ViewModelProvider, then bound to the shared
     * model with init(this, mSharedViewModel). initView, initData and initObserver all dereference
     * it, so they must run after that.
     */
    private var viewModel: TopicViewModel? = null

    /**
     * Activity-scoped shared model. createNewConv destroys it and looks it up again, so listeners
     * read this field each time instead of keeping a captured instance.
     */
    private var mSharedViewModel: AskSharedViewModel? = null

    /**
     * Shown after an error-list add succeeds and dismissed by the countdown in startCountdown.
     */
    var addErrorListTipsPopUp: AddErrorListTipsPopUp? = null

    private var mainFragment: LandTopicMainFragment? = null

    private var mTtsPresenter: TTSPresenter? = null

    private var mAskHttpManager: AskHttpManager? = null

    /**
     * Five-second timer that closes addErrorListTipsPopUp. It is cancelled in onDestroy.
     */
    private var timer: CountDownTimer? = null

    /**
     * Set when a tourist taps XIAO_ZHI and is sent to login. While it is true, onResume skips both
     * guides. A later non-tourist LoginActionEvent finishes the switch and clears it.
     */
    private var delayGotoXiaozhi: Boolean = false

    /**
     * Held so a second tap on the settings button can find the open menu and close it.
     */
    private var settingPopupWindow: PopupWindow? = null

    /**
     * Full-screen intro popup built by initGuideView. It is dismissed when the app goes to the
     * background.
     */
    private var guidePopupWindow: PopupWindow? = null

    /**
     * Plays the intro mp3 while the guide popup is open. It is nulled after each release so
     * initGuideView can build a fresh player.
     */
    private var exoPlayer: ExoPlayer? = null

    /**
     * This page supplies no page-status binding to the base activity.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? = null

    /**
     * Inflated in onCreate. Many methods use binding!!, so none of them may run before
     * setContentView.
     */
    private var binding: ActivityAiAskMainLandBinding? = null
    private var guideBinding: IncludeTopicLandGuideBinding? = null

    //连续提问的uuid，开始时做保存，引导结束后将值设置到ViewModel中
    private var beforeGuideUuid: String? = null
    /**
     * Only the RESUMED state counts, so a paused but visible page is reported as not in the
     * foreground.
     */
    override fun isPageForeground(): Boolean = lifecycle.currentState == Lifecycle.State.RESUMED

    /**
     * Set in onStart each time the page becomes visible.
     */
    var logStartPageTime: Long = 0

    /**
     * Cached in onStop and overwritten in endRecordSession whenever the shared model has a csId.
     * It becomes the sessionId property of the quit event.
     */
    var logCsId: String? = null

    /**
     * Conversation creation time, used to move the session start forward when the conversation was
     * created after the session began.
     */
    var logConvCreateTime: Long? = null

    /**
     * Start of the current study session in epoch milliseconds. Zero means no session is open, and
     * endRecordSession then returns without tracking.
     */
    private var startSessionTime: Long = 0

    /**
     * Teacher type cached in onStop. endRecordSession falls back to it when no type is passed in.
     */
    var logTeacherType: Int? = null

    /**
     * Comes from the "conversationID" extra, or from convInfoParams.psId when that extra is empty.
     * initMainData hands it to chatUuidParams.
     */
    private var convIdParams: String? = null

    /**
     * A non-null value sends initMainData down the reopen-history path and suppresses the
     * first-run guide.
     */
    private var convInfoParams: AskSimpleConvInfo? = null

    /**
     * Teacher type for a new question, also used by retryMainData.
     */
    private var mTeacherParams: Int? = null

    /**
     * AskPageReference value from the "from" extra, defaulting to DEFAULT. It drives guide
     * suppression and topicParam.pageFrom.
     */
    private var fromPageParams: Int = 0

    private var isGuideShowing = false

    private var mTakePicOrientationParam: Int = 0

    //被关闭时暂停音频播放
    private val activityFrontBackCallback = ActivityManager.ActivityFrontBackCallback { isFront ->
        if (!isFront) {
            exoPlayer?.stop()
            exoPlayer?.release()
            // Nulling lets initGuideView's null check create a new player next time instead of
            // reusing a released one.
            exoPlayer = null
            guidePopupWindow?.dismiss()
        }
    }

    override fun getContext(): Context = this

    /**
     * Order matters. The shared model must exist before initParams reads
     * lastCreateConvTeacherType. initConfig must publish configBean before initView reads
     * questionSource. The binding must be inflated before toolbar and view setup. initObserver
     * runs last, after initData has seeded conversationInfo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hardware volume keys adjust the music stream, which carries the TTS and intro audio.
        volumeControlStream = AudioManager.STREAM_MUSIC
        viewModel = TopicViewModel()
        mSharedViewModel = ViewModelProvider(this)[AskSharedViewModel::class.java]
        // Unregistered in onDestroy, but only inside the mTtsPresenter block.
        ActivityManager.getInstance().registerAppFrontCallback(activityFrontBackCallback)
        initParams()
        // Needed for the two @Subscribe onLoginEvent handlers.
        EventBus.getDefault().register(this)
        viewModel!!.init(this, mSharedViewModel!!)
        initConfig()
        mTtsPresenter = TTSPresenter.getInstance()
        binding = ActivityAiAskMainLandBinding.inflate(layoutInflater)
        guideBinding = binding!!.appBarAiTutorMain2.clGuide
        setContentView(binding!!.root)
        initToolbar()
        initView()
        initData(savedInstanceState, null)
        initObserver()
    }

    /**
     * Reads the launch extras into fields. On API 33 and later it uses the typed
     * getParcelableExtra overload, and on older versions the untyped one with a cast.
     */
    private fun initParams() {
        convIdParams = intent.getStringExtra("conversationID")
        fromPageParams =
            intent.getIntExtra("from", AskPageReference.DEFAULT.intValue())
        convInfoParams =
            if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra(
                "conversationInfo",
                AskSimpleConvInfo::class.java
            ) else intent.getParcelableExtra("conversationInfo") as AskSimpleConvInfo?
        val defaultTeacherType =
            if (fromPageParams == AskQuestionFromType.DEFAULT.intValue()) mSharedViewModel?.lastCreateConvTeacherType
                ?: TeacherType.XIAO_SI.intValue() else TeacherType.XIAO_SI.intValue()
        // An explicit "teacherType" extra overrides the derived default.
        mTeacherParams =
            intent.getIntExtra("teacherType", defaultTeacherType)
        mTakePicOrientationParam =
            intent.getIntExtra("orientation", 0)
    }

    /**
     * Builds a fixed math conversation config with TTS and voice input on, and WS, group chat,
     * content theme and keyboard extensions off. Only questionSource and pageFrom depend on the
     * intent.
     */
    private fun initConfig() {
        val conversationConfigBean = ConversationConfigBean("math")
        conversationConfigBean.menuType = 0
        conversationConfigBean.isGroupChat = false
        conversationConfigBean.supportTTS = true
        conversationConfigBean.supportWS = false
        conversationConfigBean.supportContentTheme = false
        conversationConfigBean.supportKeyboardExt = false
        conversationConfigBean.supportVoiceInput = true
        conversationConfigBean.supportGroupChat = false
        // Reads "from" again with the same default as initParams, so both see the same page value.
        val pageFrom = intent.getIntExtra(
            "from",
            AskPageReference.DEFAULT.intValue()
        )
        conversationConfigBean.questionSource = getQuestionTypeByPage(pageFrom).intValue()
        conversationConfigBean.pageFrom = pageFrom
        // Assigns with value instead of postValue, so initView, which runs next, can read
        // questionSource synchronously.
        mSharedViewModel!!.configBean.value = conversationConfigBean
    }

    /**
     * Maps the launching page to a question source. For example, TRAINING_AFTER_NEW becomes
     * TRAINING, while HISTORY and any unlisted page become DEFAULT.
     */
    private fun getQuestionTypeByPage(pageFrom: Int): AskQuestionFromType {
        return when (pageFrom) {
            AskPageReference.SAMPLE.intValue() -> AskQuestionFromType.SAMPLE
            AskPageReference.REVIEW.intValue() -> AskQuestionFromType.REVIEW
            AskPageReference.TRAINING.intValue(),
            AskPageReference.TRAINING_AFTER_NEW.intValue(),
                -> AskQuestionFromType.TRAINING

            AskPageReference.REITERATE.intValue() -> AskQuestionFromType.RETELL
            else -> AskQuestionFromType.DEFAULT
        }
    }

    companion object {
        /**
         * Log tag, also used by the teacher-switch debug logs.
         */
        private const val TAG = "LandTopicActivity"

        /**
         * ShareDataManager keys for the teacher-choice guide and the intro-tips popup. Both are
         * read and written with mode 2.
         */
        const val SP_GUIDE = "sp_guide_shown_"
        const val SP_GUIDE_TIPS = "sp_guide_tips"
    }

    /**
     * Hooks the base loading state to viewModel.loadState, hides the share button and wires the
     * error-list button and its tips popup.
     */
    private fun initView() {
        initMainObserver(viewModel!!.loadState)
        binding?.appBarAiTutorMain2?.toolbarShare?.visibility = View.GONE
        binding?.appBarAiTutorMain2?.toolbarShare?.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                mainFragment?.share()
            }
        })

        // questionSource is compared with the literal 2 here. When it matches, the add-error
        // button starts hidden, although initShareObserver can still change its visibility later.
        val isSmallTeacherSample =
            mSharedViewModel?.configBean?.value?.questionSource == 2
        if (isSmallTeacherSample) {
            binding?.appBarAiTutorMain2?.toolbarAddError?.visibility = View.GONE
        }
        // Toggles on viewModel.addErrorState. When already added, it deletes by questionId.
        // Otherwise it uploads questionId with psId. Without the needed ids nothing is sent. The
        // result arrives through the success LiveData observed in initObserver.
        binding?.appBarAiTutorMain2?.toolbarAddError?.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (viewModel?.addErrorState == true) {//取消添加
                    mSharedViewModel?.conversationInfo?.value?.questionId?.let {
                        viewModel?.deleteErrorFromList(
                            it
                        )
                    }
                } else {//发起添加
                    val teacherType = mSharedViewModel?.conversationInfo?.value
                    // The burying-point call runs whenever conversationInfo exists, even if the
                    // upload below is skipped for missing ids.
                    teacherType?.let { viewModel?.setBuryingPoint(it.teacherType) }
                    val questionId = mSharedViewModel?.conversationInfo?.value?.questionId
                    val errorListType = mSharedViewModel?.conversationInfo?.value?.psId
                    if (questionId != null && errorListType != null) {
                        viewModel?.setUploadErrorList(
                            questionId,
                            errorListType
                        )
                    }
                }
            }
        })

        if (addErrorListTipsPopUp == null) {
            addErrorListTipsPopUp = AddErrorListTipsPopUp.getInstance()
        }
        // The first tip opens the error-history module with a back icon. The second opens the
        // settings module route.
        addErrorListTipsPopUp?.setOnPopupClickListener(object : AddErrorListTipsPopUp.OnPopupClickListener {
            override fun onMessageTipsClick() {
                val bundle = Bundle()
                bundle.putBoolean("showBackImg", true)
                EvriRexRouter.startModule(
                    this@LandTopicActivity,
                    "/gpthome/newerrorhistory/xrsmodule",
                    bundle
                )
            }

            override fun onMessageEnterTipsClick() {
                EvriRexRouter.startModule(
                    this@LandTopicActivity,
                    "/live/setting/xesmodule"
                )
            }
        })
    }

    /**
     * The base callback runs first, then the chat fragment is attached.
     */
    override fun onShowMainData() {
        super.onShowMainData()
        onShowOtherTeacherPage()
    }

    /**
     * Reuses the existing fragment instance when there is one. Because chooseTeacher also calls
     * onShowMainData, the replace can run repeatedly with the same fragment.
     * commitAllowingStateLoss avoids the exception a commit after onSaveInstanceState would throw.
     */
    private fun onShowOtherTeacherPage() {
        if (mainFragment == null) {
            mainFragment = LandTopicMainFragment()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_content_main, mainFragment!!)
            .commitAllowingStateLoss()
    }

    /**
     * Loads page data only when the user is logged in and holds a token. Otherwise it shows a
     * toast and logs out with TYPE_TOKEN_EMPTY. createNewConv calls it again with a null bundle
     * and the previous question language.
     */
    private fun initData(
        savedInstanceState: Bundle?,
        defaultQuestionLang: String?,
    ) {
        // 登录态校验
        if (!AppBll.getInstance().isAlreadyLogin ||
            TextUtils.isEmpty(
                UserBll.getInstance().talToken
            )
        ) {
            XesToastUtils.showToast(ResUtils.getString(R.string.login_token_empty))
            AppBll.getInstance()
                .loginOut(LogOutBroadcast.TYPE_TOKEN_EMPTY, "登录态校验失败")
        } else {
            initMainData(savedInstanceState, defaultQuestionLang)
        }

        // Runs after initMainData has placed convInfoParams into conversationInfo, so a reopened
        // conversation's questionId is queried at once.
        mSharedViewModel?.conversationInfo?.value?.questionId?.let { viewModel?.getErrorState(it) }
    }

    /**
     * The share button ends up GONE in every branch. The add-error button shows only for a XIAO_SI
     * conversation whose status is not DEFAULT, whose source is not SAMPLE, and whose big XIAO_ZHI
     * header is hidden. createNewConv calls this again because the shared model is replaced.
     */
    private fun initShareObserver() {
        mSharedViewModel?.conversationInfo?.observe(this) {
            if (it == null || it.teacherType == TeacherType.XIAO_ZHI.intValue()) {
                binding?.appBarAiTutorMain2?.toolbarShare?.visibility = View.GONE
            } else {
                binding?.appBarAiTutorMain2?.toolbarShare?.visibility = View.GONE
                if (it.status != AskConvStatus.DEFAULT.intValue() &&
                    it.teacherType == TeacherType.XIAO_SI.intValue() &&
                    mSharedViewModel?.configBean?.value?.questionSource != AskQuestionFromType.SAMPLE.intValue() &&
                    binding!!.appBarAiTutorMain2.clBigXiaozhi.visibility != View.VISIBLE
                ) {
                    binding?.appBarAiTutorMain2?.toolbarAddError?.visibility = View.VISIBLE
                } else {
                    binding?.appBarAiTutorMain2?.toolbarAddError?.visibility = View.GONE
                }
            }
        }
    }

    private fun initObserver() {
        initShareObserver()
        // Reads the LiveData value again rather than the lambda argument, so a null value opens no
        // dialog.
        viewModel?.evaluateParamsLD?.observe(this) {
            viewModel?.evaluateParamsLD?.value?.let { evaluateParams -> showFeedBackDialog(evaluateParams) }
        }
        // On a successful add, it starts the five-second auto-dismiss, shows the tips popup over
        // flContentMain and refreshes the icon through getErrorState.
        viewModel?.addErrorDataSuccess?.observe(this) {
            if (it) {
                startCountdown()
                if (addErrorListTipsPopUp == null) {
                    addErrorListTipsPopUp = AddErrorListTipsPopUp.getInstance()
                }
                // flContentMain!! throws if the binding is gone by the time the result arrives.
                addErrorListTipsPopUp?.showPopup(this, binding?.appBarAiTutorMain2?.flContentMain!!, "", true, 0, 220)
                mSharedViewModel?.conversationInfo?.value?.questionId?.let { questionId -> viewModel?.getErrorState(questionId) }
            }
        }
        // A successful delete only refreshes the error state, which in turn updates the icon.
        viewModel?.deleteErrorDataSuccess?.observe(this) {
            if (it) {
                mSharedViewModel?.conversationInfo?.value?.questionId?.let { questionId -> viewModel?.getErrorState(questionId) }
            }
        }
        viewModel?.errorState?.observe(this) {
            // Status 1 selects the already-added icon. Any other status selects the not-yet icon.
            if (it.status == 1) {
                binding?.appBarAiTutorMain2?.toolbarAddError?.setImageResource(R.drawable.menu_add_errorlist_aleady)
            } else {
                binding?.appBarAiTutorMain2?.toolbarAddError?.setImageResource(R.drawable.menu_add_errorlist_noyet)
            }
        }
    }

    /**
     * Pad layouts get the centred dialog and phones the standard one. Both receive the same params
     * and the shared model's questionId. The dialog is added under the "feedback_dialog" tag with
     * a loss-tolerant commit.
     */
    private fun showFeedBackDialog(evaluateParams: EvaluateParams<String>) {
        val fragment: DialogFragment =
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
                CenterFeedBackDialogFragment.newInstance(
                    evaluateParams,
                    mSharedViewModel?.questionId
                )
            } else {
                FeedBackDialogFragment.newInstance(
                    evaluateParams,
                    mSharedViewModel?.questionId
                )
            }
        supportFragmentManager.beginTransaction().apply {
            add(fragment, "feedback_dialog")
            commitAllowingStateLoss()
        }
    }

    /**
     * Publishes conversationInfo first, then builds TopicParam along one of two paths. Reopening
     * loads history. A new question is built from intent extras. Finally it either releases the
     * conversation uuid or holds it for the guide.
     */
    private fun initMainData(savedInstanceState: Bundle?, defaultQuestionLang: String?) {
        mSharedViewModel!!.conversationInfo.value = convInfoParams

        // When the id extra is empty, the stored conversation's psId serves as the id.
        if (TextUtils.isEmpty(convIdParams)) {
            convInfoParams?.let {
                convIdParams = it.psId
            }
        }
        val topicParam = TopicParam()
        topicParam.pageFrom = fromPageParams
        var subject = topicParam.subject
        // Computed before either branch. The guide can only apply to a new conversation, with the
        // guide pref still true and a non-training page.
        val needGuide = convInfoParams == null && needShowGuide()
        if (convInfoParams != null) {
            convInfoParams?.let { it ->
                it.type?.let { type -> topicParam.topicType = type }
                // Published before trainingSessionId is set below. Observers run with this same
                // object, so they see the field only if they read it later.
                mSharedViewModel!!.topicParamMutableLiveData!!.value = topicParam
                topicParam.trainingSessionId = it.trainingSessionId
                // Only TRAINING_AFTER_NEW passes the stored teacher type into both topicParam and
                // the history request. Every other page passes null.
                if (fromPageParams == AskPageReference.TRAINING_AFTER_NEW.intValue()) {
                    mSharedViewModel?.topicParamMutableLiveData?.value?.let { param ->
                        param.teacherType = convInfoParams?.teacherType
                    }
                    viewModel!!.requestConversationHistoryRecords(
                        it.psId,
                        convInfoParams?.teacherType
                    )
                } else {
                    viewModel!!.requestConversationHistoryRecords(it.psId, null)
                }

            }
        } else {
            // Only the new-question path attaches the chat fragment here. With a conversation id
            // but no conversationInfo, topicParam is published with just pageFrom set.
            onShowMainData()
            var questionLang: String? = defaultQuestionLang
            if (TextUtils.isEmpty(convIdParams)) {//走新建流程
                val defaultTeacherType = mTeacherParams
                val localUri = intent.getStringExtra("localUri")
                val netUri = intent.getStringExtra("netUri")
                val questionId = intent.getStringExtra("questionId")
                val topicContent = intent.getStringExtra("topicContent")
                val imageType = intent.getStringExtra("imageType")
                questionLang = intent.getStringExtra("questionLang")
                // Int.MAX_VALUE marks a missing "group" extra.
                val group =
                    intent.getIntExtra("group", Int.MAX_VALUE)
                val trainingSessionId = intent
                    .getStringExtra("trainingSessionId")
                // An empty extra falls back to the language passed in, which is null on first
                // start and the previous conversation's language from createNewConv.
                if (TextUtils.isEmpty(questionLang)) {
                    questionLang = defaultQuestionLang
                }
                subject = intent.getIntExtra(
                    "subject",
                    SubjectReference.MATH.intValue()
                )
                // Each list holds exactly one entry, which is null when the matching extra is
                // absent.
                val uris = ArrayList<String?>()
                uris.add(localUri)
                topicParam.localImgUris = uris
                val pictureUris = ArrayList<String?>()
                pictureUris.add(netUri)
                topicParam.netImgUris = pictureUris
                topicParam.topicContent = topicContent

                topicParam.trainingSessionId = trainingSessionId
                topicParam.questionId = questionId
                topicParam.group = group
                topicParam.imageType = imageType
                topicParam.teacherType = defaultTeacherType
                // A null language becomes QuestionLangReference.ZH.
                topicParam.questionLang =
                    if (questionLang == null) QuestionLangReference.ZH
                        .value() else questionLang
                topicParam.subject = subject
                onShowTeacherInfoInTitle(defaultTeacherType)
                // EN maps to Locale.ENGLISH. Any other non-empty language maps to Locale.CHINESE.
                if (!TextUtils.isEmpty(questionLang)) {
                    setLanguage(
                        if (questionLang == QuestionLangReference.EN.value())
                            Locale.ENGLISH else Locale.CHINESE
                    )
                }
            }
            mSharedViewModel!!.topicParamMutableLiveData!!.value = topicParam
        }
        if (savedInstanceState == null) {
            // A missing id becomes an empty string, so chatUuidParams never receives null. When
            // the guide is due, the value waits in beforeGuideUuid until a guide button posts it.
            val autoSend = convIdParams ?: ""
            if (!needGuide) {
                mSharedViewModel!!.chatUuidParams.postValue(autoSend)
            } else {
                this.beforeGuideUuid = autoSend
            }
        } else {
            //内存重启时直接关闭页面
            finish()
        }

        addWaterMark(binding!!.drawerLayout)
    }

    /**
     * Wrapped in try so any failure during teardown is printed instead of crashing.
     * removeAllStickyEvents clears every sticky event on the default EventBus, not only those this
     * page posted. Player release and the foreground-callback unregister run only when
     * mTtsPresenter is non-null.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            timer?.cancel()

            EventBus.getDefault().removeAllStickyEvents()
            EventBus.getDefault().unregister(this)
            mTtsPresenter?.let {
                it.stopVoice()
                it.destroy()
                exoPlayer?.stop()
                exoPlayer?.release()
                ActivityManager.getInstance().unRegisterAppFrontCallback(activityFrontBackCallback)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Opens a study session and wires the back button, the teacher switcher and the menu. It runs
     * in onCreate before initView, so observers here attach before initObserver's.
     */
    private fun initToolbar() {
        startRecordSession()
        binding!!.appBarAiTutorMain2.ivBack.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // A null panel flag is set to false, and any other value is inverted before the
                // page finishes.
                if (mSharedViewModel!!.inputExtPanelVisible.value == null) {
                    mSharedViewModel!!.inputExtPanelVisible.value = false
                } else {
                    val value = mSharedViewModel!!.inputExtPanelVisible.value
                    mSharedViewModel!!.inputExtPanelVisible.value = !value!!
                }
                finish()
            }
        })
        initTeacherSwitcher()
        initMenu()
        initTest()
    }

    /**
     * A non-zero start marks an open session for endRecordSession.
     */
    private fun startRecordSession() {
        startSessionTime = System.currentTimeMillis()
    }

    override fun onStart() {
        super.onStart()
        // Each return to the visible state opens a new session, measured from now.
        startRecordSession()
        logStartPageTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        //track end
        val viewModel = ViewModelProvider(this)[AskSharedViewModel::class.java]
        val teacherType = viewModel.conversationInfo.value?.teacherType
        logTeacherType = teacherType
        logCsId = viewModel.csId
        logConvCreateTime = viewModel.conversationInfo.value?.createTime
        // Uses the teacher type cached just above, since null is passed.
        endRecordSession(null)
        // If an add or delete succeeded during this visit, other screens are told to reset their
        // training error list.
        if (this.viewModel?.deleteErrorDataSuccess?.value == true || this.viewModel?.addErrorDataSuccess?.value == true) {
            EventBus.getDefault().post(TrainingErrorListResetEvent(""))
        }
    }

    /**
     * Returns early, leaving the session open, when none was started or no teacher type is known.
     * The start is moved forward to the conversation creation time when the session began earlier.
     * For example, start 10000, creation 25000 and now 85000 give study_time (85000-25000)/1000 =
     * 60 seconds.
     */
    private fun endRecordSession(teacherType: Int?) {
        if (startSessionTime == 0L) return
        // An explicit teacher type wins over the cached one. A teacher switch passes the teacher
        // being left so the quit event is attributed to it.
        val csType = teacherType ?: logTeacherType ?: return
        val properties = JSONObject()
        if (mSharedViewModel?.csId != null) {
            logCsId = mSharedViewModel?.csId
        }
        if (mSharedViewModel?.conversationInfo?.value?.createTime != null) {
            logConvCreateTime = mSharedViewModel?.conversationInfo?.value?.createTime
        }
        if (logConvCreateTime != null && startSessionTime < logConvCreateTime!!) {
            Loger.d(
                TAG,
                "track: eventName=  ---- $startSessionTime $logConvCreateTime"
            )
            startSessionTime = logConvCreateTime!!
        }
        properties.put("sessionId", logCsId)
        properties.put("study_time", (System.currentTimeMillis() - startSessionTime) / 1000)
        // page_source is derived from topicParam.pageFrom. Pages not listed, or a null value,
        // leave the key out.
        when (mSharedViewModel!!.topicParamMutableLiveData?.value?.pageFrom) {
            AskPageReference.DEFAULT.intValue() -> properties.put(
                "page_source",
                "ps"
            )

            AskPageReference.SAMPLE.intValue() -> properties.put(
                "page_source",
                "example"
            )

            AskPageReference.HISTORY.intValue() -> properties.put(
                "page_source",
                "history"
            )

            AskPageReference.TRAINING.intValue(),
            AskPageReference.TRAINING_AFTER_NEW.intValue(),
                -> properties.put(
                "page_source",
                "exercise"
            )

            AskPageReference.REVIEW.intValue() -> properties.put(
                "page_source",
                "revisit"
            )

            AskPageReference.REITERATE.intValue() -> properties.put(
                "page_source",
                "reiterate"
            )
        }
        // The quit event is sent only when a session id exists, and only for XIAO_SI or XIAO_ZHI.
        if (!TextUtils.isEmpty(logCsId)) {
            if (csType == TeacherType.XIAO_SI.intValue()) {
                SensorsDataUtils.trackByClick("jz_aq_xiaosi_quit", properties)
            } else if (csType == TeacherType.XIAO_ZHI.intValue()) {
                SensorsDataUtils.trackByClick("jz_aq_xiaozhi_quit", properties)
            }
        }
        // Always reopens a fresh session starting now, so the next report covers only time after
        // this one.
        startSessionTime = 0
        startRecordSession()
    }

    /**
     * The settings button covers the fragment's page before toggling the menu. The mute button
     * flips the server-side auto-play setting from the presenter's current flag and stops any
     * speech when turning it off.
     */
    private fun initMenu() {
        refreshMenu()
        binding?.appBarAiTutorMain2?.toolbarSettings?.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                mainFragment?.onCoverPageShow()
                showToolbarSettingsPopup()
            }
        })
        binding!!.appBarAiTutorMain2.toolbarMute.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // The icon is not changed here. refreshMenu updates it, and the MineEvent
                // USER_CONFIG handler calls refreshMenu.
                if (mTtsPresenter!!.isAutoPlayTTS) {
                    setAutoPlayTtsEnable(false)
                    XesToastUtils.showToast(ResUtils.getString(R.string.toast_close_tts))
                    stopVoice()
                } else {
                    setAutoPlayTtsEnable(true)
                    XesToastUtils.showToast(ResUtils.getString(R.string.toast_open_tts))
                }
            }
        })
    }

    /**
     * Stops both the MicrosoftTtsSpeaker singleton and the presenter, so speech from either source
     * ends.
     */
    private fun stopVoice() {
        MicrosoftTtsSpeaker.getInstance().stop()
        mTtsPresenter!!.stopVoice()
    }

    /**
     * Creates the HTTP manager on first use. The result goes to a
     * LandTopicActivityAutoPlayCallBack carrying the requested value.
     */
    fun setAutoPlayTtsEnable(enable: Boolean) {
        if (null == mAskHttpManager) mAskHttpManager = AskHttpManager(this)
        mAskHttpManager!!.modifyUserConfigAutoPlay(
            enable,
            LandTopicActivityAutoPlayCallBack(enable, this)
        )
    }

    /**
     * The mute icon mirrors the presenter's current auto-play flag.
     */
    fun refreshMenu() {
        binding!!.appBarAiTutorMain2.toolbarMute.setImageResource(
            if (mTtsPresenter!!.isAutoPlayTTS) R.drawable.menu_tts_auto_land else R.drawable.menu_tts_mute_land
        )
    }

    /**
     * Enables or disables the header avatar and both small teacher buttons together.
     */
    private fun setTeacherSwitchEnable(enable: Boolean) {
        binding!!.appBarAiTutorMain2.clToolbarAvatar.isEnabled = enable
        binding!!.appBarAiTutorMain2.clSmallXiaosi.isEnabled = enable
        binding!!.appBarAiTutorMain2.clSmallXiaozhi.isEnabled = enable
    }

    /**
     * Observes the shared model and sets the teacher-switch click handlers. createNewConv calls it
     * again so the observers attach to the replacement model, and the click listeners are simply
     * reset.
     */
    private fun initTeacherSwitcher() {
        mSharedViewModel!!.topicParamMutableLiveData!!.observe(this, {
            if (it != null && !isGuideShowing) {
                onShowTeacherInfoInTitle(it.teacherType)
            }
        })
        mSharedViewModel!!.titleBarEnable.observe(this, {
            Loger.d(TAG, "TitleBar switch enable " + it)
            setTeacherSwitchEnable(it)
        })
        mSharedViewModel!!.remoteInputStatus.observe(this, {
            // A remote input status of 3 disables teacher switching. Any other value enables it.
            setTeacherSwitchEnable(it != 3)
        })
        binding!!.appBarAiTutorMain2.clSmallXiaosi.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Switching is ignored until a TopicParam exists, and also during voice input,
                // since chooseTeacher dereferences it.
                if (mSharedViewModel!!.topicParamMutableLiveData!!.value == null) return
                if (true == mSharedViewModel!!.isAudioInputting!!.value) {
                    if (AppConfig.DEBUG) Loger.d(TAG, "语音输入中，不允许切换老师")
                    return
                }
                mainFragment?.onCoverPageShow()
                // Closes the XIAO_ZHI session before moving to XIAO_SI.
                endRecordSession(TeacherType.XIAO_ZHI.intValue())
                stopVoice()
                onShowTeacherInfoInTitle(TeacherType.XIAO_SI.intValue())
                chooseTeacher(TeacherType.XIAO_SI.intValue())
            }
        })
        binding!!.appBarAiTutorMain2.clSmallXiaozhi.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (mSharedViewModel!!.topicParamMutableLiveData!!.value == null) return
                if (true == mSharedViewModel!!.isAudioInputting!!.value) {
                    if (AppConfig.DEBUG) Loger.d(TAG, "语音输入中，不允许切换老师")
                    return
                }
                mainFragment?.onCoverPageShow()
                // The add-error button is hidden at once because initShareObserver shows it only
                // for XIAO_SI.
                binding?.appBarAiTutorMain2?.toolbarAddError?.visibility = View.GONE
                stopVoice()
                // A tourist, unless on the SAMPLE page, must log in first. The switch is finished
                // later by onLoginEvent.
                if (needJumpToLogin()) {
                    // 游客态提问，需先登录后跳转
                    delayGotoXiaozhi = true
                    LoginEnter.openLoginByTourist(
                        this@LandTopicActivity,
                        false,
                        "游客登录账号并继续浏览"
                    )
                    return
                } else {
                    endRecordSession(TeacherType.XIAO_SI.intValue())
                    onShowTeacherInfoInTitle(TeacherType.XIAO_ZHI.intValue())
                    chooseTeacher(TeacherType.XIAO_ZHI.intValue())
                }
            }
        })
    }

    /**
     * True while the guide pref, default true, is still set and the page is not a training page.
     * Uses a non-short-circuit and, so the pref is always read.
     */
    private fun needShowGuide(): Boolean {
        return ShareDataManager.getInstance()
            .getBoolean(SP_GUIDE, true, 2) and
                !(fromPageParams == AskPageReference.TRAINING.intValue() || fromPageParams == AskPageReference.TRAINING_AFTER_NEW.intValue())
    }

    /**
     * Same rule as needShowGuide, applied to the intro-tips pref.
     */
    private fun needShowGuideTips(): Boolean {
        return ShareDataManager.getInstance()
            .getBoolean(SP_GUIDE_TIPS, true, 2) and
                !(fromPageParams == AskPageReference.TRAINING.intValue() || fromPageParams == AskPageReference.TRAINING_AFTER_NEW.intValue())
    }

    private fun setNeedShowGuide(needShowGuide: Boolean) {
        ShareDataManager.getInstance().put(
            SP_GUIDE,
            needShowGuide,
            2
        )
    }

    private fun setNeedShowGuideTips(needShowGuide: Boolean) {
        ShareDataManager.getInstance().put(
            SP_GUIDE_TIPS,
            needShowGuide,
            2
        )
    }

    /**
     * Publishes guide visibility to the shared model so other views can react.
     */
    private fun changeGuideShowing(isShow: Boolean) {
        mSharedViewModel!!.isGuideShowing.value = isShow
    }

    /**
     * On every resume, a new conversation whose guide pref is still set gets the teacher guide.
     * Otherwise, if the tips pref is still set, it gets the intro popup. Both are posted 100 ms
     * later and skipped while a tourist login is pending, and they recur until a button clears the
     * pref.
     */
    override fun onResume() {
        super.onResume()
        if (convInfoParams == null && needShowGuide() && !delayGotoXiaozhi) {
            //更新为正在引导
            changeGuideShowing(true)

            AppMainHandler.postDelayed({
                showGuide(needShowGuide())
            }, 100L)
        } else if (needShowGuideTips() && !delayGotoXiaozhi) {
            AppMainHandler.postDelayed(
                { initGuideView() },
                100L
            )
        }
    }

    /**
     * Refreshes the error-list state when returning from another screen, where the error list may
     * have changed.
     */
    override fun onRestart() {
        super.onRestart()
        mSharedViewModel?.conversationInfo?.value?.questionId?.let { viewModel?.getErrorState(it) }
    }

    /**
     * Hides the chat content, shows the guide layout and wires its two teacher buttons. Each
     * button releases the held uuid, selects the teacher, restores the content, clears the guide
     * pref and opens the intro popup.
     */
    private fun showGuide(needShowGuide: Boolean) {
        binding?.appBarAiTutorMain2?.groupContent?.visibility = View.GONE
        binding?.appBarAiTutorMain2?.clGuide?.root?.visibility = View.VISIBLE

        guideBinding?.ivXiaosiButton?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Posts the held uuid once and clears it, so a repeated tap does not post it
                // again.
                if (beforeGuideUuid != null) {
                    mSharedViewModel!!.chatUuidParams.postValue(beforeGuideUuid)
                    beforeGuideUuid = null
                }
                chooseTeacher(TeacherType.XIAO_SI.intValue())
                onShowTeacherInfoInTitle(TeacherType.XIAO_SI.intValue())
                hideGuide()
                initGuideView()
                setNeedShowGuide(false)
            }
        })
        guideBinding?.ivXiaozhiButton?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (beforeGuideUuid != null) {
                    mSharedViewModel!!.chatUuidParams.postValue(beforeGuideUuid)
                    beforeGuideUuid = null
                }
                chooseTeacher(TeacherType.XIAO_ZHI.intValue())
                onShowTeacherInfoInTitle(TeacherType.XIAO_ZHI.intValue())
                hideGuide()
                setNeedShowGuide(false)
                initGuideView()
            }
        })
    }

    /**
     * Builds a full-screen intro popup whose audio and video come from the first
     * "question_answering" introduction entry matching the device type: 2 for pad layouts, 1
     * otherwise. With no match, the three values keep their initial values. It marks
     * hasShowingPopLayer true even when the binding is null.
     */
    private fun initGuideView() {
        binding?.drawerLayout?.let { drawerLayout ->
            val pop = LayoutInflater.from(this).inflate(R.layout.pop_topic_introduction, null)
            // Speech is stopped so it does not overlap the intro audio.
            stopVoice()
            guidePopupWindow = PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                isFocusable = true
                elevation = 0f
                isOutsideTouchable = false
            }
            val btnOk: TextView = pop.findViewById(R.id.tvTopicIntroductionBtn)
            val btnCancel: TextView = pop.findViewById(R.id.tvTopicIntroductionJump)
            var videoUrl = ""
            var introName = ""
            var mp3 = ""
            val isPageSupportPad =
                PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
            NewAskAppConfig.getInstance().newConfigEntity?.resourceList?.introductionList?.firstOrNull {
                it.resourceType == "question_answering" && it.deviceType == if (isPageSupportPad) 2 else 1
            }?.let {
                mp3 = it.mp3Url
                videoUrl = it.videoUrl
                introName = it.name
            }
            // A player is created when none exists. It is cleared after each release, so a later
            // popup builds a new one.
            if (exoPlayer == null) {
                exoPlayer = ExoPlayer.Builder(this).build().apply {
                    val mediaItem = MediaItem.fromUri(mp3)
                    this.setMediaItem(mediaItem)
                    // 准备播放器
                    prepare()
                    playWhenReady = true
                }
            }

            // Int.MIN_VALUE as an ARGB int is 0x80000000, the same colour the status bar receives
            // on the next line, so both are dimmed alike.
            guidePopupWindow?.setBackgroundDrawable(ColorDrawable(Int.MIN_VALUE))
            window.statusBarColor = Color.parseColor("#80000000")
            // Every dismissal path, including the buttons and the background callback, restores a
            // transparent status bar and frees the player.
            guidePopupWindow?.setOnDismissListener {
                window.statusBarColor = Color.parseColor("#00000000")
                exoPlayer?.stop()
                exoPlayer?.release()
                exoPlayer = null
            }
            // Clears the tips pref so onResume stops showing the popup, resets the bar colours,
            // dismisses the popup and opens the intro video.
            btnOk.setOnClickListener {
                setNeedShowGuideTips(false)
                stopVoice()
                setNavigationColor(resources.getColor(R.color.transparent, context.theme))
                XesBarUtils.setStatusBarColor(this@LandTopicActivity, resources.getColor(BaseR.color.transparent, null))
                guidePopupWindow?.dismiss()
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    // The two calls differ only in the last argument, which equals the pad-layout
                    // check.
                    AppAloneVideoActivity.openAppAloneVideoActivity(
                        this,
                        videoUrl,
                        introName,
                        true
                    )
                } else {
                    AppAloneVideoActivity.openAppAloneVideoActivity(
                        this,
                        videoUrl,
                        introName,
                        false
                    )
                }
            }
            // Also clears the tips pref, then points the user to the personal centre through a
            // toast.
            btnCancel.setOnClickListener {
                setNeedShowGuideTips(false)
                setNavigationColor(resources.getColor(R.color.transparent, context.theme))
                XesBarUtils.setStatusBarColor(this@LandTopicActivity, resources.getColor(BaseR.color.transparent, null))
                stopVoice()
                guidePopupWindow?.dismiss()
                ToastUtils.showToast(context, "在“个人中心”里可以查看详细的功能介绍")
            }
            guidePopupWindow?.run {
                isFocusable = true
                elevation = 0f
                isOutsideTouchable = false
            }
            // Posting waits until the drawer layout is attached and laid out, since showAtLocation
            // needs a window token.
            drawerLayout.post {
                guidePopupWindow?.showAtLocation(drawerLayout, Gravity.CENTER, 0, 0)
            }

        }
        mSharedViewModel!!.hasShowingPopLayer.value = true
    }

    /**
     * Reverses showGuide's visibility swap.
     */
    private fun hideGuide() {
        binding?.appBarAiTutorMain2?.groupContent?.visibility = View.VISIBLE
        binding?.appBarAiTutorMain2?.clGuide?.root?.visibility = View.GONE
    }

    /**
     * The SAMPLE page never needs login. Every other page needs it only for tourist accounts.
     */
    private fun needJumpToLogin(): Boolean {
        val pageFrom: Int = intent.getIntExtra(
            "from",
            AskPageReference.DEFAULT.intValue()
        )
        if (pageFrom == AskPageReference.SAMPLE.intValue()) {
            return false
        }
        return AppBll.getInstance().isTouristLogin
    }

    private fun startWordVoice(
        content: String, msgUniqueId: String,
        teacherType: Int, lang: String,
    ) {
        mTtsPresenter!!.startWordVoice(content, msgUniqueId, teacherType, true, QuestionLangReference.ZH.value(), 0, null, this)
    }

    /**
     * Null or any non-XIAO_SI type shows the big XIAO_ZHI header with a small XIAO_SI switch
     * button, and XIAO_SI shows the mirror layout. INVISIBLE keeps each view's space, so the
     * header does not shift.
     */
    private fun onShowTeacherInfoInTitle(teacherType: Int?) {
        if (teacherType == null || teacherType != TeacherType.XIAO_SI.intValue()) {
            binding!!.appBarAiTutorMain2.clBigXiaosi.visibility = View.INVISIBLE
            binding!!.appBarAiTutorMain2.clSmallXiaosi.visibility = View.VISIBLE
            binding!!.appBarAiTutorMain2.clSmallXiaozhi.visibility = View.INVISIBLE
            binding!!.appBarAiTutorMain2.clBigXiaozhi.visibility = View.VISIBLE
        } else {
            binding!!.appBarAiTutorMain2.clBigXiaosi.visibility = View.VISIBLE
            binding!!.appBarAiTutorMain2.clSmallXiaosi.visibility = View.INVISIBLE
            binding!!.appBarAiTutorMain2.clSmallXiaozhi.visibility = View.VISIBLE
            binding!!.appBarAiTutorMain2.clBigXiaozhi.visibility = View.INVISIBLE
        }
    }

    /**
     * Writes the teacher into both topicParam and conversationInfo, resets the input panel state,
     * and reattaches the fragment so it can switch teacher. topicParam must already be set, or the
     * !! throws.
     */
    private fun chooseTeacher(teacherType: Int) {
        mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType = teacherType
        mSharedViewModel?.conversationInfo?.value?.teacherType = teacherType
        // Panel status is 17 for XIAO_ZHI. Otherwise it is 2 when retelling is needed and 3 when
        // it is not.
        mSharedViewModel!!.inputPanelStatus.value =
            if (teacherType == TeacherType.XIAO_ZHI.intValue()) 17 else (if (mSharedViewModel!!.isNeedRetell) 2 else 3)
        mSharedViewModel!!.inputSuggestions.value = null
        mSharedViewModel!!.inputExtPanelVisible.value = false
        if (mSharedViewModel != null) {
            // The choice is remembered as the default for later launches, which initParams reads,
            // unless retelling or on the SAMPLE page.
            if (!mSharedViewModel!!.isRetelling &&
                mSharedViewModel!!.topicParamMutableLiveData?.value?.pageFrom != AskPageReference.SAMPLE.intValue()
            ) {
                mSharedViewModel!!.lastCreateConvTeacherType = teacherType
            }
        }
        onShowMainData()
        mainFragment?.switchTeacher()
    }

    /**
     * Makes the status bar transparent and colours the navigation bar with the page background.
     */
    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        statusBarConfig.setStatusBarColor(R.color.transparent)
        statusBarConfig.setEnableStatusBar(true)
        setNavigationColor(resources.getColor(R.color.ubiq_color_background, theme))
        XesBarUtils.setStatusBarColor(this, resources.getColor(BaseR.color.transparent, null))
    }

    /**
     * Any non-tourist login clears the pending flag. Only when the flag was set is the XIAO_ZHI
     * switch completed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginActionEvent?) {
        if (event == null) return
        Loger.d(TAG, "登录发生改变.")
        if (event.isAlreadyLogin) {
            if (!AppBll.getInstance().isTouristLogin) {
                if (delayGotoXiaozhi) {
                    chooseTeacher(TeacherType.XIAO_ZHI.intValue())
                    onShowTeacherInfoInTitle(TeacherType.XIAO_ZHI.intValue())
                }
                delayGotoXiaozhi = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: MineEvent?) {
        if (event == null) return
        Loger.d(TAG, "登录发生改变.")
        // Only USER_CONFIG events matter, and they refresh the mute icon after the auto-play
        // setting changes.
        if (event.what == MineEvent.USER_CONFIG) refreshMenu()
    }

    /**
     * Restarts the page as a retell of the current question. It closes the session, saves the old
     * question's fields, replaces the shared model, rewrites the intent extras so initData takes
     * the new-question path, removes the fragment so a fresh one is built, and then runs initData
     * again.
     */
    fun createNewConv() {
        endRecordSession(null)
        val questionLang = mSharedViewModel?.questionLang
        val oldQuestionId = mSharedViewModel!!.questionId
        val oldConversationConfigBean =
            mSharedViewModel!!.configBean.value
        val oldUri = mSharedViewModel!!.conversationInfo.value?.imgUrl
        val oldTopicContent = mSharedViewModel!!.conversationInfo.value?.question
        val oldSubject = mSharedViewModel!!.conversationInfo.value?.subject
        mSharedViewModel!!.destroy(this)
        mSharedViewModel = null
        mSharedViewModel = ViewModelProvider(this).get(AskSharedViewModel::class.java)
        initShareObserver()
        if (intent != null) {
            clearIntentExtras(intent)
            intent.putExtra(
                "questionId", oldQuestionId
            )
            intent.putExtra("netUri", oldUri)
            intent.putExtra("localUri", oldUri)
            intent.putExtra("topicContent", oldTopicContent)
            // The cast picks putExtra's Serializable overload, because a nullable Int cannot go to
            // the Int overload.
            intent.putExtra("subject", oldSubject as Serializable?)
        }
        if (mainFragment != null) {
            // Removing and nulling the fragment makes onShowTeacherOtherPage create a new instance
            // for the new conversation.
            supportFragmentManager.beginTransaction().remove(mainFragment!!)
                .commitAllowingStateLoss()
            mainFragment = null
        }
        // Requires the config set in initConfig. The reused config is marked RETELL before being
        // published on the new model.
        oldConversationConfigBean!!.questionSource = AskQuestionFromType.RETELL.intValue()
        mSharedViewModel!!.configBean.value = oldConversationConfigBean
        mSharedViewModel!!.titleBarEnable.value = false
        mSharedViewModel!!.presentationMode.value = 3
        // Clearing both fields makes initMainData treat this as a brand-new question.
        convInfoParams = null
        convIdParams = null
        initTeacherSwitcher()
        // Passing a null bundle keeps initMainData from finishing the page.
        initData(null, questionLang)
        // Overwritten after initData, so the new topicParam already exists and observers of that
        // LiveData do not see this change as a new value.
        mSharedViewModel!!.topicParamMutableLiveData?.value
            ?.pageFrom = AskPageReference.REITERATE.intValue()
        EventBus.getDefault().post(HistoryChangedEvent())
    }

    private fun clearIntentExtras(intent: Intent?) {
        if (intent != null) {
            intent.extras!!.clear()
            for (key in intent.extras!!.keySet()) {
                intent.removeExtra(key)
            }
        }
    }

    /**
     * A second tap while the menu is open closes it and returns. Otherwise it builds a new menu,
     * decides whether the share row shows, places the menu under the settings button and greys the
     * background.
     */
    private fun showToolbarSettingsPopup() {
        if (settingPopupWindow != null) {
            if (settingPopupWindow!!.isShowing) {
                settingPopupWindow!!.dismiss()
                settingPopupWindow = null
                return
            }
        }
        var pop = LayoutInflater.from(this).inflate(R.layout.menu_settings_pop, null)
        settingPopupWindow = PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = true
            elevation = 0f
            isOutsideTouchable = false
        }
        settingPopupWindow?.contentView = pop
        val llErrorCorrection = pop.findViewById<LinearLayout>(R.id.llMenuErrorCorrection)
        val llShare = pop.findViewById<LinearLayout>(R.id.llMenuShare)
        val lineView = pop.findViewById<View>(R.id.vLine)
        if (mSharedViewModel?.conversationInfo?.value == null
            || mSharedViewModel?.conversationInfo?.value?.teacherType == TeacherType.XIAO_ZHI.intValue()
        ) {
            llShare?.visibility = View.GONE
            lineView?.visibility = View.GONE
        }
        // This check runs last, so shareType 2 alone decides that share shows, even after the
        // teacher check above hid it. When share is hidden, the error-correction row takes the
        // fully rounded background.
        if (mSharedViewModel?.conversationInfo?.value?.shareType == 2) {
            llShare?.visibility = View.VISIBLE
            lineView?.visibility = View.VISIBLE
        } else {
            llShare?.visibility = View.GONE
            lineView?.visibility = View.GONE
            llErrorCorrection.background = ContextCompat.getDrawable(this, R.drawable.shape_round_12_fffffff)
        }
        val array = IntArray(2)
        binding?.appBarAiTutorMain2?.toolbarSettings?.getLocationOnScreen(array)
        // The popup width is WRAP_CONTENT, so the content is measured and xOff right-aligns the
        // menu with the button. yOff pulls the dropdown up over the button.
        pop.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // For example, a 120 px button and a 300 px menu give xOff -180, which moves the menu left
        // until the right edges meet.
        val xOff = binding!!.appBarAiTutorMain2.toolbarSettings.width - pop.measuredWidth
        val yOff = -binding!!.appBarAiTutorMain2.toolbarSettings.height
        binding?.flGrey?.visibility = View.VISIBLE
        settingPopupWindow?.showAsDropDown(binding!!.appBarAiTutorMain2.toolbarSettings, xOff, yOff)
        llErrorCorrection.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                val evaluateParams = EvaluateParams<String>()
                // The feedback code is 9 for XIAO_ZHI and 8 otherwise. The dialog opens through
                // evaluateParamsLD in initObserver.
                evaluateParams.evaObj = 6
                evaluateParams.objectType = "6"
                if (mSharedViewModel?.topicParamMutableLiveData?.value?.teacherType == TeacherType.XIAO_ZHI.intValue()) {
                    viewModel?.feedback(
                        9,
                        evaluateParams
                    )
                } else {
                    viewModel?.feedback(
                        8,
                        evaluateParams
                    )
                }

                settingPopupWindow?.dismiss()
            }
        })
        llShare.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                mainFragment?.share()
                settingPopupWindow?.dismiss()
            }
        })
        // Undoes the grey overlay and status bar tint for any dismissal. The field is not nulled
        // here, so the next tap finds a popup that is not showing and builds a new one.
        settingPopupWindow?.setOnDismissListener {
            window.statusBarColor = Color.parseColor("#00000000")

            binding?.flGrey?.visibility = View.GONE
        }


    }

    /**
     * 失败重试
     */
    override fun retryMainData() {
        // Retry needs a conversation id, stored info and a psId. Without them it shows a toast and
        // stops.
        if (TextUtils.isEmpty(convIdParams) || convInfoParams == null || TextUtils.isEmpty(convInfoParams!!.psId)) {
            XesToastUtils.showToast("内部错误，请退出重试")
            return
        }
        viewModel!!.requestConversationHistoryRecords(convInfoParams!!.psId, mTeacherParams)
    }

    private fun startCountdown() {
        // Each success cancels the previous timer before starting a new one.
        timer?.cancel()
        // Five seconds in total with one-second ticks. Only onFinish does anything.
        timer = object : CountDownTimer(5000, 1000) { // 5秒，每秒触发一次
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                addErrorListTipsPopUp?.dismissPopup()
            }
        }
        timer?.start()
    }

    private fun initTest() {}

    override fun onRefreshMessageStatus(
        chatMessage: AskMessage?,
        msgId: String?,
        fullUpdate: Boolean,
        payload: String?,
    ) {
    }

}
