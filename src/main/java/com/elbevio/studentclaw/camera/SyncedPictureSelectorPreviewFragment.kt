/*
 * Same preview extension as the avatar variant, but it targets CameraToPhotoFragment: when the
 * selection changes in preview, the change is mirrored into the tagged grid selector under that
 * host, and the host's gallery confirm state is refreshed. The host and the selector are found
 * again on each event by depth-first walks of the fragment tree.
 */
package com.elbevio.studentclaw.camera

import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelectorFragment
import com.luck.picture.lib.PictureSelectorPreviewFragment
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.entity.LocalMedia

/**
 * 相册预览页「选中」变化时，同步相册网格选中态并刷新相机页的确认状态。
 */
class SyncedPictureSelectorPreviewFragment : PictureSelectorPreviewFragment() {

    override fun sendSelectedChangeEvent(isAddRemove: Boolean, currentMedia: LocalMedia?) {
        super.sendSelectedChangeEvent(isAddRemove, currentMedia)
        // A null media ends the call after super, so neither the grid nor the confirm state is
        // touched.
        val media = currentMedia ?: return
        val parent = findNestedSelectorFragment()
        // A missing selector skips only the grid sync; a missing host skips both steps.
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

    private fun findNestedSelectorFragment(): PictureCommonFragment? {
        val camera = findCameraHostFragment() ?: return null
        return findSelectorFragment(camera.childFragmentManager.fragments)
    }

    /**
     * An unattached fragment has no activity, so the root list is empty and null is returned.
     */
    private fun findCameraHostFragment(): CameraToPhotoFragment? {
        val root = activity?.supportFragmentManager?.fragments ?: emptyList()
        return findCameraFragment(root)
    }

    /**
     * Recursive depth-first search; a parent is tested before its children, and the first match
     * wins.
     */
    private fun findCameraFragment(fragments: List<Fragment>): CameraToPhotoFragment? {
        for (fragment in fragments) {
            if (fragment is CameraToPhotoFragment) {
                return fragment
            }
            findCameraFragment(fragment.childFragmentManager.fragments)?.let { return it }
        }
        return null
    }

    private fun findSelectorFragment(fragments: List<Fragment>): PictureCommonFragment? {
        for (f in fragments) {
            // A match needs the selector's tag as well as the PictureCommonFragment type.
            if (f.tag == PictureSelectorFragment.TAG && f is PictureCommonFragment) {
                return f
            }
            findSelectorFragment(f.childFragmentManager.fragments)?.let { return it }
        }
        return null
    }
}
