/*
 * Extends the picture library's preview fragment so that a selection change made in preview is
 * passed on to the grid selector nested under the avatar host fragment, and the host then
 * refreshes its gallery confirm state. Both lookups walk the activity's fragment tree from the
 * root, depth first, on every event, so nothing is cached between calls.
 */
package com.elbevio.studentclaw.camera

import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelectorFragment
import com.luck.picture.lib.PictureSelectorPreviewFragment
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.entity.LocalMedia

/**
 * 头像流程：相册预览「选中」变化时，同步相册网格选中态并刷新头像选图页的确认状态。
 */
class SyncedPictureSelectorAvatarPreviewFragment : PictureSelectorPreviewFragment() {

    override fun sendSelectedChangeEvent(isAddRemove: Boolean, currentMedia: LocalMedia?) {
        super.sendSelectedChangeEvent(isAddRemove, currentMedia)
        // The library's own handling in super always runs first; the sync steps are skipped only
        // when the media is null.
        val media = currentMedia ?: return
        val parent = findNestedSelectorFragment()
        // If the host exists but no tagged selector is found, the grid sync is skipped while the
        // confirm refresh below still runs.
        parent?.onSelectedChange(isAddRemove, media)
        findCameraHostFragment()?.updateGalleryConfirmState()
    }

    override fun sendFixedSelectedChangeEvent(currentMedia: LocalMedia?) {
        super.sendFixedSelectedChangeEvent(currentMedia)
        val media = currentMedia ?: return
        val parent = findNestedSelectorFragment()
        parent?.onFixedSelectedChange(media)
        findCameraHostFragment()?.updateGalleryConfirmState()
    }

    /**
     * The selector is searched only among the host's child fragments, not across the whole
     * activity.
     */
    private fun findNestedSelectorFragment(): PictureCommonFragment? {
        val camera = findCameraHostFragment() ?: return null
        return findSelectorFragment(camera.childFragmentManager.fragments)
    }

    private fun findCameraHostFragment(): AvatarPictureSelectorFragment? {
        // With no attached activity the search starts from an empty list and yields null.
        val root = activity?.supportFragmentManager?.fragments ?: emptyList()
        return findCameraFragment(root)
    }

    /**
     * Checks each fragment before its children and returns the first AvatarPictureSelectorFragment
     * found, or null.
     */
    private fun findCameraFragment(fragments: List<Fragment>): AvatarPictureSelectorFragment? {
        for (fragment in fragments) {
            if (fragment is AvatarPictureSelectorFragment) {
                return fragment
            }
            findCameraFragment(fragment.childFragmentManager.fragments)?.let { return it }
        }
        return null
    }

    private fun findSelectorFragment(fragments: List<Fragment>): PictureCommonFragment? {
        for (f in fragments) {
            // Both conditions are needed: the selector's tag and the PictureCommonFragment type.
            if (f.tag == PictureSelectorFragment.TAG && f is PictureCommonFragment) {
                return f
            }
            findSelectorFragment(f.childFragmentManager.fragments)?.let { return it }
        }
        return null
    }
}
