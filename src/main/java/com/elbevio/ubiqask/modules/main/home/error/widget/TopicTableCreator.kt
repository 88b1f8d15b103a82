/*
 * Builds a bordered, horizontally scrollable Android table of rich-text cells from rows of
 * strings, for the rich-text library's table creator interface. createTableView walks the rows and
 * then each row's columns. It places 1dp divider views from the two private helpers between cells
 * and between rows, then wraps the TableLayout in a HorizontalScrollView. Each cell view it
 * creates is collected and passed to the callback stored by onAddTextViewComplete, so that
 * callback must be set before createTableView runs.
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
 * a4Ratio multiplies every dp size used for cell padding and minimum width; for example, 1.5 turns
 * the 6dp horizontal padding into 9dp.
 */
class TopicTableCreator(val a4Ratio: Float): ITableViewCreator {
    /**
     * Each entry of margins is compared with these three codes; an entry that matches none leaves
     * that cell's layout gravity unset.
     */
    var LEFT = 0                        // 左对齐
        private set
    val RIGHT = 1                       // 右对齐
    val CENTER = 2                      // 居中对齐
    val SPECIAL_CHAR = "\uf487"         // 表格的分割符号
    private val strokeColor = -0x666667 // 边框的颜色
    /**
     * Invoked at most once per createTableView call, with every cell of that table, and only if
     * building reached the end without throwing.
     */
    private var allTextViewCallBack: ((List<XesRichTextView>) -> Unit)? = null

    companion object{
        val TAG = TopicTableCreator::class.java.simpleName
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
        // Created outside the try so that a view is always returned; if building throws, the
        // exception is printed and this scroll view may come back empty.
        val horizontalScrollView = HorizontalScrollView(context)
        try {
            val list:MutableList<XesRichTextView> = ArrayList()
            val table = TableLayout(context)
            // Top border; each row is followed by another horizontal divider, so 3 rows give 4
            // horizontal lines.
            table.addView(getHorizontalDivider(context))
            for ((i, cols) in whole.withIndex()) {
                val tableRow = TableRow(context)
                tableRow.layoutParams = TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // 设置标头的颜色
                if (0 == i) {
                    tableRow.setBackgroundColor(-R.id.ll_study_center_dialog_return_second_info)
                }
                // Leading left border; each cell adds its own trailing divider, so a row with K
                // cells shows K+1 vertical lines.
                tableRow.addView(getVerticalDivider(context))
                for ((j, text) in cols.withIndex()) {
                    // Columns past margins.size are dropped; for example, a 4-cell row with 3
                    // margins shows only its first 3 cells.
                    if (j < margins.size) {
                        var text:String? = text
                        // Every SPECIAL_CHAR becomes a literal pipe; a null cell stays null and
                        // later gets no text at all.
                        text = text?.replace(SPECIAL_CHAR, "|", false)
                        val textView = XesRichTextView(context, listener, false)
                        // Added before styling, so the callback list holds cells in row-major
                        // order and leaves out the dropped columns.
                        list.add(textView)
                        // 设置标头字体的颜色
                        if (0 == i) {
                            textView.setTextColor(textColor)
                        } else {
                            textView.setTextColor(textColor)
                        }
                        val layoutParams = TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        if (margins[j] == CENTER) {
                            layoutParams.gravity = Gravity.CENTER
                        } else if (margins[j] == LEFT) {
                            layoutParams.gravity = Gravity.START
                        } else if (margins[j] == RIGHT) {
                            layoutParams.gravity = Gravity.END
                        }
                        textView.setTextSize(textSize)
                        val hrzPadding = XesDensityUtils.dp2px(6 * a4Ratio)
                        val vtlPadding = XesDensityUtils.dp2px(4 * a4Ratio)
                        // Only the top-left cell (i = 0, j = 0) skips this padding.
                        if (0 != i || 0 != j) {
                            textView.setPadding(hrzPadding, vtlPadding, hrzPadding, vtlPadding)
                        }
                        textView.layoutParams = layoutParams
                        textView.gravity = Gravity.CENTER
                        // A maxWidth of zero or less means the width is not capped.
                        if (maxWidth > 0) {
                            textView.maxWidth = maxWidth
                        }
                        // 60dp scaled by a4Ratio, so even short or empty cells keep a usable
                        // width.
                        textView.minimumWidth = XesDensityUtils.dp2px(60 * a4Ratio)
                        // Null or empty text leaves the view without text; "<br>" tags are removed
                        // rather than turned into line breaks.
                        if (!TextUtils.isEmpty(text)) {
                            textView.setText(text!!.replace("<br>", "", false), attachmentList)
                        }

                        tableRow.addView(textView)
                        tableRow.addView(getVerticalDivider(context))
                    }
                }
                table.addView(tableRow)
                table.addView(getHorizontalDivider(context))
            }
            horizontalScrollView.addView(table)
            allTextViewCallBack?.invoke(list)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return horizontalScrollView
    }

    /**
     * Passing nothing clears the callback; the change only affects tables built afterwards.
     */
    fun onAddTextViewComplete(allTextView:((List<XesRichTextView>) -> Unit)? = null){
        allTextViewCallBack = allTextView;
    }

    /**
     * 获取竖线
     */
    private fun getVerticalDivider(context: Context): View {
        // 1dp wide and stretched to the full height of its row.
        val v = View(context)
        val lp = TableRow.LayoutParams(
            XesRichTextView.dip2px(context, 1f),  //列宽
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
        // Spans the table width and is 1dp tall.
        val v = View(context)
        val lp = TableLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,  //列宽
            XesRichTextView.dip2px(context, 1f)
        ) //高度
        v.layoutParams = lp
        v.setBackgroundColor(strokeColor)
        return v
    }

}
