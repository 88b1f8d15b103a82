/*
 * A vertical, endlessly cycling picker of camera type titles: a RecyclerView with a
 * PagerSnapHelper shows the items from TypeViewDataHelper.getLandLevel1Types() through an adapter
 * that reports Int.MAX_VALUE rows and maps each one back to a real index with a modulo. The row
 * nearest the centre becomes the selection, held in GalleryAdapter.selectItemPosition and shared
 * by the scroll listener, the touch listener, clicks and saved state. Scrolling, settling and the
 * end of a touch all lead to updateSelectedPosition, which restyles the rows and passes the real
 * index to the listener set by setOnItemSelectListener. When a SimilarGalleryChangeIntercept is
 * set, clicks, taps and vertical drags are handed to its changeToPosition as lambdas instead of
 * acting directly. Its canScrollHorizontally result decides whether the list receives touches at
 * all.
 */
package com.elbevio.ubiqask.modules.basechat.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.camera.domain.CameraTypeItem
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.log.Loger
import kotlin.math.abs

class SimilarGalleryLandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        val TAG: String = SimilarGalleryLandView::class.java.simpleName
    }

    /**
     * Created in setupRecyclerView during init; the public setters and state restore reach it
     * through ?.let, so with a null adapter they do nothing.
     */
    private var galleryAdapter : GalleryAdapter? =null
    /**
     * When set, user actions go through its changeToPosition, and its canScrollHorizontally result
     * decides whether touches reach the list.
     */
    private var mChangeToIntercept: SimilarGalleryChangeIntercept? = null
    /**
     * Receives a real index, not a virtual adapter position, on each selection change or item
     * click.
     */
    private var mListener: ((Int) -> Unit)? = null
    /**
     * The same helper is attached in setupRecyclerView and queried again by updateSelectedPosition
     * to find the centred row.
     */
    private val snapHelper = PagerSnapHelper()
    private val recyclerView: RecyclerView
    /**
     * Assigned after setupRecyclerView returns; the touch listener installed there reads it only
     * when an event arrives, by which time construction has finished.
     */
    private val gestureDetector: GestureDetector

    /**
     * This removes the external selection callback. The scroll listener that keeps the centered
     * selection updated stays attached.
     */
    fun clearOnItemSelectListener() {
        mListener = null
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_custom_gallery_land, this, true)
        recyclerView = findViewById(R.id.galleryRecyclerView)

        // 初始化后立即设置RecyclerView
        setupRecyclerView()


        // Fed only while the intercept blocks the list; taps and mostly vertical drags become a
        // request, through changeToPosition, to centre real position 3.
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            private val SWIPE_THRESHOLD = 100
            private val SWIPE_VELOCITY_THRESHOLD = 100

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // 单击处理
                mChangeToIntercept?.changeToPosition {
                    scrollPositionToCenter(3)
                }
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // 检测上下滑动
                if (abs(distanceX) < abs(distanceY)) {
                    mChangeToIntercept?.changeToPosition {
                        scrollPositionToCenter(3)
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY)
            }

            override fun onDown(e: MotionEvent): Boolean {
                // 必须返回true，否则不会处理后续的MOVE和UP事件
                return true
            }
        })
    }

    // 保存状态
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        // The superclass state is wrapped so FrameLayout keeps its own state; the selection falls
        // back to 0 when the adapter is null.
        val savedState = SavedState(superState)

        // 保存当前的选择位置
        savedState.selectItemPosition = galleryAdapter?.selectItemPosition ?: 0
        Loger.d(TAG, "onSaveInstanceState: selectItemPosition=${savedState.selectItemPosition}")

        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a SavedState written by onSaveInstanceState carries a position; any other state
        // goes to the superclass unchanged.
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)

            // 恢复保存的选择位置
            val position = state.selectItemPosition
            Loger.d(TAG, "onRestoreInstanceState: selectItemPosition=$position")

            // The position is set at once so binds that happen before the post already highlight
            // it; scrolling waits for the post because the list may not have its height yet.
            galleryAdapter?.let { adapter ->
                // 更新适配器中的选择位置
                adapter.selectItemPosition = position

                // 延迟一小段时间确保视图已经创建
                recyclerView.post {
                    // 滚动到保存的位置
                    scrollPositionToCenter(position)
                    // 刷新适配器以更新选中状态
                    adapter.notifyDataSetChanged()
                }
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    // 保存选中位置的状态类
    class SavedState : BaseSavedState {
        var selectItemPosition: Int = 0

        constructor(superState: Parcelable?) : super(superState)

        /**
         * Reads fields in the order writeToParcel wrote them: superclass data first, then the
         * single int.
         */
        private constructor(parcel: Parcel) : super(parcel) {
            selectItemPosition = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeInt(selectItemPosition)
        }

        /**
         * The Parcelable convention needs a static CREATOR; naming the companion CREATOR provides
         * it so the framework can rebuild the state.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Wires the list once during init: vertical layout, snapping, padding, adapter, touch gating,
     * and the listeners that keep the selection in step with scrolling.
     */
    private fun setupRecyclerView() {
        // 设置LinearLayoutManager为垂直方向
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // 允许在内边距区域绘制，并禁用嵌套滚动
        recyclerView.clipToPadding = false
        // With clipToPadding off, rows still draw inside the padding, so neighbours stay visible
        // above and below the centred row.
        recyclerView.isNestedScrollingEnabled = false

        // 滚动结束时吸附到单个条目
        snapHelper.attachToRecyclerView(recyclerView)

        // 在RecyclerView布局完成后，调整上下填充以实现完美居中
        recyclerView.post {
            // Posted because the view's height is still 0 during init; adjustRecyclerViewPadding
            // skips the work while that is so.
            adjustRecyclerViewPadding()
        }
        // The starting selection comes from the helper for argument 2; setInitPosition can replace
        // it later.
        val defaultPosition = TypeViewDataHelper.getLandDefaultPosition(2)


        // 初始化适配器
        galleryAdapter = GalleryAdapter(
            initItemPosition = defaultPosition,
            items = TypeViewDataHelper.getLandLevel1Types(),
            itemClickListener = { position ->
                Loger.d(TAG, "Item clicked: $position")
                mListener?.invoke(position)
                galleryAdapter?.notifyDataSetChanged()
            }
        )

        // Once attached, the list asks for positions across the whole virtual range, and each is
        // served through getRealPosition.
        setAdapter(galleryAdapter!!)

        // A null intercept or a true canScrollHorizontally lets the list handle touches normally;
        // only an explicit false sends every event to the gesture detector and consumes it, so the
        // list cannot be dragged.
        recyclerView.setOnTouchListener { v, event ->
            if (mChangeToIntercept?.canScrollHorizontally() != false) {
                // 不拦截，让事件继续传递
                false
            } else {
                // 拦截事件
                gestureDetector.onTouchEvent(event)
                true
            }
        }

        // 添加滚动监听器，实现中央选择
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Loger.d(TAG, "onScrollStateChanged: newState=$newState")
                // SETTLING and IDLE both refresh the selection without recentring, so the
                // highlight follows a fling as it settles and is confirmed when it stops; DRAGGING
                // changes nothing here.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // 滚动停止时更新位置
                        updateSelectedPosition(false)
                    }

                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        // 滚动正在进行时更新位置
                        updateSelectedPosition(false)
                    }
                }
            }
        })

        // After the finger lifts or the gesture is cancelled, the check runs 100 ms later with
        // scrollEnd true, which also smooth-scrolls the snapped row to the exact centre.
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // 当触摸事件结束时（ACTION_UP或ACTION_CANCEL）
                if (e.action == MotionEvent.ACTION_UP ||e.action == MotionEvent.ACTION_CANCEL) {
                    // 延迟一点调用updateSelectedPosition
                    recyclerView.postDelayed({
                        updateSelectedPosition(true)
                    }, 100)
                }
                // 永远返回false，表示不拦截事件，让其他监听器也能收到事件
                return false
            }
        })

        Loger.d(TAG, "setupRecyclerView completed with defaultPosition=$defaultPosition")
    }

    // 根据控件的高度动态调整RecyclerView的上下填充
    private fun adjustRecyclerViewPadding() {
        // Example: a height of 900 gives 300 of padding top and bottom, leaving a 300 band in the
        // middle where the snapped row sits; a height of 0 leaves padding unchanged.
        val height = this.height
        if (height > 0) {
            val paddingVertical = height / 3
            recyclerView.setPadding(0, paddingVertical, 0, paddingVertical)
        }
    }

    private fun setAdapter(gAdapter: RecyclerView.Adapter<*>) {
        this.recyclerView.adapter = gAdapter
    }

    /**
     * Replaces any earlier listener; clearOnItemSelectListener removes it again.
     */
    fun setOnItemSelectListener(listener: (Int) -> Unit) {
        this.mListener = listener
    }

    // 设置初始位置
    fun setInitPosition(levelType: Int) {
        // levelType is mapped through getLandDefaultPosition to a real index; the highlight shows
        // on the next bind, and the scroll is posted 1 ms later so it runs after pending layout.
        galleryAdapter?.let { adapter ->
            // 设置初始位置
            adapter.selectItemPosition = TypeViewDataHelper.getLandDefaultPosition(levelType)
            Loger.d(TAG, "setInitPosition: position=$levelType, selectItemPosition=${adapter.selectItemPosition}")

            // 延迟处理滚动，确保RecyclerView已经布局
            recyclerView.postDelayed({
                // 滚动到指定位置
                scrollPositionToCenter(adapter.selectItemPosition)
            }, 1)
        }
    }

    // 滚动到指定位置并居中
    private fun scrollPositionToCenter(position: Int) {
        Loger.d(TAG, "scrollPositionToCenter: position=$position")
        // Centres in two steps: jump the virtual row to the top edge without animation, then next
        // frame measure it and scroll by the gap between its centre and the list's centre; if the
        // row is not laid out, findViewByPosition returns null and the second step is skipped.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        galleryAdapter?.let { adapter ->
            // 获取在虚拟列表中的位置
            val virtualPosition = adapter.getVirtualPosition(position)

            // 先滚动到指定位置
            layoutManager.scrollToPositionWithOffset(virtualPosition, 0)

            // 需要在下一帧调整，确保视图已经布局完成
            recyclerView.post {
                // 获取目标视图
                val targetView = layoutManager.findViewByPosition(virtualPosition) ?: return@post

                // 计算需要的偏移量，使视图居中
                val recyclerViewCenterY = recyclerView.height / 2
                val targetViewCenterY = (targetView.top + targetView.bottom) / 2
                // Example: list height 900 (centre 450) and row spanning 300 to 400 (centre 350)
                // give -100, and scrollBy(0, -100) moves the content down so the row's centre
                // lands on 450.
                val scrollOffset = targetViewCenterY - recyclerViewCenterY

                // 如果需要微调
                if (scrollOffset != 0) {
                    Loger.d(TAG, "Centering item with offset: $scrollOffset")
                    recyclerView.scrollBy(0, scrollOffset)
                }
            }
        }
    }

    // 更新选中的位置
    private fun updateSelectedPosition(scrollEnd: Boolean) {
        // Takes the row the snap helper treats as closest to centre, optionally glides it the rest
        // of the way in 200 ms, and then updates the selection only if its real index differs, so
        // the listener is not called twice for the same row.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        // 获取当前居中的View
        val snapView = snapHelper.findSnapView(layoutManager)
        if (snapView != null) {
            val adapterPosition = recyclerView.getChildAdapterPosition(snapView)
            Loger.d(TAG, "Snap view position: $adapterPosition $scrollEnd")

            if (scrollEnd) {
                val recyclerViewCenterY = recyclerView.height / 2
                val targetViewCenterY = (snapView.top + snapView.bottom) / 2
                // Example: list height 900 and snapped row spanning 400 to 560 give 480 - 450 =
                // 30, so the list glides 30 pixels.
                val scrollOffset = targetViewCenterY - recyclerViewCenterY

                if (scrollOffset != 0) {
                    recyclerView.smoothScrollBy(0, scrollOffset, null, 200)
                }
            }

            // NO_POSITION comes back for a row being removed or not yet bound, and such a row is
            // not used for selection.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                val realPosition = galleryAdapter?.getRealPosition(adapterPosition) ?: return

                galleryAdapter?.let { adapter ->
                    if (adapter.selectItemPosition != realPosition) {
                        val oldPosition = adapter.selectItemPosition
                        adapter.selectItemPosition = realPosition
                        adapter.notifyDataSetChanged()

                        mListener?.invoke(realPosition)
                        Loger.d(TAG, "Selection changed from $oldPosition to $realPosition")
                    }
                }
            }
        }
    }

    /**
     * Stored for later; it affects touch gating, taps, drags and item clicks from the next event
     * on.
     */
    fun setChangeIntercept(changeToInterceptListener: SimilarGalleryChangeIntercept){
        mChangeToIntercept = changeToInterceptListener
    }

    /**
     * Inner so its view holders can reach mChangeToIntercept. Positions live in two spaces:
     * virtual adapter positions up to Int.MAX_VALUE, and real indices into items, which is what
     * selectItemPosition holds.
     */
    inner class GalleryAdapter(
        private val initItemPosition: Int = 0,
        private val items: Array<CameraTypeItem>,
        private val itemClickListener: (Int) -> Unit
    ) : RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {

        /**
         * items must not be empty: itemCount is the modulo divisor in getRealPosition, and zero
         * would throw ArithmeticException.
         */
        private val itemCount: Int = items.size

        // 为了实现循环效果，我们使用一个较大的虚拟项目数量
        private val virtualItemCount = Int.MAX_VALUE

        // 虚拟列表中的起始位置
        private val startPosition = itemCount * 1000

        // 当前选中位置
        var selectItemPosition: Int = initItemPosition

        // 获取实际位置
        fun getRealPosition(virtualPosition: Int): Int {
            // Example with 5 items: virtual 5003 gives 3; this agrees with getVirtualPosition
            // because startPosition is a multiple of itemCount.
            return virtualPosition % itemCount
        }

        // 获取虚拟位置
        fun getVirtualPosition(realPosition: Int): Int {
            // Maps into the block starting at itemCount * 1000, far from position 0, so rows exist
            // above as well as below; with 5 items, real 2 gives 5002.
            return startPosition + realPosition
        }

        /**
         * Redraws only when the real index changes, reports the click, then scrolls the list
         * towards the tapped row.
         */
        private fun clickItem(adapterPosition: Int,itemView: View){
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val position = getRealPosition(adapterPosition)

            // 更新选中位置
            if (selectItemPosition != position) {
                selectItemPosition = position
                notifyDataSetChanged()
            }

            // Called even when the row was already selected, so the outer callback still hears
            // repeated clicks.
            itemClickListener.invoke(position)

            // 滚动到点击的位置
            val recyclerView = itemView.parent as? RecyclerView
            // Scrolls by virtual position, so the list moves to the row actually tapped instead of
            // jumping back to the startPosition block.
            recyclerView?.smoothScrollToPosition(adapterPosition)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.widget_item_custom_gallery, parent, false)
            return GalleryViewHolder(view)
        }

        override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
            val realPosition = getRealPosition(position)
            holder.textView.text = items[realPosition].title

            Loger.d(TAG, "onBindViewHolder: position=$position, realPosition=$realPosition, selectItemPosition=$selectItemPosition")

            // Both branches set every attribute because holders are recycled and would otherwise
            // keep the previous row's style; the selected row differs by its bold typeface and
            // white-dot bottom drawable.
            if (realPosition == selectItemPosition) {
                holder.textView.setTextColor(Color.parseColor("#FFFFFFFF"))
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                holder.textView.setTypeface(
                    holder.textView.typeface,
                    Typeface.BOLD
                )
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0, R.drawable.shape_dot_white)
            } else {
                holder.textView.setTextColor(Color.parseColor("#FFFFFFFF"))
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                holder.textView.setTypeface(
                    Typeface.create(holder.textView.typeface, Typeface.NORMAL)
                )
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.shape_dot_translate)
            }
        }

        /**
         * Reporting Int.MAX_VALUE rows lets the list scroll far in either direction from
         * startPosition without reaching an end.
         */
        override fun getItemCount(): Int {
            return virtualItemCount
        }

        inner class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.itemText)

            init {
                // adapterPosition is read at click time, before the lambda goes to
                // changeToPosition, so a deferred run still acts on the tapped row; the click is
                // passed to SensorsDataAutoTrackHelper on both paths.
                itemView.setOnClickListener { v ->
                    val clickedPosition = adapterPosition
                    if(mChangeToIntercept!=null){
                        mChangeToIntercept?.changeToPosition {
                            clickItem(clickedPosition,itemView)
                        }
                    }else{
                        clickItem(clickedPosition,itemView)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
    }
}
