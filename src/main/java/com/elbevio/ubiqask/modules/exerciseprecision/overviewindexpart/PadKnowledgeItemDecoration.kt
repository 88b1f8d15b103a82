package com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evrirex.lib.frameutils.screen.XesDensityUtils

/**
 * pad 端推荐知识点横向一排：条目之间 16dp
 */
class PadKnowledgeItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = XesDensityUtils.dp2px(16f)
    }
}
