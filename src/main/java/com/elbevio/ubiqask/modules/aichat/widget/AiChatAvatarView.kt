/*
 * Shows an assistant avatar whose look follows a speaking status. setAvatarStatus shows and plays
 * a Lottie indicator only for THINKING and hides and stops it otherwise. It then always passes the
 * same status to setAvatarPagStatus, which loads a matching PAG asset into the avatar view and
 * plays it. The binding inflates lazily, attaching its layout to this view on first access.
 */
package com.elbevio.ubiqask.modules.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus
import com.elbevio.ubiqask.modules.main.home.chatdot.ChatDotFragment
import com.elbevio.ubiqask.modules.main.home.chatdot.SimpleChatDotFragment
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetAiChatAvatarBinding
import com.evrirex.lib.log.Loger
import org.libpag.PAGFile

class AiChatAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as parent adds the child views here the first time binding is read,
     * which in this class is the first setAvatarStatus call.
     */
    private val binding: WidgetAiChatAvatarBinding by lazy { WidgetAiChatAvatarBinding.inflate(LayoutInflater.from(context), this@AiChatAvatarView) }

    fun setAvatarStatus(status: SimpleSpeakStatus) {
        try {
            // IDLE, SPEAKING and any other status all hide and stop the indicator; THINKING is the
            // only case that shows it.
            when (status) {
                SimpleSpeakStatus.IDLE -> {
                    binding.lottieSpeakerStatus.visibility = View.INVISIBLE
                    binding.lottieSpeakerStatus.cancelAnimation()
                }
                SimpleSpeakStatus.SPEAKING -> {
                    binding.lottieSpeakerStatus.visibility = View.INVISIBLE
                    binding.lottieSpeakerStatus.cancelAnimation()
                }
                SimpleSpeakStatus.THINKING -> {
                    binding.lottieSpeakerStatus.visibility = View.VISIBLE
                    binding.lottieSpeakerStatus.playAnimation()
                }
                else -> {
                    binding.lottieSpeakerStatus.visibility = View.INVISIBLE
                    binding.lottieSpeakerStatus.cancelAnimation()
                }
            }
        } catch (e: Exception) {
            Log.e(ChatDotFragment.TAG, "refreshSpeakStatus: ", e)
        }
        setAvatarPagStatus(status)
    }

    private fun setAvatarPagStatus(status: SimpleSpeakStatus) {
        Loger.d(SimpleChatDotFragment.TAG, "real AvatarStatus: $status")
        // For example, IDLE falls into the else branch and loads the normal avatar animation.
        val pagPath = when (status) {
            SimpleSpeakStatus.THINKING -> "pag/xiaosi_avatar_thinking.pag"
            SimpleSpeakStatus.SPEAKING -> "pag/xiaosi_avatar_speaking.pag"
            else -> "pag/xiaosi_avatar_normal.pag"
        }
        // The asset is reloaded on every call, even when the status has not changed; the nullable
        // result is assigned unchanged.
        val pagFile: PAGFile? = PAGFile.Load(resources.assets, pagPath)
        binding.ivAvatar.let {
            it.composition = pagFile
            // In libpag a repeat count of 0 loops the animation until another composition replaces
            // it.
            it.setRepeatCount(0)
            it.play()
        }
    }
}
