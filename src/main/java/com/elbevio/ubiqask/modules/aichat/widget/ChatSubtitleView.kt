/*
 * Renders subtitles from either its own list or a caller's list bound by setData. appendItem and
 * refreshLastItem are the streaming entry points, and each notifies the adapter only of the row it
 * changed. New content triggers an automatic scroll only when the list was already at its latest
 * rows. A scroll listener toggles the arrow from the same isAtLatest check.
 */
package com.elbevio.ubiqask.modules.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.ubiqask.modules.aichat.buss.uibean.ChatSubtitleDomain
import com.elbevio.ubiqask.modules.metahome.databinding.ItemChatSubtitleBinding
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetAiChatSubtitleBinding

/**
 * 通话字幕列表：一条字幕一行（用户靠右、AI 靠左），流式内容刷新最后一行。
 * 用户翻看历史时不自动滚动，显示箭头，点击回到最新。
 */
class ChatSubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = WidgetAiChatSubtitleBinding.inflate(LayoutInflater.from(context), this)
    private val ownItems: MutableList<ChatSubtitleDomain> = mutableListOf()
    /**
     * Points at ownItems until setData swaps in the caller's list. appendItem compares identities
     * with ownItems to decide whether it must add the row itself.
     */
    private var items: MutableList<ChatSubtitleDomain> = ownItems
    private val adapter = SubtitleAdapter()
    private val layoutManager = LinearLayoutManager(context)

    init {
        binding.subtitleRv.layoutManager = layoutManager
        binding.subtitleRv.adapter = adapter
        binding.subtitleArrowIv.visibility = View.GONE
        binding.subtitleArrowIv.setOnClickListener { scrollToLatest() }
        binding.subtitleRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                binding.subtitleArrowIv.visibility = if (isAtLatest()) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * 绑定字幕数据（与调用方共用同一个列表）
     */
    fun setData(list: MutableList<ChatSubtitleDomain>) {
        items = list
        adapter.notifyDataSetChanged()
        // Binding always jumps to the newest row, whatever the previous scroll position was.
        scrollToLatest()
    }

    /**
     * 新起一行空字幕，后续流式内容刷新到这一行（与调用方共用的列表已由调用方加好这一行）
     */
    fun appendItem() {
        // Sampled before the insert, because afterwards the new row lies past the visible range
        // and the check could turn false.
        val follow = isAtLatest()
        // With a caller's list the row is already present, so only the notification goes out. With
        // the own list an empty row is added here first.
        if (items === ownItems) items.add(ChatSubtitleDomain())
        adapter.notifyItemInserted(items.size - 1)
        if (follow) scrollToLatest()
    }

    /**
     * 用流式内容替换最后一行（无行时先新起一行）
     */
    fun refreshLastItem(subtitle: ChatSubtitleDomain) {
        if (items.isEmpty()) {
            items.add(subtitle)
            adapter.notifyItemInserted(0)
        } else {
            // Writes into the bound list, so when that list is the caller's, the caller's last
            // element changes too.
            items[items.size - 1] = subtitle
            adapter.notifyItemChanged(items.size - 1)
        }
        if (isAtLatest()) scrollToLatest()
    }

    private fun isAtLatest(): Boolean {
        val last = layoutManager.findLastVisibleItemPosition()
        // The last two rows count as latest, so a freshly inserted row does not stop auto-follow.
        // Example: with 10 rows, a last visible index of 8 counts as latest, while 7 shows the
        // arrow. NO_POSITION, when nothing is laid out, also counts as latest.
        return last == RecyclerView.NO_POSITION || last >= adapter.itemCount - 2
    }

    private fun scrollToLatest() {
        if (adapter.itemCount > 0) binding.subtitleRv.scrollToPosition(adapter.itemCount - 1)
        // The arrow is hidden even when the list is empty and nothing scrolls.
        binding.subtitleArrowIv.visibility = View.GONE
    }

    private inner class SubtitleAdapter : RecyclerView.Adapter<SubtitleAdapter.VH>() {
        inner class VH(val item: ItemChatSubtitleBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(ItemChatSubtitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val subtitle = items[position]
            holder.item.tvSubtitleText.setText(subtitle.getDisplayText())
            // User subtitles are aligned to the end and AI subtitles to the start.
            holder.item.tvSubtitleText.gravity = if (subtitle.isFromUser) Gravity.END else Gravity.START
        }

        override fun getItemCount(): Int = items.size
    }
}
