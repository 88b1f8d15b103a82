/*
 * Hosts the question-and-answer chat screen. It reads launch extras, builds a conversation config
 * and a TopicParam, and publishes both through the activity-scoped AskSharedViewModel. Once main
 * data is shown, it places TopicMainFragment in the content area. The toolbar lets the user switch
 * between the XIAO_SI and XIAO_ZHI teacher types through a drop-down popup, toggle automatic TTS
 * playback, and open a settings popup for error correction and sharing. A guide popup with
 * introduction audio and video is offered on the first switcher tap, and its flag is kept in
 * ShareDataManager. Study sessions are timed from onStart or a teacher switch and reported to
 * SensorsDataUtils, while EventBus login events finish a teacher switch that was deferred for
 * tourist users.
 */
package com.elbevio.ubiqask.modules.topic.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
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
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityAiAskMainBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.studyhistory.events.HistoryChangedEvent
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.TopicParam
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.elbevio.ubiqask.modules.topic.ui.pageport.TopicMainFragment
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.elbevio.ubiqask.modules.topic.viewmodel.TopicViewModel
import com.evrirex.common.activitymanager.ActivityManager
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.config.AppConfig
import com.evrirex.common.config.NewAskAppConfig
import com.evrirex.common.config.NewConfigEntity
import com.evrirex.common.event.MineEvent
import com.evrirex.common.http.HttpCallBack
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
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import com.evrirex.parentsmeeting.base.R as BaseR
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity

import java.io.Serializable
import java.util.ArrayList
import java.util.Locale
import java.util.Objects

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Most screen state lives in mSharedViewModel, which the fragment also uses, while this class
 * keeps popup handles, guide state and session timing. It passes itself to
 * TTSPresenter.startWordVoice as the status view. Nearly every member dereferences binding and
 * mSharedViewModel with !!, so they assume onCreate has already run.
 */
class TopicActivity : BaseMainActivity(), IAskTtsStatusView {
    /**
     * Set in onCreate before any toolbar or popup code runs; the methods below treat it as
     * non-null.
     */
    private var binding: ActivityAiAskMainBinding? = null
    /**
     * Teacher switcher drop-down. It is kept so that a second title tap dismisses it instead of
     * stacking another, and it is set to null after a teacher is picked.
     */
    private var popupWindow: PopupWindow? = null
    private var settingPopupWindow: PopupWindow? = null
    private var mainFragment: TopicMainFragment? = null
    /**
     * Becomes true when the guide popup is requested. While it is true, TopicParam updates do not
     * redraw the toolbar title.
     */
    private var isGuideShowing = false
    private var guideIndex = 0
    private var guidePopupWindow: PopupWindow? = null
    /**
     * Start of the current tracked study session in epoch milliseconds. endRecordSession reports
     * nothing while this is 0.
     */
    private var logStartPageTime: Long = 0
    private var startSessionTime: Long = 0
    /**
     * Set when a tourist taps the XIAO_ZHI card and is sent to login. onLoginEvent completes the
     * switch once a non-tourist login arrives.
     */
    private var delayGotoXiaozhi = false

    private var viewModel: TopicViewModel? = null
    private var mTtsPresenter: TTSPresenter? = null
    private var mSharedViewModel: AskSharedViewModel? = null
    private var convInfoParams: AskSimpleConvInfo? = null
    /**
     * conversationID extra. It falls back to the conversation's psId in initData, and
     * createNewConv clears it.
     */
    private var convIdParams: String? = null
    private var fromPageParams = 0
    /**
     * Teacher type from the teacherType extra, or the default worked out in initParams.
     */
    private var mTeacherParams: Int? = null
    private var mTakePicOrientationParam = 0
    /**
     * Guide audio player. initGuideView creates it. It is stopped, released and nulled when the
     * guide is dismissed and when the app goes to the background, and it is also stopped and
     * released in onDestroy.
     */
    private var exoPlayer: ExoPlayer? = null

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun getContext(): Context = this

    /**
     * Only RESUMED counts as foreground, so a started but paused screen reports false.
     */
    override fun isPageForeground(): Boolean {
        return lifecycle.currentState === Lifecycle.State.RESUMED
    }

    /**
     * The shared view model is fetched before initParams, which reads lastCreateConvTeacherType
     * from it, and before viewModel.init. The binding is inflated before initToolbar, initView and
     * initData, because all three reach into it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // While this screen is in front, the hardware volume keys adjust the music stream.
        volumeControlStream = AudioManager.STREAM_MUSIC
        viewModel = TopicViewModel()
        mSharedViewModel = ViewModelProvider(this).get(
            AskSharedViewModel::class.java
        )
        // Registered here and unregistered in onDestroy. The callback releases guide media and
        // closes the guide when the app leaves the foreground.
        ActivityManager.getInstance().registerAppFrontCallback(activityFrontBackCallback)
        initParams()
        EventBus.getDefault().register(this)
        viewModel!!.init(this, mSharedViewModel!!)
        initConfig()
        mTtsPresenter = TTSPresenter.getInstance()
        binding = ActivityAiAskMainBinding.inflate(
            layoutInflater
        )
        setContentView(binding!!.root)
        initToolbar()
        initView()
        initData(savedInstanceState, null)
        initObserver()
    }

    /**
     * Copies launch extras into fields. The teacher default is the shared model's
     * lastCreateConvTeacherType, but only when the from extra equals AskQuestionFromType.DEFAULT's
     * value and the model holds one; otherwise the default is XIAO_SI. An explicit teacherType
     * extra always overrides that default.
     */
    private fun initParams() {
        convIdParams = intent.getStringExtra("conversationID")
        fromPageParams = intent.getIntExtra("from", AskPageReference.DEFAULT.intValue())
        // API 33 added the typed getParcelableExtra overload; older releases fall back to the
        // deprecated untyped one.
        convInfoParams = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(
                "conversationInfo",
                AskSimpleConvInfo::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("conversationInfo")
        }
        val defaultTeacherType: Int
        if (fromPageParams == AskQuestionFromType.DEFAULT.intValue()) {
            defaultTeacherType =
                if (mSharedViewModel != null && mSharedViewModel!!.lastCreateConvTeacherType != null
                ) {
                    mSharedViewModel!!.lastCreateConvTeacherType!!
                } else {
                    TeacherType.XIAO_SI.intValue()
                }
        } else {
            defaultTeacherType = TeacherType.XIAO_SI.intValue()
        }
        mTeacherParams = intent.getIntExtra("teacherType", defaultTeacherType)
        // The orientation extra defaults to 0 when absent.
        mTakePicOrientationParam = intent.getIntExtra("orientation", 0)
    }

    /**
     * Publishes a fixed capability set for a math conversation: TTS and voice input are on, while
     * group chat, WS, content themes and keyboard extensions are off. Only questionSource and
     * pageFrom depend on the from extra. For example, from = REVIEW yields questionSource REVIEW,
     * while from = HISTORY yields DEFAULT.
     */
    private fun initConfig() {
        val bean = ConversationConfigBean("math")
        bean.menuType = 0
        bean.isGroupChat = false
        bean.supportTTS = true
        bean.supportWS = false
        bean.supportContentTheme = false
        bean.supportKeyboardExt = false
        bean.supportVoiceInput = true
        bean.supportGroupChat = false
        val pageFromValue = intent.getIntExtra("from", AskPageReference.DEFAULT.intValue())
        bean.questionSource = this.getQuestionTypeByPage(pageFromValue).intValue()
        bean.pageFrom = pageFromValue
        mSharedViewModel!!.configBean.setValue(bean)
    }

    /**
     * REITERATE maps to RETELL. Any page not listed here, such as HISTORY, TRAINING_AFTER_NEW or
     * MSG_RETELLING, maps to DEFAULT.
     */
    private fun getQuestionTypeByPage(pageReference: Int): AskQuestionFromType {
        if (pageReference == AskPageReference.SAMPLE.intValue()) {
            return AskQuestionFromType.SAMPLE
        } else if (pageReference == AskPageReference.REVIEW.intValue()) {
            return AskQuestionFromType.REVIEW
        } else if (pageReference == AskPageReference.TRAINING.intValue()) {
            return AskQuestionFromType.TRAINING
        } else if (pageReference == AskPageReference.REITERATE.intValue()) {
            return AskQuestionFromType.RETELL
        } else {
            return AskQuestionFromType.DEFAULT
        }
    }

    private fun initView() {
        initMainObserver(viewModel!!.loadState)
    }

    /**
     * Extends the base behaviour by mounting TopicMainFragment. initData and chooseTeacher also
     * call this directly, so it can run many times per screen.
     */
    override fun onShowMainData() {
        super.onShowMainData()
        this.onShowOtherTeacherPage()
    }

    /**
     * Reuses one fragment instance, so a repeated call replaces the container with the same
     * fragment again. createNewConv nulls the field to force a fresh one. commitAllowingStateLoss
     * avoids the exception a plain commit throws after onSaveInstanceState.
     */
    private fun onShowOtherTeacherPage() {
        if (mainFragment == null) {
            mainFragment = TopicMainFragment()
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_content_main, mainFragment!!)
            .commitAllowingStateLoss()
    }

    /**
     * The body only runs for a logged-in user with a non-empty token; otherwise the user gets a
     * toast and is logged out. With a conversationInfo extra, it opens that conversation and
     * requests its history. Without one, it mounts the fragment at once and, when no
     * conversationID exists either, builds a new-topic TopicParam from the image, content,
     * language and subject extras. defaultLang is the fallback question language, and a non-empty
     * questionLang extra overrides it.
     */
    private fun initData(savedInstanceState: Bundle?, defaultLang: String?) {
        var lang = defaultLang
        if (mSharedViewModel != null && mSharedViewModel!!.conversationInfo != null) {
            mSharedViewModel!!.conversationInfo!!.observe(this, Observer { askSimpleConvInfo: AskSimpleConvInfo? -> })
        }

        if (AppBll.getInstance().isAlreadyLogin() && !TextUtils.isEmpty(UserBll.getInstance().getTalToken())) {
            // Published even when convInfoParams is null, which sets the shared conversation info
            // to null.
            mSharedViewModel!!.conversationInfo!!.setValue(convInfoParams)
            // A conversationID extra takes precedence; otherwise the conversation's psId is used
            // as the id posted to chatUuidParams below.
            if (TextUtils.isEmpty(convIdParams) && convInfoParams != null) {
                convIdParams = convInfoParams!!.psId
            }
            val param = TopicParam()
            param.pageFrom = fromPageParams
            if (convInfoParams != null) {
                if (convInfoParams!!.type != null) {
                    param.topicType = convInfoParams!!.type!!
                }
                // The same TopicParam object is published here and then changed. The
                // trainingSessionId and teacher type set below therefore show up in the LiveData
                // value for later readers.
                mSharedViewModel!!.topicParamMutableLiveData!!.value = param
                param.trainingSessionId = convInfoParams!!.trainingSessionId
                if (fromPageParams == AskPageReference.TRAINING_AFTER_NEW.intValue()) {
                    // Only TRAINING_AFTER_NEW carries the conversation's teacher type into the
                    // param and the history request; every other page passes null.
                    mSharedViewModel?.topicParamMutableLiveData?.value?.teacherType = convInfoParams?.teacherType

                    viewModel!!.requestConversationHistoryRecords(
                        convInfoParams!!.psId,
                        convInfoParams?.teacherType
                    )
                } else {
                    viewModel!!.requestConversationHistoryRecords(
                        convInfoParams!!.psId,
                        null
                    )
                }
            } else {
                // No existing conversation, so the fragment is mounted straight away rather than
                // after a history request.
                onShowMainData()
                if (TextUtils.isEmpty(convIdParams)) {
                    val localUrl = intent.getStringExtra("localUri")
                    val netUri = intent.getStringExtra("netUri")
                    val uuid = intent.getStringExtra("questionId")
                    var teacherType = mTeacherParams
                    val topicContent = intent.getStringExtra("topicContent")
                    // group is Int.MAX_VALUE when the extra is absent.
                    val group = intent.getIntExtra("group", Int.MAX_VALUE)
                    val imageType = intent.getStringExtra("imageType")
                    val qLang = intent.getStringExtra("questionLang")
                    val trainingSessionId = intent.getStringExtra("trainingSessionId")
                    if (!TextUtils.isEmpty(qLang)) {
                        lang = qLang
                    }
                    // 没传学科时，默认给数学
                    val qSubject = intent.getIntExtra("subject", SubjectReference.MATH.intValue())
                    val localImgUris: MutableList<String?> = ArrayList<String?>()
                    localImgUris.add(localUrl)
                    param.localImgUris = localImgUris
                    val netImgUris: MutableList<String?> = ArrayList<String?>()
                    netImgUris.add(netUri)
                    param.netImgUris = netImgUris
                    param.topicContent = topicContent
                    param.trainingSessionId = trainingSessionId

                    param.questionId = uuid
                    param.imageType = imageType
                    param.group = group
                    param.teacherType = teacherType
                    // Falls back to ZH when neither defaultLang nor questionLang gave a language.
                    // An empty questionLang is ignored, so lang keeps its earlier value.
                    param.questionLang = if (lang == null) QuestionLangReference.ZH.value() else lang
                    param.subject = qSubject

                    onShowTeacherInfoInTitle(teacherType)

                    // Only an explicit language changes the locale: EN selects English, and any
                    // other non-empty value selects Chinese.
                    if (!TextUtils.isEmpty(lang)) {
                        if (lang == QuestionLangReference.EN.value()) {
                            setLanguage(Locale.ENGLISH)
                        } else {
                            setLanguage(Locale.CHINESE)
                        }
                    }
                }
                mSharedViewModel!!.topicParamMutableLiveData!!.setValue(param)
            }
            // Skipped when restoring from saved state, so recreation does not post the chat uuid
            // again. A null id is posted as an empty string.
            if (savedInstanceState == null) {
                mSharedViewModel!!.chatUuidParams.postValue(if (convIdParams != null) convIdParams else "")
            }
            addWaterMark(binding!!.drawerLayout)
        } else {
            XesToastUtils.showToast(ResUtils.getString(R.string.login_token_empty))
            AppBll.getInstance()
                .loginOut(LogOutBroadcast.TYPE_TOKEN_EMPTY, "登录态校验失败")
        }
    }

    /**
     * Shows the feedback dialog each time evaluateParamsLD delivers a non-null value, reading the
     * LiveData's current value at delivery.
     */
    private fun initObserver() {
        if (viewModel != null && viewModel!!.evaluateParamsLD != null) {
            viewModel!!.evaluateParamsLD.observe(this, Observer { evaluateParams ->
                if (viewModel != null && viewModel!!.evaluateParamsLD != null && viewModel!!.evaluateParamsLD.getValue() != null) {
                    showFeedBackDialog(
                        viewModel!!.evaluateParamsLD.getValue()!!
                    )
                }
            })
        }
    }

    /**
     * Pads that support this page get the centred dialog variant, and other devices get the
     * standard one. Both receive the shared view model's questionId. commitAllowingStateLoss lets
     * the dialog be added even after state has been saved.
     */
    private fun showFeedBackDialog(evaluateParams: EvaluateParams<String>) {
        val dialogFragment: DialogFragment
        val isPad = PadAdapterUtils.getPadAdapterRules()
            .isPageSupportPad(this)
        if (isPad) {
            dialogFragment = CenterFeedBackDialogFragment.newInstance(
                evaluateParams,
                mSharedViewModel?.questionId
            )
        } else {
            dialogFragment = FeedBackDialogFragment.newInstance(
                evaluateParams,
                mSharedViewModel?.questionId
            )
        }
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(dialogFragment, "feedback_dialog")
        transaction.commitAllowingStateLoss()
    }

    /**
     * Wrapped in a catch-all so a failure in any cleanup step is printed instead of crashing
     * teardown. Steps after the failing one are skipped. setNeedShowGuide(false) marks the guide
     * as seen whenever this screen is destroyed, even if the guide never appeared.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            setNeedShowGuide(false)

            // This clears sticky events for the whole default bus, not only those posted by this
            // screen.
            EventBus.getDefault().removeAllStickyEvents()
            EventBus.getDefault().unregister(this)

            if (mTtsPresenter != null) {
                mTtsPresenter!!.stopVoice()
                mTtsPresenter!!.destroy()

                if (exoPlayer != null) {
                    exoPlayer!!.stop()
                    exoPlayer!!.release()
                }

                ActivityManager.getInstance().unRegisterAppFrontCallback(activityFrontBackCallback)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Clears the default title, starts the first tracked session, and wires the close button, the
     * teacher switcher and the menus. It is called once from onCreate, after the binding exists.
     */
    private fun initToolbar() {
        val toolbar = binding!!.appBarAiTutorMain2.toolbar
        toolbar.setTitle("")
        startRecordSession()

        // Flips inputExtPanelVisible, where a null value is treated as a first toggle and stores
        // false, then finishes the activity.
        binding!!.appBarAiTutorMain2.toolbarMenu.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View?) {
                    if (mSharedViewModel!!.inputExtPanelVisible.getValue() == null) {
                        mSharedViewModel!!.inputExtPanelVisible.setValue(false)
                    } else {
                        mSharedViewModel!!.inputExtPanelVisible
                            .setValue(!mSharedViewModel!!.inputExtPanelVisible.getValue()!!)
                    }
                    finish()
                }
            })
        initTeacherSwitcher()
        initMenu()
        initTest()
    }

    private fun startRecordSession() {
        startSessionTime = System.currentTimeMillis()
    }

    /**
     * Each return to the foreground starts a new tracked session, pairing with onStop, which
     * reports one.
     */
    override fun onStart() {
        super.onStart()
        startRecordSession()
        logStartPageTime = System.currentTimeMillis()
    }

    /**
     * Snapshot taken in onStop so that endRecordSession can still report a teacher, csId and
     * creation time. endRecordSession overwrites logCsId and logConvCreateTime whenever the shared
     * model has non-null values. logTeacherType is only the fallback when no teacher type is
     * passed in.
     */
    var logTeacherType: Int? = null
    var logCsId: String? = null
    var logConvCreateTime: Long? = null
    override fun onStop() {
        super.onStop()
        // Fetched from ViewModelProvider rather than read through mSharedViewModel.
        val shareViewModel = ViewModelProvider(this).get(AskSharedViewModel::class.java)
        logTeacherType = shareViewModel.conversationInfo.value?.teacherType
        logCsId = shareViewModel.csId
        logConvCreateTime = shareViewModel.conversationInfo.value?.createTime
        endRecordSession(null)
    }

    /**
     * Reports one study session as a quit event and starts the next. It returns without reporting,
     * and without resetting the clock, when no session has started or when neither the argument
     * nor logTeacherType yields a teacher type; the argument wins over logTeacherType. The event
     * is sent only when csId is non-empty and only for XIAO_SI or XIAO_ZHI.
     */
    private fun endRecordSession(teacherType: Int?) {
        if (startSessionTime == 0L) return

        val curTeacherType = teacherType ?: logTeacherType ?: return

        val properties = JSONObject()
        if (mSharedViewModel?.csId != null) {
            logCsId = mSharedViewModel?.csId
        }
        if (mSharedViewModel?.conversationInfo?.value?.createTime != null) {
            logConvCreateTime = mSharedViewModel?.conversationInfo?.value?.createTime
        }

        if (logConvCreateTime != null) {
            // A session is not counted from before its conversation was created. For example, a
            // start of 1,000 with a createTime of 5,000 moves the start to 5,000.
            if (startSessionTime < logConvCreateTime!!) {
                Loger.d(TAG, "track: eventName=  ---- $startSessionTime $logConvCreateTime")
                startSessionTime = logConvCreateTime!!
            }
        }

        properties.put("sessionId", logCsId)
        // Whole seconds, truncated: a session started at 10,000 ms and reported at 75,500 ms gives
        // 65.
        properties.put("study_time", (System.currentTimeMillis() - startSessionTime) / 1000)

        // TRAINING and TRAINING_AFTER_NEW share one label, as do REITERATE and MSG_RETELLING. A
        // null or unlisted pageFrom leaves page_source out of the event.
        val pageFrom = mSharedViewModel!!.topicParamMutableLiveData?.value?.pageFrom
        if (pageFrom != null && pageFrom == AskPageReference.DEFAULT.intValue()) {
            properties.put("page_source", "ps")
        } else if (pageFrom != null && pageFrom == AskPageReference.SAMPLE.intValue()) {
            properties.put("page_source", "example")
        } else if (pageFrom != null && pageFrom == AskPageReference.HISTORY.intValue()) {
            properties.put("page_source", "history")
        } else if (pageFrom != null && (pageFrom == AskPageReference.TRAINING.intValue() || pageFrom == AskPageReference.TRAINING_AFTER_NEW.intValue())) {
            properties.put("page_source", "exercise")
        } else if (pageFrom != null && pageFrom == AskPageReference.REVIEW.intValue()) {
            properties.put("page_source", "revisit")
        } else if (pageFrom != null && (pageFrom == AskPageReference.REITERATE.intValue() || pageFrom == AskPageReference.MSG_RETELLING.intValue())) {
            properties.put("page_source", "reiterate")
        }

        if (!TextUtils.isEmpty(logCsId)) {
            if (curTeacherType == TeacherType.XIAO_SI.intValue()) {
                SensorsDataUtils.trackByClick("jz_aq_xiaosi_quit", properties)
            } else if (curTeacherType == TeacherType.XIAO_ZHI.intValue()) {
                SensorsDataUtils.trackByClick("jz_aq_xiaozhi_quit", properties)
            }
        }
        // The next session starts immediately, so after a switch or a new conversation the timing
        // continues from this moment.
        startSessionTime = 0
        startRecordSession()
    }

    /**
     * Sets the TTS icon first, then wires the auto-play toggle and the settings button.
     */
    private fun initMenu() {
        refreshMenu()
        binding!!.appBarAiTutorMain2.toolbarMore.setOnClickListener(object : OnUnDoubleClickListener() {
            public override fun onUnDoubleClick(v: View?) {
                // Turning auto-play off also stops any voice already playing, while turning it on
                // starts nothing. The icon is not changed here; refreshMenu redraws it when a
                // MineEvent USER_CONFIG arrives.
                if (mTtsPresenter!!.isAutoPlayTTS()) {
                    setAutoPlayTtsEnable(false)
                    XesToastUtils.showToast(ResUtils.getString(R.string.toast_close_tts))
                    stopVoice()
                } else {
                    setAutoPlayTtsEnable(true)
                    XesToastUtils.showToast(ResUtils.getString(R.string.toast_open_tts))
                }
            }
        })

        if (binding != null && binding!!.appBarAiTutorMain2 != null && binding!!.appBarAiTutorMain2.toolbarSettings != null) {
            binding!!.appBarAiTutorMain2.toolbarSettings.setOnClickListener(object : OnUnDoubleClickListener() {
                public override fun onUnDoubleClick(v: View?) {
                    if (mainFragment != null) {
                        mainFragment!!.onCoverPageShow()
                    }
                    showToolbarSettingsPopup()
                }
            })
        }
    }

    /**
     * 停止tts语音
     */
    private fun stopVoice() {
        // Stops both TTS paths: the MicrosoftTtsSpeaker singleton and the presenter.
        MicrosoftTtsSpeaker.getInstance().stop()
        mTtsPresenter!!.stopVoice()
    }

    private var mAskHttpManager: AskHttpManager? = null
    /**
     * Creates the HTTP manager on first use and sends the requested auto-play value.
     * AutoPlayTtsEnableCallBack receives that value together with this activity.
     */
    fun setAutoPlayTtsEnable(enable: Boolean) {
        if (mAskHttpManager == null) {
            mAskHttpManager = AskHttpManager(this)
        }
        mAskHttpManager!!.modifyUserConfigAutoPlay(enable, AutoPlayTtsEnableCallBack(enable, this))
    }

    /**
     * The icon follows the presenter's current auto-play flag: menu_tts_auto when it is on,
     * menu_tts_mute when it is off.
     */
    fun refreshMenu() {
        binding!!.appBarAiTutorMain2.toolbarMore.setImageResource(
            if (mTtsPresenter!!.isAutoPlayTTS())
                (R.drawable.menu_tts_auto)
            else
                (R.drawable.menu_tts_mute)
        )
    }

    /**
     * Space between the anchor's bottom edge and the bottom of llFragment. It is negative if the
     * anchor's bottom lies past the container's height.
     */
    private fun getAvailableHeight(anchorView: View): Int {
        return binding!!.llFragment.height - anchorView.bottom
    }

    /**
     * Registers the title-bar observers and the title click handler. createNewConv calls this
     * again after swapping the shared model, so each call attaches observers to whichever instance
     * mSharedViewModel holds at that moment.
     */
    private fun initTeacherSwitcher() {
        mSharedViewModel!!.topicParamMutableLiveData!!.observe(this,
            Observer { param: TopicParam? ->
                if (null == param) return@Observer
                // While the guide is showing, topic updates leave the title untouched.
                if (!isGuideShowing) onShowTeacherInfoInTitle(param.teacherType)
            })
        mSharedViewModel!!.titleBarEnable.observe(
            this,
            Observer { enable: Boolean? ->
                Loger.d(TAG, "TitleBar switch enable $enable")
                binding!!.appBarAiTutorMain2.toolbarTitle.isEnabled = enable!!
            })

        // Any status other than 3, including null, enables the title; a status of 3 disables it.
        mSharedViewModel!!.remoteInputStatus.observe(
            this,
            Observer { remoteInputStatus: Int? ->
                binding!!.appBarAiTutorMain2.toolbarTitle
                    .setEnabled(null == remoteInputStatus || remoteInputStatus != 3)
            })

        binding!!.appBarAiTutorMain2.toolbarTitle.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                // Switching is ignored until a topic exists, on training pages and during voice
                // input; while the guide is pending, the click shows the guide instead.
                if (mSharedViewModel!!.topicParamMutableLiveData!!.getValue() == null) return
                if (isFromTraining()) return
                if (true == mSharedViewModel!!.isAudioInputting.getValue()) {
                    if (mainFragment != null) {
                        mainFragment!!.onCoverPageShow()
                    }
                    if (AppConfig.DEBUG) Loger.d(TAG, "语音输入中，不允许切换老师")
                    return
                }
                val needShowGuide = this@TopicActivity.needShowGuide()
                if (needShowGuide) {
                    initGuideView(needShowGuide)
                    return
                }

                // On releases newer than UPSIDE_DOWN_CAKE, the popup is posted 150 ms later
                // through AppMainHandler; older releases show it at once. needShowGuide is always
                // false here, because a true value has already returned above.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    AppMainHandler.postDelayed(Runnable {
                        showPopup(
                            needShowGuide
                        )
                    }, 150)
                } else {
                    showPopup(needShowGuide)
                }
            }
        })
    }

    /**
     * TRAINING and TRAINING_AFTER_NEW are the pages where teacher switching and the guide are
     * disabled.
     */
    private fun isFromTraining(): Boolean {
        return fromPageParams == AskPageReference.TRAINING.intValue()
                || fromPageParams == AskPageReference.TRAINING_AFTER_NEW.intValue()
    }


    /**
     * Training and MSG_RETELLING pages never show the guide. Otherwise the stored flag is read
     * with true as its default, so the guide stays due until setNeedShowGuide(false) stores false.
     * That happens on switcher dismissal, on either guide button, and in onDestroy.
     */
    private fun needShowGuide(): Boolean {
        if (this.isFromTraining()
            || fromPageParams == AskPageReference.MSG_RETELLING.intValue()
        ) {
            return false
        }
        val shareDataManager = ShareDataManager.getInstance()
        val result = shareDataManager.getBoolean(
            SP_GUIDE,
            true,
            2
        )
        return result
    }

    private fun setNeedShowGuide(need: Boolean) {
        val sharedDataManager =
            ShareDataManager.getInstance()
        sharedDataManager.put(
            SP_GUIDE,
            need, 2
        )
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Acts as a toggle: if the popup is open, it is dismissed and the method returns. Otherwise
     * the popup spans the width below the toolbar. When less than 115 dp is available, it wraps
     * its content with no background. Otherwise it fills the available height over an
     * Int.MIN_VALUE colour, which as an ARGB int is 0x80000000, a half-transparent black.
     */
    private fun showPopup(needShowGuide: Boolean) {
        if (popupWindow != null && popupWindow!!.isShowing()) {
            popupWindow!!.dismiss()
            popupWindow = null
            return
        }

        val availableHeight = getAvailableHeight(binding!!.appBarAiTutorMain2.toolbar)
        popupWindow = PopupWindow()
        val teacherSwitcherView = LayoutInflater.from(this)
            .inflate(R.layout.page_part_title_switch_teacher, null)

        popupWindow!!.setContentView(teacherSwitcherView)
        popupWindow!!.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        if (availableHeight < XesDensityUtils.dp2px(115f)) {
            popupWindow!!.setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            popupWindow!!.setBackgroundDrawable(null)
        } else {
            popupWindow!!.setHeight(availableHeight)
            popupWindow!!.setBackgroundDrawable(ColorDrawable(Int.MIN_VALUE))
        }
        popupWindow!!.setFocusable(true)
        popupWindow!!.setElevation(0.0f)
        popupWindow!!.setOutsideTouchable(false)
        popupWindow!!.showAsDropDown(binding!!.appBarAiTutorMain2.toolbar, 0, 0, Gravity.BOTTOM)
        // The up arrow marks the open state; the dismiss listener turns it back down.
        binding!!.appBarAiTutorMain2.toolbarTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_title_up,
            0
        )
        // A tap on the root view that the teacher cards do not consume closes the popup.
        teacherSwitcherView.setOnClickListener(View.OnClickListener {
            popupWindow!!.dismiss()
        })

        // Every close path ends here. It marks the guide seen, clears hasShowingPopLayer, redraws
        // the title from the current teacher and turns the arrow back down. It reads the
        // TopicParam with !!, which holds because the title click only opens the popup once a
        // TopicParam exists.
        popupWindow!!.setOnDismissListener(PopupWindow.OnDismissListener {
            setNeedShowGuide(false)
            mSharedViewModel!!.hasShowingPopLayer.setValue(false)
            onShowTeacherInfoInTitle(mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType)
            binding!!.appBarAiTutorMain2.toolbarTitle.setEnabled(true)
            binding!!.appBarAiTutorMain2.toolbarTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_title_down,
                0
            )
        })

        setPopupTeacherInfo(teacherSwitcherView, needShowGuide)

        // Highlights the teacher currently in the TopicParam; with no teacher set, neither card is
        // selected.
        val teacherParam: Int? = mSharedViewModel?.topicParamMutableLiveData?.value?.teacherType
        if (teacherParam != null) selectTeacherInPopup(teacherSwitcherView, teacherParam)
    }

    /**
     * Works as a toggle like showPopup. It shows a small popup below the end of the toolbar with
     * error correction and, depending on conversation data, sharing. The grey overlay flGrey stays
     * visible until the popup is dismissed.
     */
    private fun showToolbarSettingsPopup() {
        if (settingPopupWindow != null && settingPopupWindow!!.isShowing()) {
            settingPopupWindow!!.dismiss()
            settingPopupWindow = null
            return
        }
        val mContext: Context = this
        val settingPopupWindowView = LayoutInflater.from(mContext)
            .inflate(R.layout.menu_settings_pop, null)
        settingPopupWindow = PopupWindow(
            settingPopupWindowView,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        settingPopupWindow!!.setFocusable(true)
        settingPopupWindow!!.setElevation(0.0f)
        settingPopupWindow!!.setOutsideTouchable(false)
        settingPopupWindow!!.setContentView(settingPopupWindowView)

        val llMenuErrorCorrection =
            settingPopupWindowView.findViewById<LinearLayout>(R.id.llMenuErrorCorrection)
        val llMenuShare = settingPopupWindowView.findViewById<LinearLayout>(R.id.llMenuShare)
        val vLine = settingPopupWindowView.findViewById<View?>(R.id.vLine)

        // The shareType check below sets the final share visibility in both of its branches, so
        // this hiding for XIAO_ZHI is always overridden.
        if (mSharedViewModel?.conversationInfo?.value != null
            && mSharedViewModel?.conversationInfo?.value?.teacherType == TeacherType.XIAO_ZHI.intValue()
        ) {
            llMenuShare?.visibility = View.GONE
            vLine?.visibility = View.GONE
        }

        // 分享
        if (mSharedViewModel?.conversationInfo?.value?.shareType == 2) {
            llMenuShare?.visibility = View.VISIBLE
            vLine?.visibility = View.VISIBLE
        } else {
            llMenuShare?.visibility = View.GONE
            vLine?.visibility = View.GONE
            llMenuErrorCorrection.background = ContextCompat.getDrawable(mContext, R.drawable.shape_round_12_fffffff)
        }

        val popLocationVs = IntArray(2)
        getStatusBarHeight(mContext)
        if (binding != null && binding!!.appBarAiTutorMain2 != null && binding!!.appBarAiTutorMain2.toolbarSettings != null) {
            binding!!.appBarAiTutorMain2.toolbarSettings.getLocationOnScreen(popLocationVs)
        }
        val flGrey = binding?.appBarAiTutorMain2?.flGrey
        flGrey?.visibility = View.VISIBLE
        if (null != settingPopupWindow) {
            settingPopupWindow!!.showAsDropDown(
                binding!!.appBarAiTutorMain2.toolbar, 5, 10, (Gravity.END)
            )
        }

        // 纠错
        llMenuErrorCorrection.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                // Fixed evaluation values. feedback receives 9 for XIAO_ZHI and 8 for any other or
                // missing teacher.
                val params = EvaluateParams<String>()
                params.evaObj = 6
                params.objectType = "6"
                if (mSharedViewModel?.topicParamMutableLiveData?.value?.teacherType != null
                    && mSharedViewModel?.topicParamMutableLiveData?.value?.teacherType == TeacherType.XIAO_ZHI.intValue()
                ) {
                    viewModel?.feedback(9, params)
                } else {
                    viewModel?.feedback(8, params)
                }
                settingPopupWindow?.dismiss()
            }
        })

        // 分享
        llMenuShare.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                if (mainFragment != null) {
                    mainFragment!!.onCoverPageShow()
                    mainFragment!!.share()
                }
                settingPopupWindow?.dismiss()
            }
        })
        if (settingPopupWindow !== null) {
            // Hides the grey overlay whenever the settings popup closes, whatever closed it.
            settingPopupWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    val flGrey = binding?.appBarAiTutorMain2?.flGrey
                    flGrey?.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 when the resource is
     * not found.
     */
    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        val resourceId = context.getResources().getIdentifier(
            "status_bar_height",
            "dimen", "android"
        )
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    /**
     * Fills the two teacher cards by index. Position 0 is cl_medium, with the XIAO_SI avatar,
     * name, description and listener; position 1 is cl_right, with the XIAO_ZHI ones. The four
     * arrays must therefore keep the same order and length as cls. Cards are disabled while the
     * guide is due.
     */
    private fun setPopupTeacherInfo(teacherSwitcherView: View, needShowGuide: Boolean) {
        val cl_medium = teacherSwitcherView.findViewById<View?>(R.id.cl_medium)
        val cl_right = teacherSwitcherView.findViewById<View?>(R.id.cl_right)
        val cls = arrayOf<View?>(cl_medium, cl_right)

        val drawable_id = intArrayOf(R.drawable.icon_teach_xiaosi, R.drawable.icon_teach_xiaozhi)
        val teacher_name = intArrayOf(R.string.teacher_name_xiaosi, R.string.teacher_name_xiaozhi)
        val teacher_desc =
            intArrayOf(R.string.teacher_desc_xiaosi, R.string.teacher_desc_xiaozhi)

        val opraList: Array<OnUnDoubleClickListener> = arrayOf<OnUnDoubleClickListener>(
            object : OnUnDoubleClickListener() {
                public override fun onUnDoubleClick(v: View?) {
                    // Reports the outgoing session under XIAO_ZHI, stops any speech, and then
                    // switches to XIAO_SI.
                    endRecordSession(TeacherType.XIAO_ZHI.intValue())
                    stopVoice()
                    selectTeacherInPopup(teacherSwitcherView, TeacherType.XIAO_SI.intValue())
                    chooseTeacher(TeacherType.XIAO_SI.intValue())
                    popupWindow!!.dismiss()
                    popupWindow = null
                }
            },
            object : OnUnDoubleClickListener() {
                public override fun onUnDoubleClick(v: View?) {
                    stopVoice()

                    // A tourist is sent to login first and the popup stays open. delayGotoXiaozhi
                    // lets onLoginEvent finish this switch after a real login.
                    if (needJumpToLogin()) {
                        delayGotoXiaozhi = true
                        LoginEnter.openLoginByTourist(
                            this@TopicActivity,
                            false,
                            "游客登录账号并继续浏览"
                        )
                    } else {
                        endRecordSession(TeacherType.XIAO_SI.intValue())
                        selectTeacherInPopup(teacherSwitcherView, TeacherType.XIAO_ZHI.intValue())
                        chooseTeacher(TeacherType.XIAO_ZHI.intValue())
                        popupWindow!!.dismiss()
                        popupWindow = null
                    }
                }
            })
        var i = 0
        val cl_length = cls.size
        while (i < cl_length) {
            val item = cls[i]
            val ivTeacherAvatar = item!!.findViewById<ImageView>(R.id.iv_teacher_avatar)
            ivTeacherAvatar.setImageResource(drawable_id[i])

            val tvTeacherName = item.findViewById<TextView>(R.id.tv_teacher_name)
            tvTeacherName.setText(teacher_name[i])

            val tvTeacherDesc = item.findViewById<TextView>(R.id.tv_teacher_desc)
            tvTeacherDesc.setText(teacher_desc[i])

            item.setEnabled(!needShowGuide)

            item.setOnClickListener(opraList[i])
            i++
        }
    }

    /**
     * Pages other than SAMPLE require a real login for XIAO_ZHI, so this returns the tourist-login
     * state there. From SAMPLE it is always false.
     */
    private fun needJumpToLogin(): Boolean {
        if (intent.getIntExtra(
                "from",
                AskPageReference.DEFAULT.intValue()
            ) != AskPageReference.SAMPLE.intValue()
        ) {
            return AppBll.getInstance().isTouristLogin()
        } else {
            return false
        }
    }

    /**
     * Mirrors the flag into the shared view model so other observers see the guide state.
     */
    private fun changeGuideShowing(guideShow: Boolean) {
        isGuideShowing = guideShow
        mSharedViewModel!!.isGuideShowing.setValue(guideShow)
    }

    private fun startWordVoice(
        content: String?,
        msgUniqueId: String?,
        teacherType: Int,
        lang: String?
    ) {
        mTtsPresenter!!.startWordVoice(
            content,
            msgUniqueId,
            teacherType,
            true,
            QuestionLangReference.ZH.value(),
            0,
            null,
            this
        )
    }


    /**
     * Going to the background stops and frees the guide audio and dismisses the guide popup.
     * Coming back to the foreground only writes a log line.
     */
    private val activityFrontBackCallback =
        ActivityManager.ActivityFrontBackCallback { isForeground: Boolean ->
            if (!isForeground) {
                if (exoPlayer != null) {
                    exoPlayer!!.stop()
                    exoPlayer!!.release()
                    exoPlayer = null
                }
                if (guidePopupWindow != null) {
                    guidePopupWindow!!.dismiss()
                }
            } else {
                Log.d(TAG, ": ")
            }
        }

    /**
     * Shows the full-screen introduction guide. It picks the introduction entry for this device
     * type from NewAskAppConfig, plays its audio through ExoPlayer, darkens the status bar, and
     * shows a popup whose two buttons either open the video or close with a toast; both buttons
     * mark the guide seen. Dismissal restores the status bar colour and releases the player.
     * isGuideShowing and hasShowingPopLayer are set to true even when the binding check fails.
     */
    private fun initGuideView(needShowGuide: Boolean) {
        if (needShowGuide) {
            if (binding != null && binding!!.drawerLayout != null) {
                val mContext: Context = this
                val guideView = LayoutInflater.from(mContext)
                    .inflate(R.layout.pop_topic_introduction, null)
                guidePopupWindow =
                    PopupWindow(guideView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                guidePopupWindow!!.setFocusable(true)
                guidePopupWindow!!.setElevation(0.0f)
                guidePopupWindow!!.setOutsideTouchable(false)

                val introductionBtn = guideView.findViewById<TextView>(R.id.tvTopicIntroductionBtn)
                val introductionJump =
                    guideView.findViewById<TextView>(R.id.tvTopicIntroductionJump)
                var url: String? = ""
                var mp3Url: String? = ""
                var title: String? = ""

                val isPad = PadAdapterUtils.getPadAdapterRules()
                    .isPageSupportPad(mContext)
                val asset = NewAskAppConfig.getInstance().newConfigEntity
                if (asset != null && asset.resourceList != null && asset.resourceList!!.introductionList != null) {
                    // Pads use deviceType 2 and phones use 1. The first entry with resourceType
                    // question_answering and that deviceType is used, and url, mp3Url and title
                    // keep their initial values when none matches.
                    val resourceType = if (isPad) 2 else 1
                    val resultItem =
                        asset.resourceList!!.introductionList
                            .find { e: NewConfigEntity.Introduction? ->
                                Objects.equals(e!!.resourceType, "question_answering") && e.deviceType == resourceType
                            }
                    if (resultItem != null) {
                        mp3Url = resultItem.mp3Url
                        url = resultItem.videoUrl
                        title = resultItem.name
                    }
                }

                // A player is created when none exists. It is cleared after each release, so a
                // later guide view builds a new one.
                if (exoPlayer == null) {
                    exoPlayer = ExoPlayer.Builder(mContext).build()
                    val mediaItem = MediaItem.fromUri(mp3Url!!)
                    exoPlayer!!.setMediaItem(mediaItem)
                    exoPlayer!!.prepare()
                    exoPlayer!!.setPlayWhenReady(true)
                }

                guidePopupWindow!!.setBackgroundDrawable(ColorDrawable(Int.MIN_VALUE))
                // Same value as the popup's Int.MIN_VALUE background, so the status bar matches
                // the dimmed popup.
                getWindow().setStatusBarColor(Color.parseColor("#80000000"))
                // Restores the navigation and status bar colours, marks the guide seen, closes the
                // popup, and then opens the introduction video with its title in
                // AppAloneVideoActivity.
                introductionBtn.setOnClickListener(View.OnClickListener {
                    setNavigationColor(
                        resources.getColor(
                            R.color.ubiq_color_background,
                            getTheme()
                        )
                    )
                    XesBarUtils.setStatusBarColor(
                        this@TopicActivity, resources
                            .getColor(
                                BaseR.color.ubiq_color_background, null
                            )
                    )
                    setNeedShowGuide(false)
                    if (null != guidePopupWindow) guidePopupWindow!!.dismiss()
                    AppAloneVideoActivity.openAppAloneVideoActivity(
                        this@TopicActivity,
                        url,
                        title,
                        false
                    )
                })

                // Restores the same bar colours and marks the guide seen, but closes with a toast
                // instead of opening the video.
                introductionJump.setOnClickListener(View.OnClickListener {
                    setNavigationColor(
                        resources.getColor(
                            R.color.ubiq_color_background,
                            getTheme()
                        )
                    )
                    XesBarUtils.setStatusBarColor(
                        this@TopicActivity, resources
                            .getColor(
                                BaseR.color.ubiq_color_background, null
                            )
                    )
                    setNeedShowGuide(false)
                    if (null != guidePopupWindow) guidePopupWindow!!.dismiss()
                    ToastUtils.showToast(
                        context,
                        "在“个人中心”里可以查看详细的功能介绍"
                    )
                })

                // Runs for every way the guide closes, including the background callback, so the
                // audio never outlives the popup.
                guidePopupWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    public override fun onDismiss() {
                        getWindow().setStatusBarColor(
                            resources.getColor(
                                BaseR.color.ubiq_color_background,
                                null
                            )
                        )
                        if (exoPlayer != null) {
                            exoPlayer!!.stop()
                            exoPlayer!!.release()
                            exoPlayer = null
                        }
                    }
                })

                guidePopupWindow!!.setFocusable(true)
                guidePopupWindow!!.setElevation(0.0f)
                guidePopupWindow!!.setOutsideTouchable(false)
                // Posted to the drawer layout's message queue, so showAtLocation runs after the
                // current layout pass on an attached view.
                binding!!.drawerLayout.post(object : Runnable {
                    public override fun run() {
                        if (null != guidePopupWindow) {
                            guidePopupWindow!!.showAtLocation(
                                binding!!.drawerLayout,
                                Gravity.CENTER,
                                0,
                                0
                            )
                        }
                    }
                })
            }

            changeGuideShowing(true)
            mSharedViewModel!!.hasShowingPopLayer.setValue(true)
        }
    }

    /**
     * Selects exactly the card that matches teacherType; a type matching neither leaves both
     * unselected.
     */
    private fun selectTeacherInPopup(rootView: View, teacherType: Int) {
        val cl_medium = rootView.findViewById<View?>(R.id.cl_medium)
        val cl_right = rootView.findViewById<View?>(R.id.cl_right)
        cl_medium?.isSelected = teacherType == TeacherType.XIAO_SI.intValue()
        cl_right?.isSelected = teacherType == TeacherType.XIAO_ZHI.intValue()
    }

    /**
     * A null type hides the title and avatar. XIAO_ZHI shows its own name and avatar, and any
     * other value shows XIAO_SI's. Training pages keep the title enabled but show no arrow,
     * because their title clicks are ignored; other pages show the down arrow.
     */
    private fun onShowTeacherInfoInTitle(teacherType: Int?) {
        if (teacherType == null) {
            binding!!.appBarAiTutorMain2.toolbarTitle.setVisibility(View.GONE)
            binding!!.appBarAiTutorMain2.toolbarAvatar.setVisibility(View.GONE)
            return
        } else {
            binding!!.appBarAiTutorMain2.toolbarTitle.setVisibility(View.VISIBLE)
            binding!!.appBarAiTutorMain2.toolbarAvatar.setVisibility(View.VISIBLE)
        }
        if (teacherType == TeacherType.XIAO_ZHI.intValue()) {
            binding!!.appBarAiTutorMain2.toolbarTitle.setText(
                ResUtils.getString(
                    R.string.teacher_name_xiaozhi
                )
            )
            binding!!.appBarAiTutorMain2.toolbarAvatar.setImageResource(R.drawable.icon_teach_xiaozhi)
            binding!!.appBarAiTutorMain2.toolbarMore.setVisibility(View.VISIBLE)
        } else {
            binding!!.appBarAiTutorMain2.toolbarTitle.setText(
                ResUtils.getString(
                    R.string.teacher_name_xiaosi
                )
            )
            binding!!.appBarAiTutorMain2.toolbarAvatar.setImageResource(R.drawable.icon_teach_xiaosi)
            binding!!.appBarAiTutorMain2.toolbarMore.setVisibility(View.VISIBLE)
        }
        if (isFromTraining()) {
            binding!!.appBarAiTutorMain2.toolbarTitle.setEnabled(true)
            binding!!.appBarAiTutorMain2.toolbarTitle
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
        } else {
            binding!!.appBarAiTutorMain2.toolbarTitle
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_title_down,
                    0
                )
        }
    }

    /**
     * Writes the type into the existing TopicParam and conversation info objects without setValue,
     * so their observers are not notified by this step alone. inputPanelStatus gets 3 for XIAO_ZHI
     * without a conversation and 17 with one; for other teachers it gets 2 when retelling is
     * needed, else 3. Suggestions are cleared, the extension panel is closed, the fragment is
     * remounted and switchTeacher is called.
     */
    private fun chooseTeacher(teacherType: Int) {
        mSharedViewModel!!.topicParamMutableLiveData!!.getValue()!!
            .teacherType = teacherType
        if (mSharedViewModel?.conversationInfo?.getValue() != null) mSharedViewModel?.conversationInfo?.getValue()!!
            .teacherType = teacherType
        if (teacherType == TeacherType.XIAO_ZHI.intValue()) {
            if (mSharedViewModel!!.conversationInfo.getValue() == null) {
                mSharedViewModel!!.inputPanelStatus.setValue(3)
            } else {
                mSharedViewModel!!.inputPanelStatus.setValue(17)
            }
        } else {
            mSharedViewModel!!.inputPanelStatus.setValue(
                if (mSharedViewModel!!.isNeedRetell())
                    2
                else
                    3
            )
        }

        mSharedViewModel!!.inputSuggestions.setValue(null)
        mSharedViewModel!!.inputExtPanelVisible.setValue(false)

        // Remembers the choice as lastCreateConvTeacherType, except while retelling or on SAMPLE
        // pages. initParams reads this value as the default teacher.
        if (mSharedViewModel != null) {
            if (!mSharedViewModel!!.isRetelling() && mSharedViewModel!!.topicParamMutableLiveData?.value?.pageFrom != AskPageReference.SAMPLE.intValue()) {
                mSharedViewModel!!.lastCreateConvTeacherType = teacherType
            }
        }
        onShowMainData()
        if (mainFragment != null) {
            mainFragment!!.switchTeacher()
        }
    }

    /**
     * Uses the same background colour for the status bar and the navigation bar. The guide buttons
     * restore these colours after the guide has darkened them.
     */
    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        statusBarConfig.setStatusBarColor(R.color.ubiq_color_background)
        statusBarConfig.setEnableStatusBar(true)
        setNavigationColor(resources.getColor(R.color.ubiq_color_background, getTheme()))
        XesBarUtils.setStatusBarColor(
            this@TopicActivity, resources
                .getColor(
                    BaseR.color.ubiq_color_background, null
                )
        )
    }

    /**
     * Completes a deferred XIAO_ZHI switch after a real, non-tourist login: it picks the teacher,
     * redraws the title and closes the switcher. The flag is cleared on any such login, so a later
     * login does not switch again. Tourist logins and logouts leave the flag set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginActionEvent?) {
        if (event == null) {
            return
        }
        Loger.d(TAG, "登录发生改变.")
        if (event.isAlreadyLogin() && !AppBll.getInstance().isTouristLogin()) {
            if (delayGotoXiaozhi) {
                chooseTeacher(TeacherType.XIAO_ZHI.intValue())
                onShowTeacherInfoInTitle(TeacherType.XIAO_ZHI.intValue())
                popupWindow!!.dismiss()
                popupWindow = null
            }
            delayGotoXiaozhi = false
        }
    }

    /**
     * Only USER_CONFIG events matter here; they redraw the TTS icon from the presenter's auto-play
     * flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: MineEvent?) {
        if (event == null) {
            return
        }
        Loger.d(TAG, "登录发生改变.")
        if (event.what == MineEvent.USER_CONFIG) {
            refreshMenu()
        }
    }

    /**
     * 创建新的会话
     */
    fun createNewConv() {
        // Reports the current session and captures the language, question id, config and
        // conversation info from the old shared model. It then destroys that model and fetches a
        // fresh one. The launch intent is rewritten with the question id, image and content, so
        // initData, with convInfoParams and convIdParams cleared, takes the new-topic branch and
        // rebuilds the TopicParam from those extras.
        endRecordSession(null)

        val convInfo = mSharedViewModel?.questionLang
        val questionId: String? = mSharedViewModel!!.questionId
        val conversationConfigBean = mSharedViewModel!!.configBean.value
        val conversationInfo = mSharedViewModel!!.conversationInfo.value

        val imgUrl = conversationInfo?.imgUrl
        val content = conversationInfo?.question
        val subject = conversationInfo?.subject

        // Everything needed later has been read above, because the old model is destroyed here.
        mSharedViewModel!!.destroy(this)
        mSharedViewModel = null
        mSharedViewModel = ViewModelProvider(this).get(AskSharedViewModel::class.java)

        if (intent != null) {
            clearIntentExtras(intent)
            intent.putExtra("questionId", questionId)
            intent.putExtra("netUri", imgUrl)
            // The conversation's image URL goes into both the network and the local URI extra.
            intent.putExtra("localUri", imgUrl)
            intent.putExtra("topicContent", content)
            intent.putExtra("subject", subject as Serializable?)
        }
        // Removing the fragment and nulling the field makes onShowMainData, called from initData,
        // mount a fresh fragment.
        if (mainFragment != null) {
            supportFragmentManager.beginTransaction().remove(mainFragment!!)
                .commitAllowingStateLoss()
            mainFragment = null
        }
        // The carried-over config switches to the RETELL question source for the new conversation.
        conversationConfigBean!!.questionSource = AskQuestionFromType.RETELL.intValue()
        mSharedViewModel!!.configBean.setValue(conversationConfigBean)
        // The title stays disabled and presentationMode 3 is set. initTeacherSwitcher then
        // attaches title observers to the new model.
        mSharedViewModel!!.titleBarEnable.setValue(false)
        mSharedViewModel!!.presentationMode.setValue(3)

        convInfoParams = null
        convIdParams = null
        initTeacherSwitcher()
        initData(null, convInfo)
        val param = mSharedViewModel!!.topicParamMutableLiveData?.value
        // Changed on the object initData has just published, after its observers were notified.
        param?.pageFrom = AskPageReference.REITERATE.intValue()
        // Posts a HistoryChangedEvent on the default bus.
        EventBus.getDefault().post(HistoryChangedEvent())
    }

    private fun clearIntentExtras(intent: Intent?) {
        if (intent != null) {
            intent.extras!!.clear()
            val keys = intent.extras!!.keySet()
            for (key in keys) {
                intent.removeExtra(key)
            }
        }
    }

    /**
     * Retries only the existing-conversation path, which needs a non-empty convIdParams and a psId
     * on convInfoParams; history is then requested again with mTeacherParams. Every other case,
     * including a new topic, ends with the internal-error toast.
     */
    override fun retryMainData() {
        if (!TextUtils.isEmpty(convIdParams)) {
            if (convInfoParams != null && !TextUtils.isEmpty(convInfoParams!!.psId)) {
                viewModel!!.requestConversationHistoryRecords(convInfoParams!!.psId, mTeacherParams)
                return
            }
        }
        XesToastUtils.showToast("内部错误，请退出重试")
    }

    private fun initTest() {
    }

    /**
     * Required by IAskTtsStatusView; this screen takes no action on message status updates.
     */
    override fun onRefreshMessageStatus(
        chatMessage: AskMessage?,
        msgId: String?,
        fullUpdate: Boolean,
        payload: String?
    ) {
    }

    companion object {
        private const val TAG = "TopicActivity"
        /**
         * ShareDataManager key for the guide-due flag, read by needShowGuide and written by
         * setNeedShowGuide.
         */
        const val SP_GUIDE: String = "sp_guide_shown_"
        const val SP_GUIDE_TIPS: String = "sp_guide_tips"
    }
}
