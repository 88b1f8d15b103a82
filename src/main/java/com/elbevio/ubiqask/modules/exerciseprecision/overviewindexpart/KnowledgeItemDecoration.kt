package com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evrirex.lib.frameutils.screen.XesDensityUtils

/**
 * 手机端推荐知识点纵向列表：条目之间 12dp
 */
class KnowledgeItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = XesDensityUtils.dp2px(12f)
    }
}
