/*
 * Builds a bordered table view from rows of cell strings, inside a HorizontalScrollView so wide
 * tables scroll sideways. createTableView walks the rows and their cells, placing 1 dp divider
 * views between XesRichTextView cells. The margins array gives each column an alignment code and
 * also sets how many columns are shown. The scroll view is returned even when building fails, and
 * the dividers share one stroke color.
 */
package com.elbevio.ubiqask.modules.main.utils

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.HorizontalScrollView
import android.widget.TableLayout
import android.widget.TableRow
import com.bridato.flexiblerichtextview.Attachment
import com.bridato.flexiblerichtextview.ITableViewCreator
import com.bridato.flexiblerichtextview.OnViewClickListener
import com.elbevio.meta.R
import com.elbevio.widgets.XesRichTextView
import com.evrirex.lib.frameutils.screen.XesDensityUtils

class XesTableCreator : ITableViewCreator {
    companion object{
        private const val TAG = "XesTableCreator"
    }

    /**
     * Alignment codes that margins entries are matched against: 0 aligns to start, 1 to end, 2 to
     * center.
     */
    var LEFT = 0
        private set
    val RIGHT = 1
    val CENTER = 2
    val SPECIAL_CHAR = "\uF487" // 代替“|”的占位字符，单元格中替换回“|”
    override fun createTableView(
        context: Context,
        whole: MutableList<Array<String>>,
        textSize: Float,
        textColor: Int,
        tableHeaderColor: Int,
        maxWidth: Int,
        margins: IntArray,
        attachmentList: MutableList<out Attachment>?,
        listener: OnViewClickListener?
    ): View? {
        // This is created outside the try block, and the table is added only as the last step. If
        // any row throws, the caller gets an empty scroll view rather than null.
        val scrollView = HorizontalScrollView(context)
        try {
            var horizontalPadding = XesDensityUtils.dp2px(6f)
            val verticalPadding = XesDensityUtils.dp2px(4f)
            val table = TableLayout(context)
            //顶端横线
            table.addView(getHorizontalDivider(context))
            // Each row is a leading divider followed by a cell and a divider for each cell, so
            // three cells give seven children. With the top line, k rows add 2k+1 children to the
            // table.
            for (i in whole.indices) {
                val row = whole[i]
                val tableRow = TableRow(context)
                tableRow.layoutParams =
                    TableLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                if (i == 0) {
                    tableRow.setBackgroundColor(-R.id.ll_study_center_dialog_return_second_info)
                }
                tableRow.addView(getVerticalDivider(context))
                for (j in row.indices) {
                    // Cells past the length of margins are dropped: with margins of size 2, a row
                    // of three cells shows only two.
                    if (j < margins.size) {
                        var item = row[j]
                        if (item != null) { // 将item中的占位字符替换掉
                            item = item.replace(SPECIAL_CHAR, "|")
                        }
                        // 表格的单元格布局构造
                        val tableCell = XesRichTextView(
                            context,
                            listener,
                            false
                        )

                        if (i == 0) {
                            tableCell.setTextColor(textColor) //设置文字颜色
                        } else {
                            tableCell.setTextColor(textColor)
                        }
                        // 表格布局的参数修改
                        val params = TableRow.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT
                        )
                        // A margins value other than 0, 1 or 2 leaves the default gravity.
                        when (margins[j]) {
                            CENTER -> params.gravity = Gravity.CENTER
                            LEFT -> params.gravity = Gravity.START
                            RIGHT -> params.gravity = Gravity.END
                        }

                         // 表格的文字设置
                        tableCell.textSize =
                            textSize

                        // 表格的边距设置
                        if (!(i == 0 && j == 0)) { // 第一个0行0列没有内边距
                            tableCell.setPadding(
                                horizontalPadding,
                                verticalPadding,
                                horizontalPadding,
                                verticalPadding
                            )
                        }
                        tableCell.layoutParams = params
                        // params.gravity places the cell inside its column, while this centers the
                        // text inside the cell itself.
                        tableCell.gravity = Gravity.CENTER
                        // 表格的长度设置
                        if (maxWidth > 0) {
                            tableCell.maxWidth = maxWidth
                        }
                        // Every cell is at least 60 dp wide, even when it is empty.
                        tableCell.minimumWidth = XesDensityUtils.dp2px(60f)
                        // Null or empty cells get no text but still fill their column and are
                        // followed by a divider.
                        if (!TextUtils.isEmpty(item)) {
                            // Each "<br>" is removed outright, not turned into a line break.
                            val str = item!!.replace("<br>", "")
                            tableCell.setText(str, attachmentList)
                        }
                        //这里是把cell加入到TableRow中去。
                        tableRow.addView(tableCell)
                        //单元格之间用竖线隔开
                        tableRow.addView(getVerticalDivider(context))
                    }
                }
                table.addView(tableRow)
                val horizontalDiliver: View = getHorizontalDivider(context)//每行尾部画线
                table.addView(horizontalDiliver)
            }
            scrollView.addView(table)
        } catch (e: Exception) {
            // The error is printed, not rethrown, so rendering continues with the empty scroll
            // view.
            e.printStackTrace()
        }
        return scrollView
    }

    //垂直分割
    private fun getVerticalDivider(context: Context): View {
        val divider = View(context)
        val layoutParams = TableRow.LayoutParams(
            XesRichTextView.dip2px(context, 1f),
            LayoutParams.MATCH_PARENT
        )
        divider.layoutParams = layoutParams
        divider.setBackgroundColor(strokeColor)
        return divider
    }

    //水平分割
    private fun getHorizontalDivider(context: Context): View {
        val divider = View(context)
        val layoutParams = TableLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            XesRichTextView.dip2px(context, 1f)
        )
        divider.layoutParams = layoutParams
        divider.setBackgroundColor(strokeColor)
        return divider
    }

    //画笔颜色
    private val strokeColor = -0x666667
}
