/*
 * Shows a screen that greets the signed-in user by name, explains in styled text where to
 * continue, and then closes, either directly or after launching a WeChat mini program. onCreate
 * sets up transparent bars and inset padding, wires three buttons and finally builds the message.
 * The close and mini-program paths both call updateHintFlag before finish, while the no-hint
 * toggle only flips its own selected state.
 */
package com.elbevio.ubiqask.modules.main.home.teacherexit

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.elbevio.ubiqask.modules.base.BaseActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityTeacherExitBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.business.UserBll
import com.evrirex.common.util.ToastUtils
import com.evrirex.lib.framework.config.AppSDkInfo

class TeacherExitActivity : BaseActivity() {

    val viewBinding by lazy {
        ActivityTeacherExitBinding.inflate(LayoutInflater.from(this))
    }

    val viewModel by viewModels<TeacherExitViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the status bar is transparent, the root is padded by the system bar insets so
        // content stays out from under the bars; returning the insets unchanged lets child views
        // still receive them.
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        setContentView(viewBinding.root)
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        setNavigationColor(resources.getColor(R.color.transparent, theme))

        viewBinding.tvClose.setOnClickListener {
            viewModel.updateHintFlag()
            finish()
        }
        viewBinding.tvJumpTeacherApp.setOnClickListener {
            val api = WXAPIFactory.createWXAPI(this, AppSDkInfo.getWxAppId())
            // If WeChat is missing, the user gets a toast and the screen stays open, with no flag
            // update.
            if (!api.isWXAppInstalled) {
                ToastUtils.showToast("请安装微信后尝试")
                return@setOnClickListener
            }
            val req = WXLaunchMiniProgram.Req().apply {
                userName = "YOUR_MINI_PROGRAM_ID"
                miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                path = "/pages/index/index?from=jzax"
            }
            // The return value of sendReq is not checked, so the flag is updated and the screen
            // finished whether or not the request went through.
            api.sendReq(req)
            viewModel.updateHintFlag()
            finish()
        }

        viewBinding.tvNoHint.setOnClickListener {
            it.isSelected = !it.isSelected
        }


        setTvContent()
    }

    private fun setTvContent() {
        val userInfo = UserBll.getInstance().myUserInfoEntity
        // Prefers the teacher name when teacherDetail is set, otherwise uses the student name; a
        // missing user, school info or name yields an empty string, so the greeting begins with
        // the suffix alone.
        val teacherName = userInfo?.schoolUserInfo?.run {
            if (teacherDetail != null) teacherDetail?.teacherName else studentDetail?.studentName
        } ?: ""


        val sb = SpannableStringBuilder()
        val line1 = teacherName + "老师您好～"
        sb.append(line1)
        // sb is empty before line1, so this bolds the range 0 until line1.length.
        builderAppendBold(sb, sb.length - line1.length, sb.length)
        sb.append("\n\n" + getString(R.string.teacher_exit_content1))
        builderAppend(sb, "星河学堂老师版")
        sb.append(getString(R.string.teacher_exit_content2))
        builderAppend(sb, "星河学堂老师版小程序")
        sb.append(getString(R.string.teacher_exit_content3))
        builderAppend(sb, "星河学堂老师版APP")
        sb.append(getString(R.string.teacher_exit_content4))

        viewBinding.tvContent.text = sb
    }

    /**
     * Appends tag and styles exactly that range bold and underlined: if sb held 20 chars and tag
     * has 6, both spans cover 20 to 26. With INCLUSIVE_EXCLUSIVE, text appended later falls
     * outside the spans, so the plain strings that follow stay unstyled.
     */
    private fun builderAppend(sb: SpannableStringBuilder, tag: String) {
        sb.append(tag)
        val spannableItem = UnderlineSpan()
        builderAppendBold(sb, sb.length - tag.length, sb.length)
        sb.setSpan(spannableItem, sb.length - tag.length, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    private fun builderAppendBold(sb: SpannableStringBuilder, start: Int, end: Int) {
        val spannableStyle = StyleSpan(Typeface.BOLD)
        sb.setSpan(spannableStyle, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

}
