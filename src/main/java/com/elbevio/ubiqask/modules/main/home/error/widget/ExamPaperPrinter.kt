/*
 * Lays out exam questions as a stack of A4-sized pages inside a view and sends them to the Android
 * print framework as a PDF. The constructor derives A4 pixel sizes from the display density and
 * creates eleven pages up front. addTextQuestion and addImageQuestion build a view and pass it to
 * addWithPagination, which measures it against the space left on the page at currentPage and moves
 * text that does not fit onto later pages. printDocument then renders each child of
 * contentContainer as one PDF page.
 */
package com.elbevio.ubiqask.modules.main.home.error.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.ui.widget.XesTextView
import java.io.FileOutputStream
import java.io.IOException

class ExamPaperPrinter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * 1-based index of the page receiving new questions; it only ever grows, so earlier pages are
     * never refilled.
     */
    private var currentPage = 1
    /**
     * Holds one child per page, and the print adapter takes its child count as the page count. It
     * is declared before init because init adds it and fills it with pages.
     */
    private val contentContainer = LinearLayout(context).apply {
        orientation = VERTICAL
    }


    private val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
    // A4纸张尺寸（像素）
    private val pageWidthPx: Int
    private val pageHeightPx: Int

    init {
        // 计算A4尺寸（210mm x 297mm）
        val displayMetrics = resources.displayMetrics
        val dpi = displayMetrics.densityDpi.toFloat()
        // At 160 dpi this gives 1322 x 1870 px; since the density comes from the display, the page
        // size in pixels varies by device.
        pageWidthPx = (8.267716f * dpi).toInt()    // 210mm ≈ 8.27inch
        pageHeightPx = (dpi * 11.692914f).toInt()  // 297mm ≈ 11.69inch

        addView(contentContainer, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ))
        // When inflation succeeds, this leaves eleven pages in contentContainer, so at least
        // eleven pages are reported even if the questions fill fewer.
        for (index in 0 until 11){
            createNewPage()
        }
    }

    // 添加文本题目
     fun addTextQuestion(text: String, textSizeSp:Float) {
        val textView = XesTextView(context).apply {
            setTextSize(textSizeSp)
            this.text = text
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, 20)
            }
        }
        addWithPagination(textView)
    }

    // 添加图片题目
    fun addImageQuestion(bitmap: Bitmap) {
        // 计算缩放后的图片尺寸
        val maxWidth = pageWidthPx - 40
        // Scales the image to the content width and keeps its aspect ratio: a 600x400 bitmap on a
        // 1322 px page becomes 1282 x 854.
        val scaleFactor = maxWidth.toFloat() / bitmap.width
        val maxHeight = (bitmap.height * scaleFactor).toInt()

        val imageView = ImageView(context).apply {
            setImageBitmap(Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true))
            adjustViewBounds = true
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, 20)
            }
        }
        addWithPagination(imageView)
    }

    // 分页处理
    private fun addWithPagination(view: View) {
        // Measured at the exact content width (page width minus 40) with unbounded height, so
        // measuredHeight is the view's natural height at print width.
        view.measure(
            MeasureSpec.makeMeasureSpec(pageWidthPx - 40, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        val requiredHeight = view.measuredHeight
        val currentPageLayout = getOrCreateCurrentPage()

        // 检查剩余空间是否足够
        val availableSpace = getAvailableSpace(currentPageLayout)
        // Only non-image views move on. A text view that does not fit bumps currentPage and
        // retries, which fetches or creates the next page. An ImageView is added to the current
        // page even when it overflows.
        if (availableSpace < requiredHeight && view !is ImageView) {
            currentPage++
            addWithPagination(view) // 递归添加到新页
        } else {
            currentPageLayout.addView(view)
        }
    }

    // 获取或创建当前页
    private fun getOrCreateCurrentPage(): ViewGroup {
        // An existing child is reused when present. Since currentPage advances one step at a time,
        // appending a single page is enough to reach it.
        return if (contentContainer.childCount >= currentPage) {
            contentContainer.getChildAt(currentPage - 1) as ViewGroup
        } else {
            createNewPage()
        }
    }

    // 计算剩余空间
    private fun getAvailableSpace(page: ViewGroup): Int {
        // Re-measures every child at content width and sums their heights; margins are not part of
        // measuredHeight. Usable height is the page height minus 80, e.g. 1790 px on an empty 1870
        // px page.
        var usedHeight = 0
        for (i in 0 until page.childCount) {
            page.getChildAt(i).measure(
                MeasureSpec.makeMeasureSpec(pageWidthPx - 40, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            usedHeight += page.getChildAt(i).measuredHeight
        }
        return (pageHeightPx - 80) - usedHeight
    }

    // 创建新页
    private fun createNewPage():LinearLayout {
        try {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated against this view but not attached, so layout params come from the XML. The
            // page root goes into contentContainer, while the caller receives its llContent child.
            val view = inflater.inflate(R.layout.layout_print_page, this, false)
            contentContainer.addView(view)
            return view.findViewById(R.id.llContent)
        } catch (e: Exception) {
            e.printStackTrace()
            // If inflation throws, a code-built PageLayout numbered with the current page is
            // returned instead.
            return PageLayout(context, pageWidthPx, pageHeightPx, currentPage).apply {
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 0, 0, 20)
                }
            }
        }

    }


    /**
     * The framework calls onLayout and then onWrite, and each reads contentContainer at that
     * moment, so every question should be added before printing.
     */
    fun printDocument() {
        val printAdapter = object : PrintDocumentAdapter() {
            override fun onWrite(
                pages: Array<PageRange>,
                destination: ParcelFileDescriptor,
                cancellationSignal: CancellationSignal,
                callback: WriteResultCallback
            ) {
                try {
                    val pdfDocument = PdfDocument()
                    for (i in 0 until contentContainer.childCount) {
                        // Each contentContainer child is drawn as one PDF page.
                        val page = contentContainer.getChildAt(i)
                        // Each PDF page uses the A4 sizes computed in init and its zero-based
                        // index as the page number.
                        val pageInfo = PdfDocument.PageInfo.Builder(
                            pageWidthPx,
                            pageHeightPx,
                            i
                        ).create()

                        val pdfPage = pdfDocument.startPage(pageInfo)
                        page.draw(pdfPage.canvas)
                        pdfDocument.finishPage(pdfPage)

                        // Cancellation is checked after each finished page; on cancel the document
                        // is closed and nothing is written.
                        if (cancellationSignal.isCanceled) {
                            callback.onWriteCancelled()
                            pdfDocument.close()
                            return
                        }
                    }

                    // The inner finally closes the PdfDocument whether or not writing succeeds; an
                    // IOException then reaches the outer catch and is reported as a failure.
                    try {
                        FileOutputStream(destination.fileDescriptor).use { outputStream ->
                            pdfDocument.writeTo(outputStream)
                        }
                    } finally {
                        pdfDocument.close()
                    }
                    // Reports all pages as written, whatever ranges were requested.
                    callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                } catch (e: IOException) {
                    callback.onWriteFailed(e.message)
                }
            }

            override fun onLayout(
                oldAttributes: PrintAttributes?,
                newAttributes: PrintAttributes?,
                cancellationSignal: CancellationSignal?,
                callback: LayoutResultCallback?,
                extras: Bundle?
            ) {
                // The page count is the current number of contentContainer children, and true
                // marks the layout as changed on every call.
                callback?.onLayoutFinished(
                    PrintDocumentInfo.Builder("exam_document.pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(contentContainer.childCount)
                        .build(),
                    true
                )
            }
        }

        printManager.print("考试打印", printAdapter, null)
    }




    // 自定义页面布局
    private class PageLayout(
        context: Context,
        widthPx: Int,
        heightPx: Int,
        pageNumber: Int
    ) : LinearLayout(context) {

        /**
         * Builds a fixed-size white page of header, content area and footer; the content area, the
         * second child, is given MATCH_PARENT height.
         */
        init {
            orientation = VERTICAL
            layoutParams = LayoutParams(widthPx, heightPx)
            setBackgroundColor(Color.WHITE)

            // 页眉
            addView(TextView(context).apply {
                text = "第 $pageNumber 页"
                textSize = 12f
                gravity = Gravity.CENTER
                setPadding(0, 20, 0, 20)
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 0, 0, 20)
                }
                setBackgroundColor(Color.LTGRAY)
            })

            // 内容区域
            addView(LinearLayout(context).apply {
                orientation = VERTICAL
                setPadding(20, 20, 20, 40)
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                ).apply {
                    setMargins(0, 0, 0, 20)
                }
            })

            // 页脚
            addView(TextView(context).apply {
                text = "-- 考试结束 --"
                textSize = 10f
                gravity = Gravity.CENTER
                setPadding(0, 10, 0, 10)
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            })
        }
    }
}
