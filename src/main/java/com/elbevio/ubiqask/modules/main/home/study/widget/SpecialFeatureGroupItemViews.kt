/*
 * Shows one group of special feature topics, either as a capped list of topics or as a titled
 * card, and routes taps either to the topic's URL through BannerActivity or to a caller's
 * listener. Each constructor wires the same tap handler onto the shared adapter and builds one
 * dashed-divider item decoration. A caller must then call setData, which records the item and
 * style, swaps the layout manager and decoration, and fills the adapter. Style 1 goes through
 * initSpecialList and keeps the URL-opening handler; any other style shows a grade or group title,
 * lists every item and forwards taps to the listener from setOnItemClickListener. The decoration
 * reads mStyle on every layout and draw pass, so spacing follows the latest setData call.
 */
package com.elbevio.ubiqask.modules.main.home.study.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.main.home.mine.BannerActivity
import com.elbevio.ubiqask.modules.main.home.study.adapter.SpecialFeatureAdapter
import com.elbevio.ubiqask.modules.main.home.study.bean.SpecialFeatureBean
import com.elbevio.ubiqask.modules.main.home.study.bean.SpecialFeatureSubjectBean2
import com.elbevio.ubiqask.modules.main.home.study.bean.TopicItemBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetSpecialFeatureGroupItemBinding
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.BaseSensorTracker
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils

import org.json.JSONObject

/**
 * Every constructor runs the same setup body, so a change to tap handling or divider drawing has
 * to be made in all four.
 */
class SpecialFeatureGroupItemViews : ConstraintLayout {
    /**
     * Group from the last setData call; null until then, which every item-count check below treats
     * as zero items.
     */
    private var data: TopicItemBean? = null
    /**
     * Style from the last setData call; while it is still null the decoration's offset behaves as
     * for any style other than 1.
     */
    private var mStyle: Int? = null
    /**
     * One lazily built adapter is shared by the tap handler, the list and setData, so replacing
     * its click handler affects every later tap.
     */
    private val specialFeatureAdapter: SpecialFeatureAdapter by lazy { SpecialFeatureAdapter() }
    /**
     * Assigned once per constructor and kept as a single instance so setData can remove it before
     * adding it again.
     */
    private lateinit var mItemDecoration: RecyclerView.ItemDecoration
    /**
     * Receives taps only after setData with a style other than 1 has replaced the adapter's
     * handler.
     */
    private var onItemClickListener: OnItemChildClickListener? = null
    /**
     * Inflated and attached to this view in a property initializer, which Kotlin runs after the
     * super call and before any constructor body, so the bodies can already reach rvContent.
     */
    private val viewBinding = WidgetSpecialFeatureGroupItemBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context) {
        // Tap handler used for style 1: it records the analytics click, then opens the tapped
        // topic's URL. setData with any other style replaces it.
        specialFeatureAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = specialFeatureAdapter.data[position]
            sensorsClick(bean)
            // Both extras go to BannerActivity; landscape is true exactly when the pad rules
            // support this page, the same test that picks the URL below.
            val bundle = Bundle().apply {
                putBoolean("hideShareButton", true)
                putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context))
            }
            // On pad this uses topicPadUrl, elsewhere topicAppUrl; for example, on a phone a bean
            // that only has topicPadUrl yields null here.
            val url = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                bean.topicPadUrl
            } else {
                bean.topicAppUrl
            }
            // A null URL ends the tap after the click has already been tracked, so the event is
            // logged even when nothing opens.
            if (url != null) {
                BannerActivity.open(context, url, bundle)
            }
        }
        viewBinding.rvContent.adapter = specialFeatureAdapter
        // Adds a 32dp gap below items and draws a dashed line inside each gap.
        mItemDecoration = object : RecyclerView.ItemDecoration() {
            private val itemSpacing = XesDensityUtils.dp2px(32f)
            // Pad support is read once, when the decoration is built, while mStyle is read on
            // every pass through offset.
            private val isPad: Boolean = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
            // Number of trailing items that get no gap: 2 for the pad style 1 list, whose
            // two-column grid puts its last two items in the bottom row, and 1 otherwise. Example:
            // 6 items on pad style 1 leave positions 4 and 5 without a gap.
            private val offset get() = if (isPad && (mStyle == 1)) 2 else 1
            // A 0.5dp grey stroke drawn as 5dp dashes separated by 5dp spaces.
            private val dividerPaint = Paint().apply {
                style = Paint.Style.STROKE
                color = Color.parseColor("#E8E8E8")
                strokeWidth = XesDensityUtils.dp2px(0.5f).toFloat()
                pathEffect = DashPathEffect(floatArrayOf(XesDensityUtils.dp2px(5f).toFloat(), XesDensityUtils.dp2px(5f).toFloat()), 0f)
            }

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val currentPosition = parent.getChildAdapterPosition(view)
                val count = parent.adapter?.itemCount ?: 0
                // Only the bottom side is set. Example: 5 items with offset 1 give positions 0 to
                // 3 a 32dp gap and position 4 none; with no adapter the count is 0 and no item
                // gets a gap.
                if (currentPosition < count - offset) {
                    outRect.bottom = itemSpacing
                }
            }

            // Works over the children currently attached, in child order, not over adapter
            // positions.
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val childCount = parent.childCount
                val lineLeft = parent.paddingLeft.toFloat()
                val lineRight = (parent.width - parent.paddingRight).toFloat()
                // Skips the last offset children; when childCount is at most offset the range is
                // empty and nothing is drawn.
                for (i in 0..<childCount - offset) {
                    val child = parent.getChildAt(i)
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // Sits 16dp below the child's bottom margin, which is the middle of the 32dp
                    // gap added in getItemOffsets.
                    val lineY = (child.bottom + params.bottomMargin).toFloat() + XesDensityUtils.dp2px(16f)
                    // Each line spans the list's whole inner width, so in a two-column grid each
                    // child in a row draws a full-width line.
                    c.drawLine(lineLeft, lineY, lineRight, lineY, dividerPaint)
                }
            }
        }
    }

    /**
     * Same setup as the single-argument constructor: the topic-opening tap handler, the adapter
     * hookup and the dashed-divider decoration.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        specialFeatureAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = specialFeatureAdapter.data[position]
            sensorsClick(bean)
            val bundle = Bundle().apply {
                putBoolean("hideShareButton", true)
                putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context))
            }
            val url = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                bean.topicPadUrl
            } else {
                bean.topicAppUrl
            }
            if (url != null) {
                BannerActivity.open(context, url, bundle)
            }
        }
        viewBinding.rvContent.adapter = specialFeatureAdapter
        mItemDecoration = object : RecyclerView.ItemDecoration() {
            private val itemSpacing = XesDensityUtils.dp2px(32f)
            // As in the first constructor, pad support is fixed here when the decoration is built.
            private val isPad: Boolean = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
            private val offset get() = if (isPad && (mStyle == 1)) 2 else 1
            private val dividerPaint = Paint().apply {
                style = Paint.Style.STROKE
                color = Color.parseColor("#E8E8E8")
                strokeWidth = XesDensityUtils.dp2px(0.5f).toFloat()
                pathEffect = DashPathEffect(floatArrayOf(XesDensityUtils.dp2px(5f).toFloat(), XesDensityUtils.dp2px(5f).toFloat()), 0f)
            }

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val currentPosition = parent.getChildAdapterPosition(view)
                val count = parent.adapter?.itemCount ?: 0
                if (currentPosition < count - offset) {
                    outRect.bottom = itemSpacing
                }
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val childCount = parent.childCount
                val lineLeft = parent.paddingLeft.toFloat()
                val lineRight = (parent.width - parent.paddingRight).toFloat()
                for (i in 0..<childCount - offset) {
                    val child = parent.getChildAt(i)
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    val lineY = (child.bottom + params.bottomMargin).toFloat() + XesDensityUtils.dp2px(16f)
                    c.drawLine(lineLeft, lineY, lineRight, lineY, dividerPaint)
                }
            }
        }
    }

    /**
     * Repeats the setup of the other constructors with defStyleAttr passed on to ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        specialFeatureAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = specialFeatureAdapter.data[position]
            sensorsClick(bean)
            val bundle = Bundle().apply {
                putBoolean("hideShareButton", true)
                putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context))
            }
            val url = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                bean.topicPadUrl
            } else {
                bean.topicAppUrl
            }
            if (url != null) {
                BannerActivity.open(context, url, bundle)
            }
        }
        viewBinding.rvContent.adapter = specialFeatureAdapter
        mItemDecoration = object : RecyclerView.ItemDecoration() {
            private val itemSpacing = XesDensityUtils.dp2px(32f)
            // Pad support is captured once here; only mStyle is re-read on each pass.
            private val isPad: Boolean = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
            private val offset get() = if (isPad && (mStyle == 1)) 2 else 1
            private val dividerPaint = Paint().apply {
                style = Paint.Style.STROKE
                color = Color.parseColor("#E8E8E8")
                strokeWidth = XesDensityUtils.dp2px(0.5f).toFloat()
                pathEffect = DashPathEffect(floatArrayOf(XesDensityUtils.dp2px(5f).toFloat(), XesDensityUtils.dp2px(5f).toFloat()), 0f)
            }

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val currentPosition = parent.getChildAdapterPosition(view)
                val count = parent.adapter?.itemCount ?: 0
                if (currentPosition < count - offset) {
                    outRect.bottom = itemSpacing
                }
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val childCount = parent.childCount
                val lineLeft = parent.paddingLeft.toFloat()
                val lineRight = (parent.width - parent.paddingRight).toFloat()
                for (i in 0..<childCount - offset) {
                    val child = parent.getChildAt(i)
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    val lineY = (child.bottom + params.bottomMargin).toFloat() + XesDensityUtils.dp2px(16f)
                    c.drawLine(lineLeft, lineY, lineRight, lineY, dividerPaint)
                }
            }
        }
    }

    /**
     * Repeats the shared setup with both defStyleAttr and defStyleRes passed on to
     * ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        specialFeatureAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = specialFeatureAdapter.data[position]
            sensorsClick(bean)
            val bundle = Bundle().apply {
                putBoolean("hideShareButton", true)
                putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context))
            }
            val url = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                bean.topicPadUrl
            } else {
                bean.topicAppUrl
            }
            if (url != null) {
                BannerActivity.open(context, url, bundle)
            }
        }
        viewBinding.rvContent.adapter = specialFeatureAdapter
        mItemDecoration = object : RecyclerView.ItemDecoration() {
            private val itemSpacing = XesDensityUtils.dp2px(32f)
            // Pad support is captured once here, as in the other constructors.
            private val isPad: Boolean = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
            private val offset get() = if (isPad && (mStyle == 1)) 2 else 1
            private val dividerPaint = Paint().apply {
                style = Paint.Style.STROKE
                color = Color.parseColor("#E8E8E8")
                strokeWidth = XesDensityUtils.dp2px(0.5f).toFloat()
                pathEffect = DashPathEffect(floatArrayOf(XesDensityUtils.dp2px(5f).toFloat(), XesDensityUtils.dp2px(5f).toFloat()), 0f)
            }

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val currentPosition = parent.getChildAdapterPosition(view)
                val count = parent.adapter?.itemCount ?: 0
                if (currentPosition < count - offset) {
                    outRect.bottom = itemSpacing
                }
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val childCount = parent.childCount
                val lineLeft = parent.paddingLeft.toFloat()
                val lineRight = (parent.width - parent.paddingRight).toFloat()
                for (i in 0..<childCount - offset) {
                    val child = parent.getChildAt(i)
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    val lineY = (child.bottom + params.bottomMargin).toFloat() + XesDensityUtils.dp2px(16f)
                    c.drawLine(lineLeft, lineY, lineRight, lineY, dividerPaint)
                }
            }
        }
    }

    /**
     * Can be called again when the view is reused. position and curGradeInfo only affect the title
     * outside style 1.
     */
    fun setData(style: Int, position: Int, curGradeInfo: SpecialFeatureSubjectBean2?, item: TopicItemBean) {
        data = item
        mStyle = style
        // RecyclerView keeps decorations in a list, so adding the same one on each call without
        // removing it first would apply its gap and lines once per call.
        viewBinding.rvContent.removeItemDecoration(mItemDecoration)
        if (mStyle == 1) {
            viewBinding.rvContent.isNestedScrollingEnabled = false
            viewBinding.tvName.visibility = View.GONE
            specialFeatureAdapter.isHome = true
            // Phone: a single column that does not scroll. Pad: a plain vertical list when there
            // is exactly one item, otherwise two columns, whose last row the decoration's offset
            // of 2 leaves without a gap.
            val layoutManager =
                if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    createNonScrollableLinearLayoutManager()
                } else {
                    val isSingleColumn = data?.items?.size == 1
                    if (isSingleColumn) {
                        LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    } else {
                        GridLayoutManager(context, 2)
                    }
                }
            viewBinding.rvContent.addItemDecoration(mItemDecoration)
            viewBinding.rvContent.layoutManager=layoutManager
            // Caps and fills the list, and may hide this whole view when the group is empty.
            initSpecialList()
        } else {
            // 当前年级行
            viewBinding.tvName.visibility = View.VISIBLE
            // Only the first group can show the current grade name, and only when that name is
            // non-empty; other groups show groupName, or the fixed fallback label when groupName
            // is empty. Example: position 0 with an empty currentGradeName falls through to
            // groupName.
            if (position == 0 && !TextUtils.isEmpty(curGradeInfo?.currentGradeName)) {
                viewBinding.tvName.text = "当前年级：${curGradeInfo?.currentGradeName}"
            } else {
                if (TextUtils.isEmpty(item.groupName)) {
                    viewBinding.tvName.text = "当前年级：无"
                } else {
                    viewBinding.tvName.text = item.groupName
                }
            }
            val layoutManager = createNonScrollableLinearLayoutManager()
            viewBinding.rvContent.layoutManager=layoutManager
            // Gives the list a rounded white card background and common padding on all four sides.
            viewBinding.rvContent.setBackgroundResource(R.drawable.shape_white_corners_dp12)
            viewBinding.rvContent.setPadding(resources.getDimension(R.dimen.ubiq_spacing_common).toInt())
            viewBinding.rvContent.addItemDecoration(mItemDecoration)
            // Null data or null items count as 0 here, which hides only the list while the title
            // stays visible; unlike style 1, no cap applies to the item count.
            if (data?.items?.size ?: 0 == 0) {
                viewBinding.rvContent.visibility = View.GONE
            } else {
                viewBinding.rvContent.visibility = View.VISIBLE
                specialFeatureAdapter.setNewInstance(data?.items?.toMutableList())
            }
            // Replaces the constructor's handler on the shared adapter, so from here on taps go to
            // onItemClickListener, and do nothing if it is null, instead of opening the topic.
            // setData with style 1 does not put the original handler back.
            specialFeatureAdapter.setOnItemClickListener { adapter, view, position ->
                onItemClickListener?.onItemChildClick(adapter,view,position)
            }
        }

    }

    /**
     * Can be set before or after setData, because the forwarding lambda reads this field at tap
     * time.
     */
    fun setOnItemClickListener(listener: OnItemChildClickListener) {
        onItemClickListener = listener
    }

    /**
     * Caps the style 1 list and shows or hides this whole view, not only the list.
     */
    private fun initSpecialList() {
        viewBinding.tvName.visibility = View.GONE
        // Cap: on pad, 4 when there are fewer than 6 items, otherwise 6; on a phone, 3. Example:
        // pad with 5 items shows 4, pad with 8 shows 6, and a phone with 7 shows 3.
        val num: Int =
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                if ((data?.items?.size ?: 0) < 6) {
                    4
                } else {
                    6
                }
            } else {
                3
            }
        if ((data?.items?.size ?: 0) >= num) {
            visibility = View.VISIBLE
            // subList is taken from a fresh copy, so the adapter gets a view of that copy rather
            // than of data.items.
            specialFeatureAdapter.setNewInstance(data?.items?.toMutableList()?.subList(0, num))
        } else {
            // Below the cap every item is shown; an empty or null group hides this entire view.
            if ((data?.items?.size ?: 0) == 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                specialFeatureAdapter.setNewInstance(data?.items?.toMutableList())
            }
        }
    }

    /**
     * Logs the tap for analytics with the math subject whatever topic was tapped, plus the bean's
     * topicEnName.
     */
    private fun sensorsClick(bean: SpecialFeatureBean) {
        val jsonObject = JSONObject()
            .put(
                "subject",
                BaseSensorTracker.getTrackSubject(SubjectReference.MATH.intValue())
            )
            .put(
                "topic_name",
                bean.topicEnName
            )
        SensorsDataUtils.trackByClick(
            "jz_home_topic_learn_click",
            jsonObject
        )
    }

    /**
     * Returns a vertical linear layout that refuses to scroll in either direction, so the list
     * never scrolls on its own. It is used for phone style 1 and for every other style.
     */
    private fun createNonScrollableLinearLayoutManager(): LinearLayoutManager {
        return object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
    }

    private fun createNonScrollableGridLayoutManager(): GridLayoutManager {
        return object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
    }
}
