/*
 * Binds voice timbre rows, each with a name and a Lottie view that acts as a play indicator.
 * isSelect drives the background, colour and bold text. Within a selected row, isClick decides
 * between a looping playback animation and a static play icon. Every bind resets animation, icon,
 * padding and typeface, so recycled rows show no state left over from another item.
 */
package com.elbevio.ubiqask.modules.main.home.personalizedexplanation.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.personalizedexplanation.Timbre
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.base.BaseApplication
import com.evrirex.lib.frameutils.screen.XesDensityUtils

class PersonalTimberAdapter(data: MutableList<Timbre>?) :
    BaseQuickAdapter<Timbre, BaseViewHolder>(R.layout.item_personal_timber_layout,data){
    companion object {
        val TAG: String =  "PersonalTimberAdapter"
    }
    override fun convert(helper: BaseViewHolder, item: Timbre) {
        helper.setText(R.id.tvItemPersonal,item.name)
        val lottieAnimation = helper.getView<LottieAnimationView>(R.id.lottie_audio)
        val textView = helper.getViewOrNull<TextView>(R.id.tvItemPersonal)
        if (item.isSelect){
            helper.setBackgroundResource(R.id.llItemPersonal,R.drawable.shap_ruond_personalquestion_e8e8ff)
            helper.setTextColor(R.id.tvItemPersonal,BaseApplication.getContext().resources.getColor(
                R.color.ubiq_color_main, null))
            // The loop starts only when the row is selected, isClick is true and the view is not
            // already animating. Every other selected case cancels any animation and shows the
            // static play icon.
            if (!lottieAnimation.isAnimating && item.isClick) {
                lottieAnimation.setImageAssetsFolder("lottie/images")
                lottieAnimation.setAnimation("lottie/audio_tts_xiaolai_play.json")
                lottieAnimation.repeatCount = LottieDrawable.INFINITE
                lottieAnimation.playAnimation()
                // The animation gets 4 dp padding and the static icon 6 dp. Each state sets its
                // own padding so a reused view never keeps the other state's inset.
                val padding = XesDensityUtils.dp2px(4f)
                lottieAnimation.setPadding(padding, padding, padding, padding)
            }else{
                lottieAnimation.cancelAnimation()
                lottieAnimation.setImageResource(R.drawable.ic_tts_voice_play)
                val padding = XesDensityUtils.dp2px(6f)
                lottieAnimation.setPadding(padding, padding, padding, padding)
            }
            textView?.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD) // 加粗
        }else{
            helper.setBackgroundResource(R.id.llItemPersonal,R.drawable.shap_ruond_personalquestion_ffffff)
            helper.setTextColor(R.id.tvItemPersonal,BaseApplication.getContext().resources.getColor(
                R.color.ubiq_color_text_important, null))

            // Unselected rows always stop the animation and restore the icon, normal typeface and
            // 6 dp padding. A recycled view that was playing would otherwise keep looping on a row
            // that is not selected.
            lottieAnimation.cancelAnimation()
            lottieAnimation.setImageResource(R.drawable.ic_tts_voice_play)
            textView?.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            val padding = XesDensityUtils.dp2px(6f)
            lottieAnimation.setPadding(padding, padding, padding, padding)

        }

    }

}
