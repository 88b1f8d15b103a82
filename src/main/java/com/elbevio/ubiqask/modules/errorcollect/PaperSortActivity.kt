/*
 * Reorders the static PaperEraseMainActivity.urls by dragging pages in a three-column grid. The
 * adapter works on a copy. Saving replaces urls with the adapter's current order, posts
 * RefreshAllPaperEvent on the default EventBus and finishes; the title's back button finishes
 * without posting anything.
 */
package com.elbevio.ubiqask.modules.errorcollect

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.ubiqask.modules.errorcollect.adapter.PaperSortAdapter
import com.elbevio.ubiqask.modules.errorcollect.domain.RefreshAllPaperEvent
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityPaperSortBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import org.greenrobot.eventbus.EventBus

/**
 * 纸卷整理: the pages in PaperEraseMainActivity.urls are dragged into a new order; save writes it
 * back into urls, back leaves urls as it was.
 */
class PaperSortActivity : XesBaseActivity() {
    private lateinit var binding: ActivityPaperSortBinding

    // A copy, so dragging does not change urls until save.
    private val sortAdapter by lazy { PaperSortAdapter(PaperEraseMainActivity.urls?.toMutableList() ?: mutableListOf()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        binding = ActivityPaperSortBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        binding.stbTitle.setCenterTitle("调整顺序")
        binding.stbTitle.setLeftClickListener { finish() }

        // With three columns a page can move sideways as well as up and down, which is why all
        // four drag directions are enabled.
        binding.rvList.layoutManager = GridLayoutManager(this, 3)
        binding.rvList.adapter = sortAdapter
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                // Swipe flags are 0, so pages cannot be swiped away and onSwiped is never called.
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Called for each target the dragged page passes over, so one drag can move it
                // several times; returning true confirms each move to ItemTouchHelper.
                sortAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                // clearView runs once the drag and its settle animation end, so renumbering
                // happens once per drag rather than on every move.
                super.clearView(recyclerView, viewHolder)
                // Renumbers the labels once the drag ends.
                sortAdapter.refreshTwoItem()
            }
        }).attachToRecyclerView(binding.rvList)

        binding.tvSave.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                // Takes another copy, so later changes to the adapter do not reach urls; a null
                // urls at start is saved as an empty list.
                PaperEraseMainActivity.urls = sortAdapter.data.toMutableList()
                // Posted after urls is replaced, so any subscriber reads the new order.
                EventBus.getDefault().post(RefreshAllPaperEvent())
                finish()
            }
        })
    }
}
