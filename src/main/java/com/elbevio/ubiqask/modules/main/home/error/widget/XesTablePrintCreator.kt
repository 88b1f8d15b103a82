/*
 * Builds a bordered rich-text table for the rich-text library's table creator interface, using
 * 0.5dp borders and compact cell padding and widths scaled by a4Ratio. createTableView turns each
 * row of strings into a TableRow of rich-text cells. It alternates those cells with vertical
 * dividers and stacks the rows between horizontal dividers inside a TableLayout, which is then
 * wrapped in a HorizontalScrollView. The cell views are gathered in creation order and handed to
 * the callback that onAddTextViewComplete stored, so that callback must be registered before the
 * table is built.
 */
package com.elbevio.ubiqask.modules.main.home.error.widget

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TableLayout
import android.widget.TableRow
import com.bridato.flexiblerichtextview.Attachment
import com.bridato.flexiblerichtextview.ITableViewCreator
import com.bridato.flexiblerichtextview.OnViewClickListener
import com.elbevio.meta.R
import com.elbevio.widgets.XesRichTextView
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import java.util.ArrayList

/**
 * a4Ratio scales the cell padding and minimum width; for example, 2.0 gives 8dp horizontal and 4dp
 * vertical padding and a 40dp minimum width.
 */
class XesTablePrintCreator(val a4Ratio:Float):ITableViewCreator {
    /**
     * margins entries are matched against these codes; any other value leaves the cell's layout
     * gravity unset.
     */
    var LEFT = 0                        // 左对齐
        private set
    val RIGHT = 1                       // 右对齐
    val CENTER = 2                      // 居中对齐
    val SPECIAL_CHAR = "\uf487"         // 表格的分割符号
    private val strokeColor = -0x666667 // 边框的颜色
    /**
     * Runs only when createTableView finishes without an exception, receiving the cells of that
     * one table.
     */
    private var allTextViewCallBack :((allTextView:List<XesRichTextView>)-> Unit)? = null

    companion object{
        private val TAG = XesTablePrintCreator::class.java.simpleName
    }

    override fun createTableView(
        context: Context,
        whole: List<Array<String?>>,
        textSize: Float,
        textColor: Int,
        tableHeaderColor: Int,
        maxWidth: Int,
        margins: IntArray,
        attachmentList: List<Attachment>?,
        listener: OnViewClickListener?
    ): View {
        // Returned even when building fails, since the catch below only prints the exception.
        val horizontalScrollView = HorizontalScrollView(context)
        try {
            val list:MutableList<XesRichTextView> = ArrayList()
            val table = TableLayout(context)
            // Border above the first row; every row adds one more below itself, giving rows + 1
            // horizontal lines.
            table.addView(getHorizontalDivider(context))
            for ((i, cols) in whole.withIndex()) {
                val tableRow = TableRow(context)
                tableRow.layoutParams = TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // 设置标头的颜色
                if (0 == i) {
                    tableRow.setBackgroundColor(-R.id.ll_study_center_dialog_return_second_info)
                }
                // Left edge of the row; each kept cell is followed by its own divider, giving kept
                // cells + 1 vertical lines.
                tableRow.addView(getVerticalDivider(context))
                for ((j, text) in cols.withIndex()) {
                    // Only the first margins.size columns of a row are drawn, so rows can be
                    // longer than margins without error.
                    if (j < margins.size) {
                        var text:String? = text
                        // Replaces each SPECIAL_CHAR with "|"; null cells pass through as null and
                        // receive no text.
                        text = text?.replace(SPECIAL_CHAR, "|", false)
                        val textView = XesRichTextView(context, listener, false)
                        // Recorded as soon as it exists, so the list order matches row-major cell
                        // order.
                        list.add(textView)
                        // 设置标头字体的颜色
                        if (0 == i) {
                            textView.setTextColor(textColor)
                        } else {
                            textView.setTextColor(textColor)
                        }
                        val layoutParams = TableRow.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        if (margins[j] == CENTER) {
                            layoutParams.gravity = Gravity.CENTER
                        } else if (margins[j] == LEFT) {
                            layoutParams.gravity = Gravity.START
                        } else if (margins[j] == RIGHT) {
                            layoutParams.gravity = Gravity.END
                        }
                        textView.setTextSize(textSize)
                        // 4dp by 2dp before scaling, applied to every cell except the top-left one
                        // (i = 0, j = 0).
                        val hrzPadding = XesDensityUtils.dp2px(4 * a4Ratio)
                        val vtlPadding = XesDensityUtils.dp2px(2 * a4Ratio)
                        if (0 != i || 0 != j) {
                            textView.setPadding(hrzPadding, vtlPadding, hrzPadding, vtlPadding)
                        }
                        textView.setLayoutParams(layoutParams)
                        textView.setGravity(Gravity.CENTER)
                        // maxWidth caps a cell only when it is positive.
                        if (maxWidth > 0) {
                            textView.setMaxWidth(maxWidth)
                        }
                        // 20dp scaled by a4Ratio keeps empty cells from collapsing to nothing.
                        textView.setMinimumWidth(XesDensityUtils.dp2px(20 * a4Ratio))
                        // Text is set only when non-empty, and any "<br>" in it is deleted rather
                        // than turned into a line break.
                        if (!TextUtils.isEmpty(text)) {
                            textView.setText(
                                text!!.replace("<br>", "", false),
                                attachmentList
                            )
                        }

                        tableRow.addView(textView)
                        tableRow.addView(getVerticalDivider(context))
                    }
                }
                table.addView(tableRow)
                table.addView(getHorizontalDivider(context))
            }
            horizontalScrollView.addView(table)
            // Invoked after the scroll view holds the table, so the callback sees cells that are
            // already attached to it.
            allTextViewCallBack?.let { it.invoke(list) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return horizontalScrollView
    }

    /**
     * Calling with no argument removes a registered callback; tables already built are not
     * affected.
     */
    fun onAddTextViewComplete(allTextView:((allTextView:List<XesRichTextView>)->Unit)? = null){
        allTextViewCallBack = allTextView;
    }

    /**
     * 获取竖线
     */
    private fun getVerticalDivider(context: Context): View {
        // 0.5dp wide and as tall as the row.
        val v = View(context)
        val lp = TableRow.LayoutParams(
            XesRichTextView.dip2px(context, 0.5f),  //列宽
            ViewGroup.LayoutParams.MATCH_PARENT
        ) //高度
        v.layoutParams = lp
        v.setBackgroundColor(strokeColor)
        return v
    }

    /**
     * 获取横线
     */
    private fun getHorizontalDivider(context: Context): View {
        // As wide as the table and 0.5dp tall.
        val v = View(context)
        val lp = TableLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,  //列宽
            XesRichTextView.dip2px(context, 0.5f)
        ) //高度
        v.layoutParams = lp
        v.setBackgroundColor(strokeColor)
        return v
    }
}
