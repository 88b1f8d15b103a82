/*
 * Shows the detail of one feedback message. The message id and type come from intent extras, and a
 * JSON push payload, when present, overrides both. The view model then loads the detail, and the
 * messageInfo observer fills the page. The question content, question info and jump-to-topic
 * sections are shown or hidden depending on the loaded data, and the jump button opens topic
 * creation with the loaded session id and subject.
 */
package com.elbevio.ubiqask.modules.main.home.message

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.activity.viewModels

import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.main.home.message.bean.MsgDetailPushDataBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityMessageDetailBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.utils.AskJumpUtils
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesBarUtils

class MessageDetailActivity : BaseMainActivity() {
    private lateinit var binding: ActivityMessageDetailBinding
    private val viewModel: MessageListModel by viewModels()
    var fbid = ""
    var type = 3
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If the extra is missing, calling toString on the null value gives the text "null", and
        // that text is what gets passed to the request.
        fbid = intent.getStringExtra("fbid").toString()
        type = intent.getIntExtra("type",3)
        var extraKeyJsonParam = intent.getStringExtra("extrakey_jsonparam")
        // The push payload takes priority: its fbid and type replace the ones read from the plain
        // extras.
        if(extraKeyJsonParam != null){
            val msgDetailData = GsonUtils.fromJson(extraKeyJsonParam,MsgDetailPushDataBean::class.java)
            fbid = msgDetailData.fbid
            type = msgDetailData.type
        }
        // Click listeners and the observer are set up first, and initData then triggers the load
        // whose result the observer renders.
        initView()
        initViewModel()
        initData()
    }

    private fun initView() {
        binding.ivBack.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
               this@MessageDetailActivity.finish()
            }

        })

        binding.tvMsgDetailGoToTopic.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View?) {
               // Both arguments are read from the current messageInfo value, so they are null if
               // the detail has not loaded yet.
               AskJumpUtils.jumpToCreateTopic2(mContext, viewModel.messageInfo.value?.sessionId,viewModel.messageInfo.value?.questionInfo?.subject)
            }

        })
    }

    private fun initViewModel() {
        viewModel.messageInfo.observe(this) {
            binding.ivMsgDetailProcessedDetail.text = it.processedDetail
            binding.ivMsgDetailTime.text = it.processedAt
            binding.ivMsgDetailQuestionType.text = it.feedbackType
            // When the content is empty, the content row and its divider are hidden. On pages that
            // support the pad layout, the type row's bottom margin is also set to zero so no gap
            // is left below it. The safe calls are needed because these two views exist only in
            // some layout variants.
            if(it.content.isNotEmpty()){
                binding.ivMsgDetailQuestionContent.text = it.content
            }else{
                binding.llDetailQuestionContent?.visibility = View.GONE
                binding.vDetailQuestionContent?.visibility = View.GONE
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
                    val layoutParams = binding.llMsgDetailQuestionType.layoutParams as LinearLayout.LayoutParams
                    layoutParams.bottomMargin = 0
                    binding.llMsgDetailQuestionType.layoutParams = layoutParams
                }
            }
            // These sections are only ever made visible here and never hidden, so their hidden
            // state comes from the layout.
            if(it.hasQuestionInfo){
                binding.llMsgDetailQuestionInfomation.visibility = View.VISIBLE
                binding.tvMsgDetailQuestionInfo.setText(it.questionInfo.content,false,LatexTextUtils.preLatexHandlerFunc)
            }
            if(it.hasJumpButton){
                binding.llMsgDetailGoToTopic.visibility = View.VISIBLE
                binding.tvMsgDetailGoToTopic.visibility = View.VISIBLE
            }

        }

    }

    private fun initData() {
        viewModel.getMsgDetail(fbid,type)
    }

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        XesBarUtils.setStatusBarColor(this,resources.getColor(R.color.transparent,null))
        //状态栏常亮，不可更改
        statusBarConfig.isEnableStatusBar = true
        statusBarConfig.statusBarColor = R.color.transparent
        setNavigationColor(resources.getColor(R.color.transparent, theme))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    /**
     * Returning null means this page supplies no page-status view, and retryMainData below does
     * nothing.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun retryMainData() {

    }
}
