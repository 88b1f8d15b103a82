/*
 * Renders Markdown into TextViews through one lazily built Markwon instance. That instance loads
 * images with Glide, draws code at 16dp in a dark colour, and wraps the heading span factory so
 * each heading also gets a foreground colour. Because the instance is cached, no colour list is
 * baked into it: setMarkdown stores each call's list in currentHeadingColors, and the wrapped
 * factory reads that field while the same call renders. toSpanned does not set colours, so it uses
 * whichever list was stored last. clearInstance drops the cache so the next call rebuilds it.
 */
package com.elbevio.ubiqask.modules.aichat.buss.scenses.cyclopedia

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.TextView
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.glide.GlideImagesPlugin
import org.commonmark.node.Heading

/**
 * Markwon Markdown解析工具类
 * 单例模式，复用Markwon实例，避免重复创建
 */
object MarkwonUtils {
    @Volatile
    private var markwonInstance: Markwon? = null

    @Volatile
    private var currentHeadingColors: List<Int>? = null

    /**
     * Heading colours are read at render time from the colours last passed to setMarkdown.
     */
    private fun getMarkwon(context: TextView,colors: List<Int>?=null): Markwon {
        return markwonInstance ?: synchronized(this) {
            // The builder uses the application context, so the cached instance keeps no
            // activity or view alive.
            val appContext = context.context.applicationContext
            // Threads that waited on the lock reuse the instance the first thread built instead of
            // building another.
            markwonInstance ?: Markwon.builder(appContext)
                // 添加GlideImagesPlugin以支持网络图片加载
                .usePlugin(GlideImagesPlugin.create(appContext))
                .usePlugin(object : AbstractMarkwonPlugin() {
                    override fun configureTheme(builder: MarkwonTheme.Builder) {
                        builder
                            .codeTextSize(TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                16f,
                                appContext.resources.displayMetrics
                            ).toInt())
                            .codeTextColor(0xFF1A1A1A.toInt())
                    }
                    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                        val headingFactory = builder.getFactory(Heading::class.java)
                        // If no Heading factory is registered, headings are left without the added
                        // colour.
                        if (headingFactory != null) {
                            builder.setFactory(Heading::class.java,
                                StyledHeadingSpanFactory(headingFactory, colors)
                            )
                        }
                    }
                })
                .build().apply {
                    markwonInstance = this
                }
        }
    }

    /**
     * 将Markdown字符串渲染到TextView
     * @param textView 目标TextView
     * @param markdown Markdown格式的内容
     */
    fun setMarkdown(textView: TextView, markdown: String?,colors: List<Int>? =null) {
        // Blank input clears the view and returns before the stored heading colours are touched.
        if (markdown.isNullOrBlank()) {
            textView.text = ""
            return
        }
        // This must be set before rendering, because the heading spans are created during the
        // setMarkdown call below.
        currentHeadingColors = colors
        getMarkwon(textView,colors).setMarkdown(textView, markdown)
    }

    /**
     * 直接转换Markdown为Spanned
     * @param markdown Markdown格式的内容
     * @return Spanned对象
     */
    fun toSpanned(textView: TextView, markdown: String?): Spanned? {
        if (markdown.isNullOrBlank()) {
            return null
        }
        val spanned = getMarkwon(textView).toMarkdown(markdown)
        return if (spanned is Spanned) spanned else null
    }

    /**
     * 清除缓存的Markwon实例
     */
    fun clearInstance() {
        // Lets the next getMarkwon call rebuild the instance.
        synchronized(this) {
            markwonInstance = null
        }
    }
    var titleColor: Int?=null
    // ========== 核心：自定义Heading着色Span工厂 ==========
    // 保留原Heading Span，叠加自定义颜色
    private class StyledHeadingSpanFactory(
        private val original: SpanFactory,
        private val headingColors: List<Int>?
    ) : SpanFactory {
        override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any? {
            val 原Spans = original.getSpans(configuration, props)
            val level = CoreProps.HEADING_LEVEL.require(props) - 1
            val color = currentHeadingColors?.let {
                // level is HEADING_LEVEL minus 1, and the index subtracts 1 again before being
                // clamped into the list. A level-1 heading gives index -1, clamped to 0; a level-3
                // heading gives index 1. With a one-colour list, every heading level therefore
                // gets that one colour.
                val colorIndex = (level - 1).coerceIn(0, it.size - 1)
                it[colorIndex]
            }?.let {
                ForegroundColorSpan(it)
            }
            val styledSpans = if (color != null) {
                // The colour span is appended to whatever the original factory returned. An array
                // is copied without nulls and the colour added, a single span becomes a
                // two-element array, and null stays null so no colour is added.
                when (原Spans) {
                    is Array<*> -> {
                        val originalArray = 原Spans.filterNotNull().toMutableList()
                        originalArray.add(color)
                        originalArray.toTypedArray()
                    }
                    null -> null
                    else -> arrayOf(原Spans, color)
                }
            } else {
                // With no stored colours, the original spans are returned unchanged.
                原Spans
            }
            return styledSpans
        }
    }
}
