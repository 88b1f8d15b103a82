/*
 * Binds a chat row for one step of a step-by-step answer. convert picks a layout-specific text
 * size and a heading that names the step, plus the question when the conversation holds more than
 * one solution. It then wires a Lottie icon that reads the message aloud. Taps pass through
 * onToolbarVoiceClick, handleVoiceButtonClick and handleVoiceClick. These refuse while the stream
 * is still arriving, while volume is low or while voice input runs, and otherwise send tts_start
 * or tts_stop to mListener. Playback state comes from uiExt.voiceStatus on the message, and
 * updateVoiceShow turns it into a looping or paused animation.
 */
package com.elbevio.ubiqask.modules.topic.viewprovider.xiaolaichat

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskTextMessageProvider
import com.elbevio.ubiqask.basechat.domain.ref.VoiceStatus
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.elbevio.ubiqask.modules.utils.VibratorUtils
import com.evrirex.common.config.AppConfig
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger

/**
 * 小来一步一步的回答
 */
open class XiaolaiStepMessageProvider : BaseAskTextMessageProvider<AskMessage>() {

    companion object {
        private const val TAG = "XiaolaiStepMessageProvider"
    }

    private var isFullInited = false
    /**
     * Holds the audio icon of the row bound most recently. Each showTTSFun call replaces it, so
     * one provider instance keeps only the last row's view here.
     */
    protected var lottieView: LottieAnimationView? = null

    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_XIAOLAI_STEP.intValue()
    }

    /**
     * Pages that support the pad layout use the row without an avatar. The same check picks the
     * larger text size in convert.
     */
    override val layoutId: Int get() {
        return if (PadAdapterUtils.getPadAdapterRules()
                .isPageSupportPad(context)
        ) R.layout.item_data_xiaolai_step_audio_without_avatar else R.layout.item_data_xiaolai_step_audio
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // With empty-content support on, a row leaving the screen is collapsed, so its recycled
        // view starts hidden until convert decides again.
        if (isSupportEmptyContent()) {
            showEmptyContentCard(holder, null)
            isFullInited = false
        }
    }

    fun getSizeOfNullableCollection(collection: Collection<Any?>?): Int {
        // A null collection counts as zero, so a missing solution list gives the single-part
        // heading.
        return collection?.size ?: 0
    }


    /**
     * 处理问题卡片
     */
    override fun convert(helper: BaseViewHolder, data: AskMessage) {
        // Any exception while binding is logged instead of thrown, leaving the row as far as
        // binding got. The stack trace is printed only in debug builds.
        try {
            if (isSupportEmptyContent() && isCardEmpty(data)) {
                showEmptyContentCard(helper, data)
                isFullInited = false
                return
            }
            // The base class binds first. The row is then made visible again because a recycled
            // view may have been collapsed as empty.
            super.convert(helper, data)
            hideEmptyContentCard(helper, data)

            helper.setVisible(R.id.item_view, true)

            val askSharedViewModel =
                getSharedViewModel(helper.itemView.context)
            val solutionDTOList =
                askSharedViewModel?.conversationInfo?.value?.solutionListDTO
            // With more than one solution the heading names both question and step: questionIndex
            // 2 and stepIndex 3 fill the multi-part string with "2" and "3". With one solution or
            // none, only the step index is used.
            val des =
                if (getSizeOfNullableCollection(solutionDTOList) > 1) {
                    context.getString(
                        R.string.message_xiaolai_step_multi_part,
                        data.questionIndex.toString(),
                        data.stepIndex.toString()
                    )
                } else {
                    context.getString(
                        R.string.message_xiaolai_step_only_one_part,
                        data.stepIndex.toString()
                    )
                }
                
            // 设置内容文字大小，平板使用20dp，手机使用15dp
            val tvContent = helper.getView<TextView>(R.id.tv_content)
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                // The dp value is converted to pixels here and passed with the px unit, so the
                // system does not scale it a second time.
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, XesDensityUtils.dp2px(20f).toFloat())
            } else {
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, XesDensityUtils.dp2px(15f).toFloat())
            }
            
            setContentText(helper, data, des, true)
            showTTSFun(helper, data, true)
        } catch (e: Exception) {
            if (AppConfig.DEBUG) {
                e.printStackTrace()
            }
            logConvertException(TAG, e)
        }
    }

    /**
     * context must be non-null here. While the answer is still streaming, a tap only shows a toast
     * and nothing plays or stops.
     */
    fun onToolbarVoiceClick(context: Context?, item: AskMessage) {
        // 数据接收中
        if (item.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_RECEIVERING) {
            XesToastUtils.showToast("正在接收数据中")
            return
        }
        handleVoiceButtonClick(context!!, item)
    }

    /**
     * 展示朗读
     *
     * @param data
     * @param visible 是否显示朗读
     */
    fun showTTSFun(helper: BaseViewHolder?, data: AskMessage, visible: Boolean) {
        // Every bind sets a fresh click listener that captures this data, so a recycled icon
        // always acts on the message it now shows.
        lottieView = helper?.getView<LottieAnimationView>(R.id.lottie_audio)
        // 朗读动画
        if (lottieView != null) {
            if (visible) {
                updateVoiceShow(lottieView, data.uiExt.voiceStatus)
                // 朗读
                lottieView!!.setOnClickListener(object : OnUnDoubleClickListener() {
                    override fun onUnDoubleClick(v: View) {
                        onToolbarVoiceClick(v.context, data)
                    }
                })
            } else {
                lottieView!!.setVisibility(View.GONE)
            }
        }
    }

    fun updateVoiceShow(lottieAnimationView: LottieAnimationView?, @VoiceStatus status: Int) {
        if (lottieAnimationView == null) {
            return
        }
        // 4：正在播放
        if (status == 4) {
            // Skipping when already animating keeps repeated binds during playback from reloading
            // and restarting the loop.
            if (!lottieAnimationView.isAnimating) {
                lottieAnimationView.setImageAssetsFolder("lottie/images")
                lottieAnimationView.setAnimation("lottie/audio_tts_xiaolai_play.json")
                lottieAnimationView.repeatCount = ValueAnimator.INFINITE
                lottieAnimationView.playAnimation()
                Loger.d(TAG, "updateVoiceShow $this VOICE_STATUS_PLAYING  开始播放======  ")
            }
        } else {
            // Any status other than playing pauses the animation and holds it on one fixed frame.
            lottieAnimationView.pauseAnimation()
            lottieAnimationView.setFrame(25)
            Loger.d(
                TAG,
                "updateVoiceShow $this VOICE_STATUS_STOP  收到暂停、停止播放======================  "
            )
        }
    }

    /**
     * 判断当前item是否是正在播放tts
     *
     * @param data
     *
     * @return true, 正在播放，false未播放
     */
    private fun isItemPlaying(data: AskMessage): Boolean {
        return data.uiExt.voiceStatus == 4
    }

    /**
     * 处理 tts 按钮点击事件：控制本地播放和停止播放
     */
    private fun handleVoiceButtonClick(context: Context, item: AskMessage) {
        // Vibration comes first, so every tap that reaches here gives feedback even when a guard
        // below rejects it.
        VibratorUtils.vibrateFeedback(context)
        // 音量太低时给出提示 （如果正在播放，允许停止）
        if (!isItemPlaying(item) && TTSPresenter.getSystemVolume(context) < 0.05f) {
            XesToastUtils.showToast(ResUtils.getString(R.string.toast_low_volume))
            return
        }

        // Starting playback is refused while voice input is active. The shared view model must
        // exist here, and the hint toast appears only in debug builds.
        if (!isItemPlaying(item) && (getSharedViewModel(context)?.isAudioInputting!!.value == true)) {
            if (AppConfig.DEBUG) {
                XesToastUtils.showToast("请等待语音输入完毕")
            }
            return
        } else {
            handleVoiceClick(item)
        }
    }

    /**
     * 处理 tts 播放、停止
     *
     */
    private fun handleVoiceClick(item: AskMessage) {
        // The provider does not play audio itself. It only sends tts_stop or tts_start to
        // mListener, and nothing happens when no listener is set.
        if (isItemPlaying(item)) {
            mListener?.onItemChildClickListener("tts_stop", item)
        } else {
            mListener?.onItemChildClickListener("tts_start", item)
        }
    }

    // 是否支持隐藏内容为空的Item
    override fun isSupportEmptyContent(): Boolean {
        // Returning false keeps convert and onViewDetachedFromWindow from collapsing rows in this
        // class; a subclass must override it to enable that.
        return false
    }

    override fun isCardEmpty(data: AskMessage): Boolean {
        return TextUtils.isEmpty(data.content)
    }

    fun hideEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setVisible(R.id.item_view, true)
    }

    override fun showEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        // setGone removes the row from layout, so an empty card takes no space, unlike an
        // invisible one.
        helper.setGone(R.id.item_view, true)
    }

}
