/*
 * Hosts a fullscreen conversation page that loads one conversation's history and shows it in a
 * TopicXiaolaiExplainFragment. In onCreate the two view models are created and linked first, then
 * the "csId" and "from" extras are read and the conversation config is published. After that the
 * layout is inflated, and a history request is made only if the user is logged in. When the main
 * data is shown, onShowMainData turns the shared conversation info into a TopicParam and attaches
 * the fragment. A settings popup offers an error-correction entry, and dialogs emitted by
 * evaluateParamsLD are shown as feedback dialogs. Time on the page is measured from onStart and
 * reported at most once per visible period.
 */
package com.elbevio.ubiqask.modules.topic.ui.xiaolai

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.config.bean.ConversationConfigBean
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.dialog.FeedBackDialogFragment
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.AskQuestionFromType
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityAiAskVideoMainBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.TopicParam
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.topic.viewmodel.VideoTopicViewModel
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.login.LogOutBroadcast
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class VideoTopicActivity : BaseMainActivity(), IAskTtsStatusView {

    private var convIdParams: String? = null // 会话参数
    private var mSharedViewModel: AskSharedViewModel? = null
    private var mViewModel: VideoTopicViewModel? = null
    private var binding: ActivityAiAskVideoMainBinding? = null
    override fun getContext(): Context {
        return this
    }

    /**
     * Returns true only in RESUMED, so the page is not treated as foreground while merely STARTED
     * or PAUSED.
     */
    override fun isPageForeground(): Boolean {
        return lifecycle.currentState == Lifecycle.State.RESUMED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A window feature must be requested before setContentView, which happens further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The hardware volume keys then adjust the music stream while this page is in front.
        val volumeControlStream: Int = AudioManager.STREAM_MUSIC
        setVolumeControlStream(volumeControlStream)
        mSharedViewModel = ViewModelProvider(this)[AskSharedViewModel::class.java]
        mViewModel = ViewModelProvider(this)[VideoTopicViewModel::class.java]
        // Both view models come from this activity's ViewModelProvider, so they are the same
        // instances that logConvEnd and the fragments later look up.
        mViewModel!!.init(context, mSharedViewModel!!)
        // This must run before initData, which reads convIdParams.
        initParams()
        EventBus.getDefault().register(this)
        // This sets pageFrom, which onShowMainData later dereferences with !!, so it must run
        // before any main data is shown.
        initConfig()
        mTtsPresenter = TTSPresenter.getInstance()
        binding = ActivityAiAskVideoMainBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        initToolbar()
        initView()
        initData(savedInstanceState)
        initObserver()
    }

    private fun initObserver() {
        mViewModel?.run {
            // Each new value of evaluateParamsLD adds a new feedback dialog, paired with the
            // shared questionId. A null value adds nothing. commitAllowingStateLoss lets this run
            // even after the state has been saved.
            this.evaluateParamsLD?.observe(this@VideoTopicActivity, {
                run {
                    mViewModel?.evaluateParamsLD?.run {
                        this.value?.let {
                            val feedBackDialogFragment =
                                FeedBackDialogFragment.newInstance(
                                    it,
                                    mSharedViewModel?.questionId
                                )
                            supportFragmentManager.beginTransaction().add(
                                feedBackDialogFragment,
                                "feedback_dialog"
                            ).commitAllowingStateLoss()
                        }
                    }
                }
            })
        }
    }

    private fun initParams() {
        // This is null when the extra is absent. initData and retryMainData both check for that
        // case.
        convIdParams = intent.getStringExtra("csId")
    }

    private fun initConfig() {
        // Of the support flags set here, only voice input is enabled.
        val conversationConfigBean = ConversationConfigBean("math").apply {
            menuType = 0
            isGroupChat = false
            supportTTS = false
            supportWS = false
            supportContentTheme = false
            supportKeyboardExt = false
            supportVoiceInput = true
            supportGroupChat = false
        }
        // If the "from" extra is missing, it falls back to AskPageReference.DEFAULT.
        pageFrom = intent.getIntExtra("from", AskPageReference.DEFAULT.intValue())
        conversationConfigBean.questionSource = AskQuestionFromType.DEFAULT.intValue()
        conversationConfigBean.pageFrom = pageFrom!!
        // The config reaches observers of the shared view model through this LiveData assignment.
        mSharedViewModel!!.configBean.value = conversationConfigBean
    }


    private fun initView() {
        initMainObserver(mViewModel!!.loadState)
        initInputView()
    }

    override fun onShowMainData() {
        super.onShowMainData()
        // If conversationInfo has no value, no TopicParam is published, but the fragment is still
        // attached below.
        val value = mSharedViewModel?.conversationInfo?.value
        if (value != null) {
            TopicParam().apply {
                pageFrom = this@VideoTopicActivity.pageFrom!!
                topicContent = value.question
                psId = value.psId
                questionId = value.questionId
                psId = value.psId
                teacherType = TeacherType.XIAO_ZHI.intValue()
                // topicType is set only when the conversation has a type. Otherwise TopicParam
                // keeps its own default.
                if (value.type != null) {
                    topicType = value.type!!.toInt()
                }
                mSharedViewModel!!.topicParamMutableLiveData!!.value = this
            }
        }
        // The same fragment instance is reused when main data is shown again, and replace swaps it
        // into fl_content_main.
        if (mainFragment == null) {
            mainFragment = TopicXiaolaiExplainFragment()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_content_main, mainFragment!!).commitAllowingStateLoss()
    }


    private fun initData(savedInstanceState: Bundle?) {
        // Both a logged-in flag and a non-empty token are required. Failing either one logs the
        // user out and closes the page.
        if (AppBll.getInstance().isAlreadyLogin
            && !TextUtils.isEmpty(UserBll.getInstance().getTalToken())
        ) {
            // convIdParams comes from the "csId" extra. If it is missing, an error is shown, as
            // retryMainData does.
            if (TextUtils.isEmpty(convIdParams)) {
                XesToastUtils.showToast("内部错误，请退出重试")
            } else {
                mViewModel!!.requestConversationHistoryRecords(convIdParams!!)
            }
            // The watermark is added in the logged-in branch even when csId is empty.
            addWaterMark(binding!!.drawerLayout)
        } else {
            XesToastUtils.showToast(ResUtils.getString(R.string.login_token_empty))
            AppBll.getInstance().loginOut(
                LogOutBroadcast.TYPE_TOKEN_EMPTY,
                "登录态校验失败"
            )
            finish()
        }

    }

    private var mainFragment: TopicXiaolaiExplainFragment? = null
    override fun onDestroy() {
        super.onDestroy()
        // This clears every sticky event on the default bus, not only events posted for this page.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
        // Playback is stopped before the presenter is destroyed.
        mTtsPresenter?.stopVoice()
        mTtsPresenter?.destroy()
    }


    private fun initInputView() {
    }

    var pageFrom: Int? = null
    /**
     * A value of 0 means the current period has already been reported. Any other value is the
     * start time in milliseconds.
     */
    var logStartPageTime = 0L
    private var settingPopupWindow: PopupWindow? = null
    private fun initToolbar() {
        binding!!.toolbar.setTitle("")
        binding!!.toolbarTitle.text = resources.getString(R.string.teacher_name_xiaozhi)
        // onStart runs after onCreate and overwrites this value, so the period actually begins
        // there.
        logStartPageTime = System.currentTimeMillis()
        binding!!.toolbarMenu.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Reporting here resets the start time to 0, so the onStop that follows finish
                // reports nothing more.
                logConvEnd()
                finish()
            }
        })
        binding!!.toolbarSettings.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                showToolbarSettingsPopup()
            }
        })
    }

    private fun logConvEnd() {
        // 已上报过则不再重复上报
        if (logStartPageTime == 0L) {
            return
        }
        val viewModel = ViewModelProvider(this).get(
            AskSharedViewModel::class.java
        )
        val jsonObject = JSONObject()
        jsonObject.put("sessionId", viewModel.csId)
        Loger.d(
            BaseMainActivity.TAG,
            "csId = " + viewModel.csId + "${System.currentTimeMillis()} ${logStartPageTime} "
        )
        // The duration is whole seconds by integer division. For example, 125,800 ms gives 125.
        jsonObject.put(
            "study_time",
            (System.currentTimeMillis() - logStartPageTime)
                .div(1000)
        )
        SensorsDataUtils.trackByClick("jz_aq_xiaolai_quit", jsonObject)
        // This reset is what stops a later onStop from reporting the same period again.
        logStartPageTime = 0L
    }

    override fun onStart() {
        super.onStart()
        // Each return to the visible state starts a new period, so every start/stop cycle is
        // reported separately.
        logStartPageTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        logConvEnd()
    }


    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        statusBarConfig.setStatusBarColor(R.color.ubiq_color_background)
        statusBarConfig.setEnableStatusBar(true)
        setNavigationColor(resources.getColor(R.color.ubiq_color_background, theme))
        XesBarUtils.setStatusBarColor(
            this, resources.getColor(com.evrirex.parentsmeeting.base.R.color.ubiq_color_background, null)
        )
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return binding?.clBaseStatusPage
    }

    /**
     * This is the retry path from the status page. It refuses an empty conversation id, as
     * initData does.
     */
    override fun retryMainData() {
        if (TextUtils.isEmpty(convIdParams)) {
            XesToastUtils.showToast("内部错误，请退出重试")
            return
        }
        mViewModel!!.requestConversationHistoryRecords(convIdParams!!)
    }

    private var mTtsPresenter: TTSPresenter? = null

    override fun onRefreshMessageStatus(
        chatMessage: AskMessage?,
        msgId: String?,
        fullUpdate: Boolean,
        payload: String?
    ) {
    }


    private fun showToolbarSettingsPopup() {
        // A second tap on the settings button while the popup is open closes it instead of opening
        // another one.
        if (null != settingPopupWindow && settingPopupWindow!!.isShowing) {
            settingPopupWindow!!.dismiss()
            settingPopupWindow = null
            return
        }
        val popView: View = LayoutInflater.from(context).inflate(
            R.layout.menu_settings_pop, null
        )
        settingPopupWindow = PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        settingPopupWindow!!.isFocusable = true
        settingPopupWindow!!.elevation = 0.0f

        settingPopupWindow!!.isOutsideTouchable = false
        settingPopupWindow!!.contentView = popView
        val llMenuErrorCorrection = popView.findViewById<LinearLayout>(R.id.llMenuErrorCorrection)
        val llMenuShare = popView.findViewById<LinearLayout>(R.id.llMenuShare)
        val vLine = popView.findViewById<View>(R.id.vLine)
        // Only the error-correction entry is left visible, so it gets the fully rounded background
        // set below.
        llMenuShare.visibility = View.GONE
        vLine.visibility = View.GONE

        llMenuErrorCorrection.background = ContextCompat.getDrawable(
            this@VideoTopicActivity,
            R.drawable.shape_round_12_fffffff
        )
        val location = IntArray(2)
        binding?.toolbarSettings?.getLocationOnScreen(location)
        // The grey overlay stays visible while the popup is open. The dismiss listener hides it
        // again on every kind of dismissal.
        binding?.flGrey?.visibility = View.VISIBLE
        // The popup drops down below the settings button, aligned to its end edge and shifted by
        // -30 and 10 pixels.
        settingPopupWindow?.showAsDropDown(binding?.toolbarSettings, -30, 10, Gravity.END)
        llMenuErrorCorrection.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                val evaluateParams = EvaluateParams<String>()
                evaluateParams.psId = mSharedViewModel?.psId
                // The feedback request carries only the shared psId. Any dialog that results is
                // shown through the evaluateParamsLD observer.
                mViewModel?.feedbackStep(10,evaluateParams)
                settingPopupWindow?.dismiss()
            }
        })
        settingPopupWindow?.setOnDismissListener {
            binding?.flGrey?.visibility = View.GONE
        }
    }

}
