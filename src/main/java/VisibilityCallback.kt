/*
 * Receives per-position visible or hidden reports for a row's target view.
 */
import android.view.View

interface VisibilityCallback {

    fun onViewVisible( position: Int,targetView: View?)
    fun onViewHidden( position: Int,targetView: View?)
}
