/*
 * Shows a dialog where the user edits a short share title and then sends a WeChat mini-program
 * message whose thumbnail is a snapshot of a rendered card. On creation it reads the classroom
 * type, content and session id from the arguments, requests the share config, and observes it to
 * fill in the mini-program type, user name, path and title. The draft title is mirrored into the
 * activity-scoped NewTopicSharedViewModel, so it is restored when the dialog opens again and
 * cleared once a share is sent. On share, the text is stored first, then the card is drawn into a
 * bitmap after a short delay, compressed, and sent to WeChat.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garrora.smart.lib.take.camera.utils.DpUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.DialogNewtopicShareBinding
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomType
import com.elbevio.ubiqask.modules.newtopic.utils.setTextBold
import com.elbevio.ubiqask.modules.topic.AskLogConstants
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.base.BaseDialogFragment
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.ToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.framework.config.AppSDkInfo
import com.evrirex.lib.framework.config.SDKInfo
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.share.business.XesShareBll
import org.json.JSONObject
import org.scilab.forge.jlatexmath.core.AjLatexMath

class TopicShareDialog : BaseDialogFragment<DialogNewtopicShareBinding>() {

    /**
     * Fragment-scoped; supplies shareConfigInfoLivedata and getConfigInfo.
     */
    private val viewModel: TopicShareDialogViewModel by viewModels()
    /**
     * Activity-scoped, so shareContext, shareId and waitShareState outlive this dialog.
     */
    private val shareActivityViewModel: NewTopicSharedViewModel by activityViewModels()
    private var onShareConfigChangedListener: OnShareConfigChangedListener? = null
    /**
     * Stores the title at click time; the delayed render runnable reads it later.
     */
    private var editTxt: String = ""

    companion object {
        fun newInstance(): TopicShareDialog {
            return TopicShareDialog()
        }
    }

    /**
     * Starting value only; the config observer replaces it whenever config.miniprogramType is
     * non-null.
     */
    private var miniprogramType: Int = if (SDKInfo.isDebug) {
        2
    } else {
        0
    }
    /**
     * Replaced by config.userName when the config supplies one.
     */
    private var userName: String = "YOUR_MINI_PROGRAM_USERNAME"
    /**
     * Stays empty until a config with a non-null path arrives.
     */
    private var path: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataUtils.trackByShow("jz_cs_card_pageloading")
        // The caller must supply type, content and sessionId, because they are force-unwrapped at
        // the share click and at getConfigInfo.
        val type = arguments?.getInt("type")
        val content = arguments?.getString("content")
        var sessionId = arguments?.getString("sessionId")
        val intValue = ClassroomType.XIAO_SI.intValue()
        // Only the XIAO_SI value picks the first avatar and title; any other value, including a
        // missing type, falls to the else branch.
        if (type == intValue) {
            viewBinding.ivAvatar.setImageResource(R.drawable.ic_topic_share_dialog_xiaosi)
            viewBinding.tvTitle.text = "小思解题超神速！喊同学一起学"
        } else {
            viewBinding.ivAvatar.setImageResource(R.drawable.ic_topic_share_dialog_xiaozhi)
            viewBinding.tvTitle.text = "小智解题超神速！喊同学一起学！"
        }
        viewBinding.tvTitle.typeface = resources.getFont(R.font.dongfadakai)
        viewBinding.tvCancel.setOnClickListener {
            dismissPage()
        }
        val etTxt = viewBinding.etTxt
        // Updates the counter after each edit, e.g. five characters show "5/20".
        etTxt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val length = s?.length
                viewBinding.tvNum.text = "$length/20"
            }

        })
        // Copies every edit into shareContext, which keeps the draft in the activity-scoped model.
        viewBinding.etTxt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                shareActivityViewModel.shareContext = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Runs after both watchers are attached, so restoring the draft also refreshes the counter
        // and writes the same text back into shareContext.
        shareActivityViewModel.shareContext?.let {
            viewBinding.etTxt.setText(it)
        }
        // The share itself happens asynchronously inside getThumbData; the click tracking below
        // runs at once, without waiting for it.
        viewBinding.tvShare.setOnClickListener {
            editTxt = viewBinding.etTxt.text.toString()
            getThumbData(type!!, content!!)
            val properties = JSONObject()
            properties.put("share_id", viewModel.shareConfigInfoLivedata?.value?.shareId)
            properties.put(
                "subject",
                AskLogConstants.getTrackSubject(shareActivityViewModel.classroomInfo.value?.subject ?: 0)
            )
            var teacherType = "xiaozhi"
            var pageSource = "xz_classroom"
            // The teacher type and page source default to xiaozhi; only a XIAO_SI classroom
            // switches both.
            shareActivityViewModel.classroomInfo.value?.apply {
                if (this.classroomType == ClassroomType.XIAO_SI.intValue()) {
                    teacherType = "xiaosi"
                    pageSource = "xs_classroom"
                }
            }
            properties.put(
                "teacher_type",
                teacherType
            )
            properties.put("page_source", pageSource)
            SensorsDataUtils.trackByClick("jz_cs_sharetitle_complete_click", properties)
        }
        // For each non-null config, null fields keep their previous values, and shareText replaces
        // the title that serves as the fallback message title.
        viewModel.shareConfigInfoLivedata.observe(this) { config ->
            if (config == null) return@observe
            onShareConfigChangedListener?.onShareConfigChanged(config.shareId)
            config.miniprogramType?.let {
                miniprogramType = it
            }
            config.userName?.let {
                userName = it
            }
            config.path?.let {
                path = it
            }
            config.shareText?.let {
                viewBinding.tvTitle.text = it
            }
            shareActivityViewModel.shareId = config.shareId
        }
        // Requested after the observer is attached, so the result is always handled.
        viewModel.getConfigInfo(type!!, sessionId!!)

    }

    private fun dismissPage(hasJumpOut: Boolean = false) {
        if (!hasJumpOut) {
            dismiss()
        } else {
            dismiss()
        }
    }

    fun interface OnShareConfigChangedListener {
        fun onShareConfigChanged(sharedId: String?)
    }

    /**
     * Fills the avatar, title and rich-text content of the views inside flThumb, then snapshots
     * flThumb as the share thumbnail.
     */
    private fun getThumbData(type: Int, content: String) {
        val flThumb = viewBinding.flThumb
        val ivAvatar = flThumb.findViewById<ImageView>(R.id.iv_avatar)
        val tvTitle = flThumb.findViewById<TextView>(R.id.tv_title)
        val tvContent = flThumb.findViewById<XesRichTextView>(R.id.tv_content)
        tvTitle.typeface = resources.getFont(R.font.dongfadakai)
        if (type == ClassroomType.XIAO_SI.intValue()) {
            ivAvatar.setImageResource(R.drawable.ic_topic_share_dialog_xiaosi)
            tvTitle.text = "小思课堂"
        } else {
            ivAvatar.setImageResource(R.drawable.ic_topic_share_dialog_xiaozhi)
            tvTitle.text = "小智课堂"
        }
        // The LaTeX renderer is initialised lazily, only when no paint exists yet.
        if (AjLatexMath.getPaint() == null) {
            AjLatexMath.init(BaseApplication.getContext())
        }
        AjLatexMath.setColor(-0XE5E5E6)
        tvContent.fitWidthUpper = 1f
        tvContent.setMaxContentWidth(DpUtils.dp2px(305))
        tvContent.setTableViewCreator(XesRichTextViewHelper.tableCreator)
        // The content goes through the LaTeX pre-handler and is limited to 305dp wide before it is
        // made bold.
        tvContent.setText(content, false, LatexTextUtils.preLatexHandlerFunc)
        tvContent.setTextBold()
        // Render the thumbnail after layout, then share it
        AppMainHandler.postDelayed(Runnable {
            val bitmap = Bitmap.createBitmap(
                flThumb.width,
                flThumb.height,
                Bitmap.Config.RGB_565
            )
            // Draws the laid-out card into the bitmap. RGB_565 has no alpha channel, so any
            // transparent areas lose their transparency.
            flThumb.draw(Canvas(bitmap))
            // The compressed bytes become the message thumbData.
            val bs = XesShareBll.compressImageLimitSize(bitmap)
            shareMiniProgramToWeiXin(editTxt, bs)
        }, 100)
    }

    /**
     * Builds the mini-program request for a WeChat chat session, falling back to the dialog title
     * when the typed title is empty.
     */
    private fun shareMiniProgramToWeiXin(title: String, data: ByteArray) {
        val iwxapi = WXAPIFactory.createWXAPI(
            ContextManager.getContext(),
            AppSDkInfo.getWxAppId()
        )
        // Shows a toast and returns without touching waitShareState or shareContext, so the draft
        // survives.
        if (!iwxapi.isWXAppInstalled) {
            ToastUtils.showToast("请安装微信后尝试")
            return
        }
        // Marks that a share is pending and drops the draft before the request leaves.
        shareActivityViewModel.waitShareState = true
        shareActivityViewModel.shareContext = null
        val wxObject = WXMiniProgramObject()
        wxObject.webpageUrl = " "
        wxObject.miniprogramType = miniprogramType
        wxObject.userName = userName
        wxObject.path = path
        wxObject.withShareTicket = false
        val message = WXMediaMessage(wxObject)
        message.thumbData = data
        message.title = if (TextUtils.isEmpty(title)) viewBinding.tvTitle.text.toString() else title
        val req = SendMessageToWX.Req()
        // Millisecond time keeps the transaction id distinct between sends.
        req.transaction = "miniProgram:" + System.currentTimeMillis()
        req.message = message
        req.scene = SendMessageToWX.Req.WXSceneSession
        iwxapi.sendReq(req)
    }

    /**
     * Passing null detaches the current listener.
     */
    fun setOnShareConfigChangedListener(listener: OnShareConfigChangedListener?) {
        this.onShareConfigChangedListener = listener
    }
}
