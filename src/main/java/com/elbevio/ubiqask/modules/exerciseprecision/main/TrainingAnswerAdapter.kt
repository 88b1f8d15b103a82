/*
 * Binds the answer options of a question into a list and styles each card by the option's type
 * code. setCheckBox and setShowMode only set flags that are read on the next bind, so callers must
 * refresh the list after changing them. Each card shows the option label followed by a dot and
 * renders its content as LaTeX within a fixed width. A tap on a card goes to the adapter's item
 * click listener.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.utils.DensityUtil
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.base.BaseApplication
import com.evrirex.lib.frameutils.screen.XesScreenUtils

class TrainingAnswerAdapter(data: MutableList<TrainingOption>?) :
        BaseQuickAdapter<TrainingOption, BaseViewHolder>(
                R.layout.item_layout_question_option, data
        ) {
    /**
     * When set, options show a multiple-choice marker icon.
     */
    private var isCheckBox = false
    /**
     * Read only in the fallback branch, and only while isCheckBox is set. When true, it hides the
     * unselected marker.
     */
    private var isShowOption = false

    /**
     * Computed once per adapter as the screen width minus 120 dp. For example, a 1080 px screen at
     * density 3 leaves 1080 - 360 = 720 px for content.
     */
    private val MAX_CARD_WIDTH = XesScreenUtils.getScreenWidth() -
            DensityUtil.dip2px(BaseApplication.getContext(), 120f)

    fun setCheckBox(status: Boolean) {
        isCheckBox = status
    }

    fun setShowMode(isShow: Boolean) {
        isShowOption = isShow
    }

    /**
     * Views are recycled, so each branch resets visibility and background. Branch 1 shows the
     * multiple-choice icon only when isCheckBox is set.
     */
    override fun convert(helper: BaseViewHolder, item: TrainingOption) {
        val textCardId = helper.itemView.findViewById<XesRichTextView>(R.id.tv_content)
        val textCardOption = helper.itemView.findViewById<TextView>(R.id.tv_index)
        val imageStatus = helper.itemView.findViewById<ImageView>(R.id.iv_status)
        val rootLayout = helper.itemView.findViewById<ConstraintLayout>(R.id.cl_item_root)
        val ivStatus = helper.itemView.findViewById<ImageView>(R.id.ivMoreStatus)

        if (item != null) {
            // An aoVal of "A" is shown as "A.".
            textCardOption.text = item.aoVal + "."
            when (item.type) {
                1 -> {
                    if (isCheckBox) {
                        imageStatus.visibility = View.GONE
                        ivStatus.visibility = View.VISIBLE
                        ivStatus.setImageResource(R.drawable.icon_question_option_more_select)
                        rootLayout.background = rootLayout.resources.getDrawable(R.drawable.bg_shape_line_ridus_12_solid_feeedd, null)
                    } else {
                        imageStatus.visibility = View.GONE
                    }
                    rootLayout.background = rootLayout.resources.getDrawable(R.drawable.bg_shape_line_ridus_12_solid_feeedd, null)
                }

                // Type 2 shows the right-status icon and hides the multiple-choice marker.
                2 -> {
                    ivStatus.visibility = View.GONE
                    rootLayout.background = rootLayout.resources.getDrawable(R.drawable.bg_shape_line_ridus_12_solid_aade98, null)
                    imageStatus.setImageResource(R.drawable.icon_status_right)
                    imageStatus.visibility = View.VISIBLE
                }
                // Type 3 shows the error-status icon and hides the multiple-choice marker.
                3 -> {
                    ivStatus.visibility = View.GONE
                    rootLayout.background = rootLayout.resources.getDrawable(R.drawable.bg_shape_line_ridus_12_solid_fd6060, null)
                    imageStatus.visibility = View.VISIBLE
                    imageStatus.visibility = View.VISIBLE
                    imageStatus.setImageResource(R.drawable.icon_status_error)
                }

                else -> {
                    // Any other type code lands here. With isCheckBox set, the unselected marker
                    // shows only while isShowOption is false, and the status icon always ends up
                    // hidden.
                    if (isCheckBox) {
                        imageStatus.visibility = View.GONE
                        if (!isShowOption) {
                            ivStatus.visibility = View.VISIBLE
                            ivStatus.setImageResource(R.drawable.icon_question_option_more_unselect)
                        } else {
                            ivStatus.visibility = View.GONE
                        }
                    }
                    imageStatus.visibility = View.GONE
                    rootLayout.background = rootLayout.resources.getDrawable(R.drawable.bg_round_f4f4f4, null)
                }
            }

            // Limiting the rendering to MAX_CARD_WIDTH keeps wide formulas inside the card.
            XesRichTextViewHelper.setLatexText(textCardId, item.content, false, MAX_CARD_WIDTH)
            // The handler is reset on each bind and reads adapterPosition at click time, so the
            // reported position follows the holder's current place in the list.
            rootLayout.setOnClickListener {
                getOnItemClickListener()?.onItemClick(this, it, helper.adapterPosition)
            }
        }
    }
}
