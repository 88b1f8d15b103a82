package com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evrirex.lib.frameutils.screen.XesDensityUtils

/**
 * 章节列表间距：章节之间 12dp，展开的章节下方多留 8dp
 */
class KnowledgeItemDecoration(private val adapter: KnowledgeAdapter) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (position > 0) outRect.top = XesDensityUtils.dp2px(12f)
        if (adapter.data.getOrNull(position)?.isExpand == true) outRect.bottom = XesDensityUtils.dp2px(8f)
    }
}
