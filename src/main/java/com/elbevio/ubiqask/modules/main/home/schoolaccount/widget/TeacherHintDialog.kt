/*
 * A centred dialog telling teachers that their features have moved, with the app and mini program
 * names in bold. The left button closes the dialog and then runs the listener set through
 * setKnowListener. The right button opens a WeChat mini program through the WeChat open SDK. If
 * WeChat is missing, it shows a toast instead. The right button never dismisses the dialog itself.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.widget

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.elbevio.ubiqask.modules.metahome.databinding.DialogToTeacherHintBinding
import com.evrirex.common.base.BaseDialogFragment
import com.evrirex.common.util.ToastUtils
import com.evrirex.lib.framework.config.AppSDkInfo
import com.evrirex.lib.framework.config.SDKInfo

class TeacherHintDialog : BaseDialogFragment<DialogToTeacherHintBinding>(), View.OnClickListener {


    /**
     * A plain field, not saved in the arguments, so it is lost if the fragment is recreated and
     * must be set again.
     */
    private var leftListener: (() -> Unit)? = null

    companion object {
        fun newInstance(): TeacherHintDialog {
            val args = Bundle()
            val fragment = TeacherHintDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getWindowAnimations(): Int {
        return android.R.style.Animation_Dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closing.
        viewBinding.tvLeft.setOnClickListener {
            dismiss()
            leftListener?.invoke()
        }
        viewBinding.tvRight.setOnClickListener {
            // A new API handle is created on every tap, using the app's WeChat id.
            val api: IWXAPI = WXAPIFactory.createWXAPI(
                context, AppSDkInfo.getWxAppId()
            )
            // Without WeChat the dialog stays open and only the toast appears.
            if (!api.isWXAppInstalled) {
                ToastUtils.showToast("请安装微信后尝试")
                return@setOnClickListener
            }
            val isDebug = SDKInfo.isDebug
            // Always targets the release build of the mini program.
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID"
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        }
        bindContent()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    /**
     * Must be called before the left button is tapped. Otherwise the tap only dismisses the
     * dialog.
     */
    fun setKnowListener(listener: () -> Unit) {
        this.leftListener = listener
    }

    /**
     * Builds the message as alternating plain and bold pieces. Order matters, because
     * builderAppend makes bold only the text appended last.
     */
    private fun bindContent() {
        val text =
            SpannableStringBuilder("老师您好！启明学伴的老师功能，已迁移至：").apply {
                builderAppend(this, "启明学伴老师版")
                append("。当前小程序中的老师功能，预计在10月份下线，推荐您前往")
                builderAppend(this, "启明学伴老师版小程序")
                append("，或在应用商店搜索并下载")
                builderAppend(this, "启明学伴老师版APP")
                append("。")
            }
        viewBinding.content1.text = text
    }

    /**
     * Makes bold the last tag.length characters, which is exactly the text just appended. For
     * example, after the 20-character opening and a 7-character tag, the span is 20 to 27. Its
     * exclusive end keeps the text appended later from turning bold.
     */
    fun builderAppend(builder: SpannableStringBuilder, tag: String) {
        builder.append(tag)
        builder.setSpan(
            StyleSpan(Typeface.BOLD),
            builder.length - tag.length,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

}
