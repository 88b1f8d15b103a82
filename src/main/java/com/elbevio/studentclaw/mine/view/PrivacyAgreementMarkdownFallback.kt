/*
 * Renders markdown with Markwon, using the core and table plugins, inside an inflated
 * NestedScrollView layout. It calls onReachBottom when the reader scrolls near the end. attach
 * replaces the container's content, renders the text and then wires a shared fire() guard. That
 * guard is used by both an initial posted size check and the scroll listener, so the callback runs
 * at most once per attach call.
 */
package com.elbevio.studentclaw.mine.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import io.noties.markwon.Markwon
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.ext.tables.TablePlugin

/**
 * 未启用 cyclopedia 时：用 Markwon 渲染内嵌 Markdown，滚到底认为已阅读。
 */
object PrivacyAgreementMarkdownFallback {

    fun attach(
        context: Context,
        container: FrameLayout,
        markdown: String,
        onReachBottom: () -> Unit
    ) {
        container.removeAllViews()
        val root = LayoutInflater.from(context).inflate(
            R.layout.claw_privacy_agreement_fallback_content,
            container,
            false
        )
        container.addView(
            root,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        val nsv = root.findViewById<NestedScrollView>(R.id.nsvPrivacyMarkdown)
        val tv = root.findViewById<AppCompatTextView>(R.id.tvPrivacyMarkdown)
        // Makes the link spans in the rendered markdown respond to taps.
        tv.movementMethod = LinkMovementMethod.getInstance()

        val markwon = Markwon.builder(context)
            .usePlugin(CorePlugin.create())
            .usePlugin(TablePlugin.create(context))
            .build()
        markwon.setMarkdown(tv, markdown)

        // Posted so that another layout pass of the text and scroll view runs after the first one,
        // once the rendered text is in place.
        tv.post {
            tv.requestLayout()
            nsv.requestLayout()
        }

        val threshold = XesDensityUtils.dp2px(24f)
        var fired = false
        // Local guard that closes over fired. Both trigger paths below go through it.
        fun fire() {
            if (fired) return
            fired = true
            onReachBottom()
        }

        nsv.post {
            val child = nsv.getChildAt(0) ?: return@post
            // Content no taller than the viewport cannot be scrolled, so it counts as read at
            // once.
            if (child.height <= nsv.height) fire()
        }
        nsv.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val child = nsv.getChildAt(0) ?: return@OnScrollChangeListener
            // Example: viewport 1000, content 2500 and threshold 48 fire once scrollY is at least
            // 1452.
            if (scrollY + nsv.height >= child.height - threshold) {
                fire()
            }
        })
    }
}
