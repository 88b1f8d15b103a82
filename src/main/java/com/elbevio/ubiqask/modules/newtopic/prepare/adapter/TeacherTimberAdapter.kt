/*
 * Lists teacher voice options (VoiceType), highlights the selected one, and gives each row a
 * Lottie view that shows either a looping playback animation or a static play icon. Two flags
 * drive each row. selected is single-choice and set through setSelectedPosition. isClick is set on
 * every row by setStarTimberPosition and cleared by setFinishTimberPosition. Only a row that is
 * both selected and isClick animates, with 4dp padding. Every other row shows the static icon with
 * 6dp padding. Each public method ends by redrawing the whole list, so the flags take effect on
 * the next bind.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.adapter

import android.graphics.Typeface
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.domain.VoiceType
import com.evrirex.common.base.BaseApplication
import com.evrirex.lib.frameutils.screen.XesDensityUtils

/**
 * 老师音色选项Adapter
 */
class TeacherTimberAdapter(data: MutableList<VoiceType>) :
    BaseQuickAdapter<VoiceType, BaseViewHolder>(R.layout.item_personal_timber_layout, data) {
    companion object {
        val TAG: String = TeacherTimberAdapter::class.java.simpleName
    }

    /**
     * Written by setSelectedPosition and by convert whenever it binds a selected row.
     */
    var currentSelected: VoiceType? = null

    //音色图标
    override fun convert(helper: BaseViewHolder, item: VoiceType) {
        helper.setText(R.id.tvItemPersonal, item.name)
        // getView is used, so the row layout must contain lottie_audio.
        val lottie = helper.getView<LottieAnimationView>(R.id.lottie_audio)
        val tvName = helper.getViewOrNull<TextView>(R.id.tvItemPersonal)
        if (item.selected) {
            currentSelected = item
            helper.setBackgroundResource(
                R.id.llItemPersonal,
                R.drawable.shap_ruond_personalquestion_e8e8ff
            )
            val color =
                BaseApplication.getContext().resources.getColor(R.color.ubiq_color_main, null)
            helper.setTextColor(R.id.tvItemPersonal, color)
            // Skipped while the view is already animating, so a redraw does not restart the loop.
            // A selected, clicked row that is already animating keeps its current state, padding
            // included.
            if (!lottie.isAnimating && item.isClick) {
                // The image folder is set before the animation file, so the image assets the
                // animation refers to are loaded from lottie/images.
                lottie.setImageAssetsFolder("lottie/images")
                lottie.setAnimation("lottie/audio_tts_xiaolai_play.json")
                // The animation loops until a later bind of this view calls cancelAnimation.
                lottie.repeatCount = LottieDrawable.INFINITE
                lottie.playAnimation()
                lottie.setPadding(
                    XesDensityUtils.dp2px(4f),
                    XesDensityUtils.dp2px(4f),
                    XesDensityUtils.dp2px(4f),
                    XesDensityUtils.dp2px(4f)
                )
            } else if (!item.isClick) {
                // The row is selected but isClick is false, so the animation stops and the static
                // icon returns.
                lottie.cancelAnimation()
                lottie.setImageResource(R.drawable.ic_tts_voice_play)
                lottie.setPadding(
                    XesDensityUtils.dp2px(6f),
                    XesDensityUtils.dp2px(6f),
                    XesDensityUtils.dp2px(6f),
                    XesDensityUtils.dp2px(6f)
                )
            }
            tvName?.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        } else {
            helper.setBackgroundResource(
                R.id.llItemPersonal,
                R.drawable.shap_ruond_personalquestion_ffffff
            )
            val color = BaseApplication.getContext()
                .resources
                .getColor(R.color.ubiq_color_text_important, null)
            helper.setTextColor(R.id.tvItemPersonal, color)
            // Unselected rows always stop any animation. This also covers a recycled view that was
            // animating for another item.
            lottie.cancelAnimation()
            lottie.setImageResource(R.drawable.ic_tts_voice_play)
            tvName?.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            lottie.setPadding(
                XesDensityUtils.dp2px(6f),
                XesDensityUtils.dp2px(6f),
                XesDensityUtils.dp2px(6f),
                XesDensityUtils.dp2px(6f)
            )
        }
    }

    /**
     * Called once per setSelectedPosition call whose position matches an index, before the list is
     * redrawn.
     */
    var selectedLister: (() -> Unit?)? = null

    /**
     * 将所有项标记为点击状态，选中项随后播放动画
     */
    fun setStarTimberPosition() {
        // Every row is marked, not just the selected one. In convert only the selected row reacts
        // by starting the animation.
        for (index in 0 until data.size) {
            data[index].isClick = true
        }
        notifyDataSetChanged()
    }

    /**
     * Clears isClick on all rows, so on the redraw the selected row stops its animation and shows
     * the static icon.
     */
    fun setFinishTimberPosition() {
        for (index in 0 until data.size) {
            data[index].isClick = false
        }
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        // Example: position 0 in a list of three selects only the first voice. An out-of-range
        // position clears every selected flag and leaves currentSelected and the listener
        // untouched.
        for (index in data.indices) {
            data[index].selected = (position == index)
            if (position == index) {
                currentSelected = data[index]
                selectedLister?.invoke()
            }
        }
        notifyDataSetChanged()
    }
}
