/*
 * Shows camera-mode titles in a horizontal RecyclerView, where a LinearSnapHelper settles the item
 * nearest the center, and reports which item settled. Side padding is computed after the first
 * layout so that the end items can also reach the center, and the adapter restyles the chosen
 * title. When an intercept is set and says horizontal scrolling is not allowed, raw touches go to
 * a GestureDetector, which hands the intercept a scroll request instead of letting the list move.
 * Both the selection reports and that touch routing exist only after setOnItemSelectListener has
 * been called.
 */
package com.elbevio.ubiqask.modules.basechat.widgets

import android.content.Context
import android.graphics.Color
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
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.camera.domain.CameraTypeItem
import com.elbevio.ubiqask.modules.metahome.R
import kotlin.math.abs

class SimilarGalleryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var canScrollHorizontally = true
        set(value) {
            field = value
        }

    private val recyclerView: RecyclerView
    private val gestureDetector: GestureDetector
    private var snapHelper: LinearSnapHelper? = null
    private var mChangeToIntercept: SimilarGalleryChangeIntercept? = null

    init {
        // Attaching to this FrameLayout makes the layout's views children of this view, so the
        // lookup below finds the list; it must run before setupRecyclerView, which uses
        // recyclerView.
        LayoutInflater.from(context).inflate(R.layout.widget_custom_gallery, this, true)
        recyclerView = findViewById(R.id.galleryRecyclerView)
        setupRecyclerView()

        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Reacts only when the move is mostly sideways: distanceX 12 with distanceY 5 passes,
            // while 3 with 8 is ignored. It runs on every scroll step of a drag, so the intercept
            // can receive the request many times in one gesture.
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                if (abs(distanceX) > abs(distanceY)) {
                    mChangeToIntercept?.changeToPosition {
                        // The request always targets adapter position 1, whatever direction the
                        // finger moved.
                        smoothScrollToPosition(1)
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY)
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                mChangeToIntercept?.changeToPosition {
                    smoothScrollToPosition(1)
                }
                return true
            }

            override fun onDown(e: MotionEvent): Boolean {
                return true
            }
        })
    }

    private fun setupRecyclerView() {
        recyclerView.apply {
            // Horizontal and not reversed, so adapter position 0 is the leftmost item.
            layoutManager = object : LinearLayoutManager(this@SimilarGalleryView.context, LinearLayoutManager.HORIZONTAL, false) {}
            // With clipToPadding off, items scroll through the side padding added later and draw
            // inside it instead of being cut at its edge.
            clipToPadding = false
            isNestedScrollingEnabled = false
        }

        snapHelper = LinearSnapHelper().apply {
            attachToRecyclerView(recyclerView)
        }

        // Posted so it runs after layout, when this view's width and the first child's width are
        // known; before layout both read 0.
        recyclerView.post {
            adjustRecyclerViewPadding()
        }
        // Starts with position 0 highlighted and the portrait level-1 items. A tapped item's
        // position is passed to the intercept as a scroll request, or scrolled to directly when no
        // intercept is set.
        setAdapter(GalleryAdapter(0, TypeViewDataHelper.getPortLevel1Types()) { itemPosition ->
            if (mChangeToIntercept != null) {
                mChangeToIntercept?.changeToPosition {
                    smoothScrollToPosition(itemPosition)
                }
            } else {
                smoothScrollToPosition(itemPosition)
            }
        })
    }

    // Pads both sides so the first item can sit in the horizontal center.
    private fun adjustRecyclerViewPadding() {
        val itemWidth = recyclerView.layoutManager?.findViewByPosition(0)?.width ?: 0
        // For example, a view width of 1080 and an item width of 300 give 390 on each side, so
        // item 0 can line up with the center. If item 0 is not laid out yet, width 0 is used and
        // the padding becomes half the view width.
        val padding = (width - itemWidth) / 2
        recyclerView.setPadding(padding, 0, padding, 0)
    }

    private fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter = adapter
    }

    fun clearOnItemSelectListener() {
        // Removes every scroll listener on the list, including the one that reports selections;
        // the touch listener set alongside it stays in place.
        recyclerView.clearOnScrollListeners()
    }

    fun setOnItemSelectListener(listener: (Int) -> Unit) {
        recyclerView.apply {
            // setOnTouchListener replaces any earlier touch listener, while addOnScrollListener
            // below adds another one, so each call to this method adds one more selection
            // reporter.
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    if (mChangeToIntercept != null) {
                        // When scrolling is blocked, the event goes to the detector and is
                        // consumed so the list cannot drag. Otherwise, returning false leaves
                        // normal scrolling to the RecyclerView.
                        if (!mChangeToIntercept!!.canScrollHorizontally()) {
                            gestureDetector.onTouchEvent(event)
                            return true
                        }
                    }
                    return false
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var isUserTouch = false
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> isUserTouch = true
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // Once motion stops, the view chosen by the snap helper gives the
                            // centered position. That position becomes the highlight and is
                            // reported to the listener, and a full rebind restyles every visible
                            // title. If no snap view is found, nothing is reported.
                            snapHelper?.findSnapView(recyclerView.layoutManager)?.let { snapView ->
                                val centeredItemPosition = recyclerView.getChildAdapterPosition(snapView)
                                val adapter = recyclerView.adapter
                                if (adapter is GalleryAdapter) {
                                    adapter.selectItemPosition = centeredItemPosition
                                }
                                listener(centeredItemPosition)
                                recyclerView.adapter?.notifyDataSetChanged()
                            }
                            isUserTouch = false
                        }
                    }
                }
            })
        }
    }

    internal fun smoothScrollToPosition(itemPosition: Int) {
        recyclerView.smoothScrollToPosition(itemPosition)
    }

    fun setInitPosition(pos: Int) {
        // Acts only when the list's adapter is a GalleryAdapter, which setupRecyclerView installs.
        // The highlight is set directly here, and the selection listener is not called.
        val adapter = recyclerView.adapter as? GalleryAdapter
        if (adapter != null) {
            adapter.selectItemPosition = pos
            recyclerView.scrollToPosition(pos)
            adapter.notifyDataSetChanged()
        }
    }

    fun setChangeIntercept(changeToInterceptListener: SimilarGalleryChangeIntercept) {
        this.mChangeToIntercept = changeToInterceptListener
    }

    private class GalleryAdapter(
        private val initItemPosition: Int = 0,
        private val items: Array<CameraTypeItem>,
        private val itemClickListener: (Int) -> Unit
    ) : RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {

        /**
         * The position drawn highlighted; it starts at initItemPosition and is changed from
         * outside by the enclosing view.
         */
        var selectItemPosition = initItemPosition

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.widget_item_custom_gallery, parent, false)
            return GalleryViewHolder(view)
        }

        override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
            holder.textView.text = items[position].title
            // The selected title is opaque white, 18dip and bold; the others are semi-transparent
            // white, 16dip and normal weight. A rebind is therefore needed whenever
            // selectItemPosition changes.
            if (position == selectItemPosition) {
                holder.textView.setTextColor(Color.parseColor("#FFFFFFFF"))
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                holder.textView.setTypeface(holder.textView.typeface, android.graphics.Typeface.BOLD)
            } else {
                holder.textView.setTextColor(Color.parseColor("#66FFFFFF"))
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                holder.textView.setTypeface(android.graphics.Typeface.create(holder.textView.typeface, android.graphics.Typeface.NORMAL))
            }
        }

        override fun getItemCount(): Int = items.size

        inner class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.itemText)

            init {
                itemView.setOnClickListener {
                    // Reads the holder's position at click time, so the value follows any later
                    // moves; the click is also passed to the SensorsData auto-track helper.
                    itemClickListener(adapterPosition)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }
}
