/*
 * Hosts TopicXiaolaiExplainFragment in its container. onCreate first fills the activity-scoped
 * AskSharedViewModel with a math conversation config and a matching TopicParam, and only then
 * creates the fragment, so both values are set before it exists. The conversation id comes from
 * the "conversationID" extra, then from the psId of the "conversationInfo" parcelable, and finally
 * falls back to an empty string.
 */
package com.elbevio.ubiqask.modules.topic.ui.xiaolai

import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.elbevio.ubiqask.basechat.config.bean.ConversationConfigBean
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.AskQuestionFromType
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.domain.TopicParam
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel

class TopicTestActivity : AppCompatActivity() {

    private var mSharedViewModel: AskSharedViewModel? = null
    private var convInfoParams: AskSimpleConvInfo? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_test)
        mSharedViewModel = ViewModelProvider(this)[AskSharedViewModel::class.java]
        var bizId = intent.getStringExtra("conversationID")
        convInfoParams = intent.getParcelableExtra("conversationInfo")

        // Runs on every creation, including recreation, unlike the fragment transaction below.
        initConfig()
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment instead.
        if (savedInstanceState == null) {
            if (TextUtils.isEmpty(bizId)) {
                bizId = convInfoParams?.psId
            }
            // commitNow adds the fragment synchronously, so it is attached by the time onCreate
            // returns.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, TopicXiaolaiExplainFragment.newInstance(bizId ?: ""))
                .commitNow()
        }
    }

    private fun initConfig() {
        val configBeanX = ConversationConfigBean("math").apply {
            menuType = 0
            isGroupChat = false
            supportTTS = true
            supportWS = false
            supportContentTheme = false
            supportKeyboardExt = false
            supportVoiceInput = true
            supportGroupChat = false
            // The page origin comes from the "from" extra and defaults to
            // AskPageReference.DEFAULT.
            val pageFrom = intent.getIntExtra("from", AskPageReference.DEFAULT.intValue())
            questionSource = AskQuestionFromType.DEFAULT.intValue()
            this.pageFrom = pageFrom
        }
        // The non-null assertion depends on onCreate having set the view model before calling this
        // method.
        mSharedViewModel!!.configBean.value = configBeanX
        val topicParam = TopicParam().apply {
            pageFrom = configBeanX.pageFrom
        }
        // pageFrom is copied from the config so both shared values agree; the nullable LiveData is
        // asserted non-null here.
        mSharedViewModel!!.topicParamMutableLiveData!!.value = topicParam
    }
}
