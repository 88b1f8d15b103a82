/*
 * Landscape screen that loads a conversation by the "csId" intent extra and shows it in
 * LandTopicXiaolaiExplainFragment. onCreate creates the activity-scoped view models, then writes
 * the conversation config into the shared one, and only then inflates the layout and requests
 * history through VideoTopicViewModel. When the base class calls onShowMainData, the activity
 * builds a TopicParam from the shared conversation info and swaps in the main fragment. The time
 * between onStart and onStop is reported as a quit event. EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.elbevio.ubiqask.modules.topic.ui.xiaolaipad

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.config.bean.ConversationConfigBean
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.AskQuestionFromType
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityAiAskVideoMainLandBinding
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
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LandVideoTopicActivity : BaseMainActivity(), IAskTtsStatusView {

    private var mViewModel: VideoTopicViewModel? = null
    private var convIdParams: String? = null
    private var mSharedViewModel: AskSharedViewModel? = null
    private var binding: ActivityAiAskVideoMainLandBinding? = null
    /**
     * Read from the "from" extra in initConfig, which must run before onShowMainData unwraps it
     * with !!.
     */
    var pageFrom: Int? = null

    private var mainFragment: LandTopicXiaolaiExplainFragment? = null

    /**
     * Zero means no timing span is open. logConvEnd reports only when this is non-zero and then
     * resets it.
     */
    var logStartPageTime: Long = 0

    override fun isPageForeground(): Boolean {
        return lifecycle.currentState === Lifecycle.State.RESUMED
    }

    private var mTtsPresenter: TTSPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        volumeControlStream = AudioManager.STREAM_MUSIC
        mSharedViewModel = ViewModelProvider(this).get(AskSharedViewModel::class.java)
        mViewModel = ViewModelProvider(this).get(VideoTopicViewModel::class.java)
        // Both view models come from ViewModelProvider(this), so the instance passed here is the
        // same shared instance the fragments and logConvEnd get for this activity.
        mViewModel?.init(this, mSharedViewModel!!)
        initParams()
        EventBus.getDefault().register(this)
        initConfig()
        mTtsPresenter = TTSPresenter.getInstance()

        binding = ActivityAiAskVideoMainLandBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // onStart runs right after onCreate and sets this value again.
        logStartPageTime = System.currentTimeMillis()
        initView()
        initData(savedInstanceState)
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Throws unless onShowMainData has already created mainFragment and that fragment returns a
     * non-null chat fragment.
     */
    private fun getChatFragment(): PadTopicXiaolaiChatFragment {
        return mainFragment!!.getChatFragment()!!
    }


    private fun initParams() {
        val intent = intent

        // No "csId" extra leaves this null, and initData then shows an error instead of requesting.
        convIdParams = intent.getStringExtra("csId")
    }

    private fun initConfig() {
        // Builds the conversation config for subject "math". Voice input is the only feature
        // turned on; TTS, WS, themes, keyboard extensions and group chat are off.
        val bean = ConversationConfigBean("math")
        bean.menuType = 0
        bean.isGroupChat = false
        bean.supportTTS = false
        bean.supportWS = false
        bean.supportContentTheme = false
        bean.supportKeyboardExt = false
        bean.supportVoiceInput = true
        bean.supportGroupChat = false
        // Falls back to AskPageReference.DEFAULT when no "from" extra was passed.
        pageFrom = intent.getIntExtra("from", AskPageReference.DEFAULT.intValue())
        bean.questionSource = AskQuestionFromType.DEFAULT.intValue()
        bean.pageFrom = pageFrom!!

        mSharedViewModel!!.configBean.value = bean
    }

    private fun initView() {
        initMainObserver(mViewModel!!.loadState)
    }

    override fun onShowMainData() {
        super.onShowMainData()

        val messageBean = mSharedViewModel?.conversationInfo?.value
        // When no conversation info is present, no TopicParam is posted, but the main fragment is
        // still shown.
        if (messageBean != null) {
            val param = TopicParam()
            param.pageFrom = pageFrom!!
            param.setTopicContent(messageBean.question)
            param.setPsId(messageBean.psId)
            param.setQuestionId(messageBean.questionId)
            param.setPsId(messageBean.psId)
            param.teacherType = TeacherType.XIAO_ZHI.intValue()
            // Leaves topicType at TopicParam's own value when the message has no type.
            if (messageBean.type != null) {
                param.topicType = messageBean.type.toInt()
            }

            mSharedViewModel!!.getTopicParamMutableLiveData()!!.value = param
        }
        // Reuses the same fragment on repeated calls. commitAllowingStateLoss lets the replace go
        // through even after the state has been saved.
        if (mainFragment == null) {
            mainFragment = LandTopicXiaolaiExplainFragment()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_content_main, mainFragment!!)
            .commitAllowingStateLoss()
    }

    private fun initData(savedInstanceState: Bundle?) {
        // The login check comes first. If the user is not logged in or the token is empty, the
        // user is logged out and the activity finishes before any request is made.
        if (!AppBll.getInstance().isAlreadyLogin || TextUtils.isEmpty(UserBll.getInstance().talToken)) {
            XesToastUtils.showToast(ResUtils.getString(R.string.login_token_empty))
            AppBll.getInstance().loginOut(LogOutBroadcast.TYPE_TOKEN_EMPTY, "登录态校验失败")
            finish()
            return
        }

        if (TextUtils.isEmpty(convIdParams)) {
            XesToastUtils.showToast("内部错误，请退出重试")
        } else {
            mViewModel?.requestConversationHistoryRecords(convIdParams!!)
        }
        // The watermark is added even when the conversation id is missing.
        addWaterMark(binding!!.drawerLayout)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every sticky event on the default bus, not only the ones this activity posted.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
        mTtsPresenter?.apply {
            stopVoice()
            destroy()
        }
    }

    fun logConvEnd() {
        // The zero guard stops a second report until onStart opens a new span.
        if (logStartPageTime == 0L) {
            return
        }
        val viewModel = ViewModelProvider(this).get(
            AskSharedViewModel::class.java
        )
        val map = JSONObject()
        map.put("sessionId", viewModel.csId)
        Loger.d(
            TAG,
            "csId = " + viewModel.csId + System.currentTimeMillis() + " " + logStartPageTime + " "
        )
        // study_time is in whole seconds through integer division. For example, a start at
        // 1,000,000 ms and a stop at 1,125,500 ms give 125.
        map.put("study_time", (System.currentTimeMillis() - logStartPageTime) / 1000)
        SensorsDataUtils.trackByClick("jz_aq_xiaolai_quit", map)
        logStartPageTime = 0
    }

    override fun onStart() {
        super.onStart()
        logStartPageTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        logConvEnd()
    }

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        // Makes the status bar transparent and gives the navigation bar the app background color.
        statusBarConfig.statusBarColor = R.color.transparent
        statusBarConfig.isEnableStatusBar = true
        setNavigationColor(
            resources.getColor(R.color.ubiq_color_background, getTheme()))

        XesBarUtils.setStatusBarColor(this,
            resources.getColor(com.evrirex.parentsmeeting.base.R.color.transparent, null))
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return binding?.clBaseStatusPage
    }

    override fun retryMainData() {
        // Guards retry against an absent conversation id, as initData does.
        if (TextUtils.isEmpty(convIdParams)) {
            XesToastUtils.showToast("内部错误，请退出重试")
            return
        }
        mViewModel?.requestConversationHistoryRecords(convIdParams!!)
    }

    override fun onRefreshMessageStatus(
        chatMessage: AskMessage?,
        msgId: String?,
        fullUpdate: Boolean,
        payload: String?
    ) {

    }
}
