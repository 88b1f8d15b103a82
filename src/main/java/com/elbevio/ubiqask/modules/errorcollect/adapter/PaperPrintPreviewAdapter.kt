/*
 * Sizes each print-preview page from the screen width minus a margin, sets the height to 1.414
 * times the width, and scales the page-number text to match. Each page shows the item's bitmap in
 * a disabled photo view with its rotation, labelled with its position out of the total count.
 */
package com.elbevio.ubiqask.modules.errorcollect.adapter

import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.utils.ScreenUtil
import com.elbevio.ubiqask.modules.errorcollect.domain.PaperPreviewBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.widget.photoview.LabPhotoView
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils

class PaperPrintPreviewAdapter(data: MutableList<PaperPreviewBean>) :
        BaseQuickAdapter<PaperPreviewBean, BaseViewHolder>(R.layout.item_paper_print_preview, data) {

    override fun convert(holder: BaseViewHolder, item: PaperPreviewBean) {
        val itemView = holder.itemView
        val layoutParams = itemView.layoutParams
        val screenWidth: Int
        val marginPx: Int
        // Both branches read the same screen width; only the margin differs, 32dp when the pad
        // rules support this page and 24dp otherwise.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            screenWidth = ScreenUtil.getInstance(context).width
            marginPx = XesDensityUtils.dp2px(32F)
        } else {
            screenWidth = ScreenUtil.getInstance(context).width
            marginPx = XesDensityUtils.dp2px(24F)
        }
        layoutParams.width = screenWidth - marginPx
        // For example, a width of 1000px gives a height of 1414px.
        layoutParams.height = (layoutParams.width * 1.414f).toInt()
        itemView.layoutParams = layoutParams
        // ratio of the actual item width to the 350dp design width
        val scale = layoutParams.width * 1.0f / XesDensityUtils.dp2px(350F)
        val textView = holder.getView<TextView>(R.id.tv_page_num)
        // The unscaled size is kept in the view's tag, so a recycled holder is scaled from the
        // original size on each bind.
        val baseTextSize = (textView.tag as? Float) ?: textView.textSize.also { textView.tag = it }
        // For example, a 20px base size at a scale of 1.43 is set to about 28.6px.
        val textSize = baseTextSize * scale
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        val photoView: LabPhotoView = holder.getView(R.id.iv_photo)
        photoView.isEnabled = false
        photoView.setBaseRotation(item.rotation)
        photoView.setImageBitmap(item.photoBtiMap)

        // layoutPosition is zero-based, so the first of five pages reads 1/5.
        holder.setText(R.id.tv_page_num, "${(holder.layoutPosition + 1)}/${data.size}")
    }

}
