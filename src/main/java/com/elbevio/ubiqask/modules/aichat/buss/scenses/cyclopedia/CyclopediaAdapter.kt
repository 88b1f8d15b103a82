/*
 * Binds Markdown strings to list cards that alternate between two backgrounds and heading colours,
 * and notifies the OnImageLoadListener when an item's rendered height changes. Each bind first
 * removes the global layout listener left on the recycled TextView, then installs a fresh one and
 * stores it in the view's tag. onViewRecycled removes that listener again, so each bound view
 * carries one listener.
 */
package com.elbevio.ubiqask.modules.aichat.buss.scenses.cyclopedia

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R

class CyclopediaAdapter(
  data: MutableList<String>? = null
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_recyclerview_cyclopedia, data) {

  interface OnImageLoadListener {
    fun onImageLoaded()
  }

  private var onImageLoadListener: OnImageLoadListener? = null

  fun setOnImageLoadListener(listener: OnImageLoadListener?) {
    onImageLoadListener = listener
  }

  override fun convert(holder: BaseViewHolder, item: String) {
    val contentView = holder.getView<TextView>(R.id.tvContent)
    val itemPosition = holder.adapterPosition - headerLayoutCount
    // The text view of the last item is hidden; the position comes from the holder, so duplicate
    // strings keep their own positions.
    if (itemPosition == itemCount - 1) {
      contentView.visibility = View.GONE
    } else {
      contentView.visibility = View.VISIBLE
    }
    var headingColors = listOf(Color.parseColor("#2E69C8"))
    // Even positions get the first background and heading colour. Odd positions get the second
    // background and heading colour; for example, position 3 uses the second pair.
    if(itemPosition%2==0){
      contentView.background = context.getDrawable(R.drawable.shape_cyclopedia_item_bg1)
    }else{
      contentView.background = context.getDrawable(R.drawable.shape_cyclopedia_item_bg2)
      headingColors =  listOf(Color.parseColor("#29870E"))
    }
    //移除上次的GlobalLayoutListener防止触发两次
    val previousListenerWrapper = contentView.tag
    if (previousListenerWrapper is LayoutListenerWrapper) {
      previousListenerWrapper.listener?.let { oldListener ->
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(oldListener)
      }
    }
    // 用对象属性追踪高度变化
    class ConvertState(view: TextView) {
      /**
       * Starts from the height the recycled view has at bind time. Only a later, different
       * positive height counts as a change.
       */
      var previousHeight: Int = view.height
      var heightChangeCount = 0
    }

    val state = ConvertState(contentView)
    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {

      override fun onGlobalLayout() {
        val currentHeight = contentView.height
        if (currentHeight > 0 && currentHeight != state.previousHeight) {
          state.previousHeight = currentHeight
          state.heightChangeCount++
          // 只触发前5次高度变化
          if (state.heightChangeCount <= 5) {
            contentView.postDelayed({
              onImageLoadListener?.onImageLoaded()
            }, 150) // 延迟150ms通知
          }
        }
      }
    }
    contentView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    // The wrapper in the tag is how the next convert or onViewRecycled finds this listener to
    // remove it.
    contentView.tag = LayoutListenerWrapper(listener)
    MarkwonUtils.setMarkdown(contentView, item, headingColors)
  }

  override fun onViewRecycled(holder: BaseViewHolder) {
    super.onViewRecycled(holder)
    val contentView = holder.getView<TextView>(R.id.tvContent)
    val oldListenerWrapper = contentView.tag
    if (oldListenerWrapper is LayoutListenerWrapper) {
      oldListenerWrapper.listener?.let { listener ->
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
      }
    }
    contentView.tag = null
  }
}
