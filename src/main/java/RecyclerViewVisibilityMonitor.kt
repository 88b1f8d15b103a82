/*
 * Reports, for each attached row of a RecyclerView, whether the row's ivSaveNode child is visible
 * enough on screen, through an optional VisibilityCallback. A scroll listener is registered at
 * construction. It runs checkAllVisibleItems on every scroll step while the list moves and once
 * more when scrolling settles. startMonitoring posts one extra check for the first layout. Each
 * check stores the list's visible rect in a shared field, tests every row's target view against it
 * in isViewVisible, and forwards the result through onViewVisibilityChanged. Every row is reported
 * on every check, even when its state has not changed.
 */
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.ubiqask.modules.metahome.R

/**
 * minVisiblePercentage is the share of the target's own area that must overlap the list; 0 accepts
 * any overlap.
 */
class RecyclerViewVisibilityMonitor(private val recyclerView: RecyclerView, private val minVisiblePercentage: Int = 50
) {


    /**
     * While this is null, checks still run but report nothing.
     */
    var mVisibilityCallback: VisibilityCallback? = null

    // Store rectangles and coordinates for reuse, avoiding repeated allocations
    private val displayFrame = Rect()
    private val viewRect = Rect()
    /**
     * Filled with x and y by getLocationInWindow.
     */
    private val location = IntArray(2)

    init {
        // Setup scroll listener to detect scroll start and stop
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, check visibility of all visible items
                    checkAllVisibleItems()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Calls that arrive while idle are skipped here and left to the idle transition or
                // startMonitoring.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    // While scrolling, check visibility of all visible items
                    checkAllVisibleItems()
                }
            }
        })
    }

    /**
     * post queues the check on the view's message queue instead of running it now.
     */
    fun startMonitoring() {
        // Initial check for currently visible items
        recyclerView.post { checkAllVisibleItems() }
    }

    private fun checkAllVisibleItems() {
        if (recyclerView.layoutManager == null )
            return

        if (recyclerView.visibility == View.GONE )
            return

        // Window coordinates, matching the getLocationInWindow values compared against this frame.
        recyclerView.getGlobalVisibleRect(displayFrame)

        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i)
            // Children without an adapter position are skipped.
            val position = recyclerView.getChildAdapterPosition(child)

            if (position != RecyclerView.NO_POSITION) {
                // Rows without this view are never reported.
                val targetView = child.findViewById<View>(R.id.ivSaveNode)
                if(targetView != null) {
                    val isVisible = isViewVisible(targetView)
                    onViewVisibilityChanged(position, targetView, isVisible, child)
                }

            }
        }
    }

    private fun onViewVisibilityChanged(position: Int, targetView: View?, visible: Boolean,child: View) {
        if (targetView == null)
            return

        // A gone view, list or row is reported as hidden
        if(targetView.visibility == View.GONE || recyclerView.visibility == View.GONE || child.visibility == View.GONE ){
            mVisibilityCallback?.onViewHidden(position, targetView)
            return
        }


        if (visible) {
            mVisibilityCallback?.onViewVisible(position, targetView)
        } else {
            mVisibilityCallback?.onViewHidden(position, targetView)
        }
    }

    /**
     * Visible means shown, overlapping the list's frame, and meeting minVisiblePercentage.
     */
    private fun isViewVisible(view: View): Boolean {
        // Quick visibility checks
        if (!view.isShown)
            return false

        // Check if view intersects with display frame
        view.getLocationInWindow(location)
        viewRect.set(location[0], location[1],
            location[0] + view.width,
            location[1] + view.height)

        if (!Rect.intersects(displayFrame, viewRect))
            return false

        // Check visible percentage if needed
        if (minVisiblePercentage != 0) {
            val intersection = Rect()
            intersection.setIntersect(displayFrame, viewRect)
            val totalViewArea = view.width * view.height
            // A zero-size view is treated as hidden, which also prevents a division by zero.
            if (totalViewArea == 0)
                return false
            val visibleArea = intersection.width() * intersection.height()
            // Integer division truncates: a 100x200 view with a 100x120 overlap gives
            // 12000*100/20000 = 60, which passes 50, while 49.9% becomes 49 and fails.
            val visiblePercentage = (visibleArea * 100) / totalViewArea
            return visiblePercentage >= minVisiblePercentage
        }

        return true
    }

}
