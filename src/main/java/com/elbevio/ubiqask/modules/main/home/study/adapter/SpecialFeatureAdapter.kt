/*
 * Binds each special-feature bean to a list row: title and subtitle text, a Glide-loaded cover and
 * a tag badge. When isHome is set and the pad rules support the page, the subtitle's end margin
 * alternates by position. The layout's own margin is cached on the view so it can be restored.
 */
package com.elbevio.ubiqask.modules.main.home.study.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.study.bean.SpecialFeatureBean
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils

class SpecialFeatureAdapter :
    BaseQuickAdapter<SpecialFeatureBean, BaseViewHolder>(R.layout.layout_special_feature_item) {

    /**
     * Set by the owner before binding; false skips the margin logic entirely.
     */
    var isHome: Boolean = false

    override fun convert(holder: BaseViewHolder, item: SpecialFeatureBean) {
        holder.setText(R.id.tvTitle, item.topicName)
        holder.setText(R.id.tvContext, item.subTitle)

        val img = holder.getView<ImageView>(R.id.iv)
        Glide.with(context)
            .load(item.coverImage)
            .into(img)

        if (isHome && PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            val position = getItemPosition(item)
            // Odd positions get the layout's original margin back, so a recycled holder does not
            // keep the margin it last had.
            val tvContext = holder.getView<TextView>(R.id.tvContext)
            val layoutParams = tvContext.layoutParams as ConstraintLayout.LayoutParams
            // Read once from the layout and stored in a tag keyed by this view's id, so later
            // binds never mistake an earlier 16dp for the default.
            val defaultMarginEnd = tvContext.getTag(R.id.tvContext) as? Int
                ?: layoutParams.marginEnd.also { tvContext.setTag(R.id.tvContext, it) }
            // Positions 0 and 2 get 16dp, while 1 and 3 get the cached default; a negative
            // position leaves a nonzero remainder and also gets the default.
            layoutParams.marginEnd =
                if (position % 2 == 0) XesDensityUtils.dp2px(16f) else defaultMarginEnd
            tvContext.layoutParams = layoutParams
        }

        val tagImg = holder.getView<ImageView>(R.id.ivTag)
        if (TextUtils.isEmpty(item.tags)) {
            tagImg.visibility = View.GONE
        } else {
            tagImg.visibility = View.VISIBLE
            // Only the exact string NEW shows the new icon; any other nonempty tag shows the hot
            // icon.
            if (item.tags == "NEW") {
                tagImg.setImageResource(R.drawable.icon_special_item_new_home)
            } else {
                tagImg.setImageResource(R.drawable.icon_special_item_hot_home)
            }
        }
    }
}
