/*
 * Tries to render markdown in an optional scene view that is found and driven only through
 * reflection. It returns false so the caller can choose another renderer. attach loads the class,
 * builds the view through its Context constructor and adds it to the container. It then passes the
 * markdown through the first setter that works. Finally it finds the first scrollable descendant
 * after layout and calls onReachBottom when the user scrolls near its end. Any failure clears the
 * container.
 */
package com.elbevio.studentclaw.mine.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger

/**
 * 阻塞式 [Class.forName] 加载 `com.evrirex.cyclopedia.CyclopediaScene`，模块未接入时走 catch 兜底。
 * MD 加载：依次探测多个 setter 名，最后尝试 `setData("markdown", md)`。
 */
object CyclopediaScenePrivacyBinder {

    private const val TAG = "CyclopediaScenePrivacy"
    const val CYCLONEPEDIA_SCENE_CLASS = "com.evrirex.cyclopedia.CyclopediaScene"

    /**
     * @return true 表示已向 [container] 添加 Scene；false 需走 ScrollView+Markwon 兜底。
     */
    fun attach(
        context: Context,
        container: FrameLayout,
        markdown: String,
        onReachBottom: () -> Unit
    ): Boolean {
        // ClassNotFoundException is the only failure that returns before the container is touched.
        val clazz = try {
            Class.forName(CYCLONEPEDIA_SCENE_CLASS)
        } catch (e: ClassNotFoundException) {
            Loger.d(TAG, "Class not found: $CYCLONEPEDIA_SCENE_CLASS, use fallback")
            return false
        }
        return try {
            container.removeAllViews()
            // Needs a public constructor taking a Context and a result that is a View. Anything
            // else throws and is handled by the catch below.
            val scene = clazz.getConstructor(Context::class.java).newInstance(context) as View
            scene.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            container.addView(scene)
            // If no setter accepts the markdown, the scene is removed again, so the fallback
            // starts with an empty container.
            if (!bindMarkdown(scene, markdown)) {
                container.removeAllViews()
                return false
            }
            hookScrollToBottom(scene, onReachBottom)
            true
        } catch (e: Throwable) {
            Loger.e(TAG, "attach CyclopediaScene failed: ${e.message}", e)
            container.removeAllViews()
            false
        }
    }

    /**
     * Tries each public single-String method in list order, and the first one that invokes without
     * throwing wins. An exception thrown inside a setter also counts as a miss and moves on to the
     * next name.
     */
    private fun bindMarkdown(scene: View, markdown: String): Boolean {
        val clazz = scene::class.java
        val names = listOf("setMarkdown", "setMarkdownText", "loadMarkdown", "renderMarkdown", "setContent")
        for (name in names) {
            try {
                clazz.getMethod(name, String::class.java).invoke(scene, markdown)
                return true
            } catch (_: Throwable) {
            }
        }
        // Last attempt: a two-String setData called with the key "markdown".
        return try {
            clazz.getMethod("setData", String::class.java, String::class.java)
                .invoke(scene, "markdown", markdown)
            true
        } catch (_: Throwable) {
            Loger.w(TAG, "No markdown-specific setter on ${clazz.name}; detach and use Markwon fallback")
            false
        }
    }

    private fun hookScrollToBottom(root: View, onReachBottom: () -> Unit) {
        // Converts 24dp to pixels. A scroll within this distance of the end counts as reaching the
        // bottom.
        val threshold = XesDensityUtils.dp2px(24f)
        // Posting defers the search until after layout, so the children and their heights exist.
        root.post {
            val scrollable = findScrollable(root)
            when (scrollable) {
                is NestedScrollView -> attachNestedScrollBottom(scrollable, threshold, onReachBottom)
                is ScrollView -> attachScrollViewBottom(scrollable, threshold, onReachBottom)
                is RecyclerView -> attachRecyclerBottom(scrollable, onReachBottom)
                else -> {
                    // No scrollable view was found. Content that fits fires at once. A root with
                    // zero height counts as needing a scroll, so an unmeasured root never fires
                    // here.
                    if (!contentNeedsScroll(root)) {
                        onReachBottom()
                    }
                }
            }
        }
    }

    private fun contentNeedsScroll(root: View): Boolean {
        val viewH = root.height
        if (viewH <= 0) return true
        val contentH = measureContentHeight(root)
        return contentH > viewH
    }

    /**
     * Takes the largest measuredHeight anywhere in the tree. For example, a root of 800 with a
     * child of 1200 gives 1200, which is greater than 800, so the content needs a scroll.
     */
    private fun measureContentHeight(v: View): Int {
        if (v is ViewGroup) {
            var maxH = 0
            for (i in 0 until v.childCount) {
                maxH = maxOf(maxH, measureContentHeight(v.getChildAt(i)))
            }
            return maxOf(maxH, v.measuredHeight)
        }
        return v.measuredHeight
    }

    /**
     * Depth-first search that checks the view itself first and then its children in index order.
     * It returns the first match.
     */
    private fun findScrollable(v: View): View? {
        when (v) {
            is NestedScrollView, is ScrollView, is RecyclerView -> return v
        }
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                findScrollable(v.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    private fun attachNestedScrollBottom(
        nsv: NestedScrollView,
        threshold: Int,
        onReachBottom: () -> Unit
    ) {
        nsv.post {
            val child = nsv.getChildAt(0) ?: return@post
            // Content no taller than the viewport cannot be scrolled, so it fires without waiting
            // for a scroll.
            if (child.height <= nsv.height) onReachBottom()
        }
        // Captured by the listener so that the listener calls onReachBottom at most once.
        var fired = false
        nsv.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (fired) return@OnScrollChangeListener
            val child = nsv.getChildAt(0) ?: return@OnScrollChangeListener
            // Example: height 1000, child 3000 and threshold 48 fire once scrollY is at least
            // 1952.
            if (scrollY + nsv.height >= child.height - threshold) {
                fired = true
                onReachBottom()
            }
        })
    }

    private fun attachScrollViewBottom(sv: ScrollView, threshold: Int, onReachBottom: () -> Unit) {
        sv.post {
            val child = sv.getChildAt(0) ?: return@post
            if (child.height <= sv.height) onReachBottom()
        }
        var fired = false
        sv.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (fired) return@setOnScrollChangeListener
            val child = sv.getChildAt(0) ?: return@setOnScrollChangeListener
            if (scrollY + sv.height >= child.height - threshold) {
                fired = true
                onReachBottom()
            }
        }
    }

    private fun attachRecyclerBottom(rv: RecyclerView, onReachBottom: () -> Unit) {
        var fired = false
        rv.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (fired) return
                    // canScrollVertically(1) false means the list cannot move further down. No
                    // pixel threshold applies here.
                    if (!recyclerView.canScrollVertically(1)) {
                        fired = true
                        onReachBottom()
                    }
                }
            }
        )
        // Covers lists too short to ever produce onScrolled. It shares the fired flag with the
        // listener, so the two paths together call onReachBottom at most once.
        rv.post {
            if (!rv.canScrollVertically(1) && !fired) {
                fired = true
                onReachBottom()
            }
        }
    }
}
