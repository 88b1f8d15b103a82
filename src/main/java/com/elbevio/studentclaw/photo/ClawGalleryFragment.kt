/*
 * Shows a list of photos, one view per photo, each with a delete button and a tap that opens a
 * preview. The photo list and close callback are filled by newInstance; renderPhotos rebuilds
 * every item view from that list after each deletion, and close hands the remaining photos back
 * once.
 */
package com.elbevio.studentclaw.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elbevio.studentclaw.base.BaseClawSimpleInnerPage
import com.elbevio.ubiqask.modules.camera.domain.ClawCameraOnePageParam
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentClawGalleryBinding
import com.elbevio.ubiqask.modules.metahome.databinding.ItemClawGalleryPhotoBinding
import com.evrirex.lib.imageloader.ImageLoader

/**
 * 已拍照片图库：逐张展示（优先裁剪图），可删除单张、点开大图；关闭时把剩余照片交给回调。
 */
class ClawGalleryFragment : BaseClawSimpleInnerPage() {

    companion object {
        /**
         * The given photos are copied into this page's own list, so deletions here do not change
         * the caller's list.
         */
        fun newInstance(
            list: List<ClawCameraOnePageParam>,
            callback: (List<ClawCameraOnePageParam>) -> Unit
        ): ClawGalleryFragment {
            return ClawGalleryFragment().apply {
                photos.addAll(list)
                onClosed = callback
            }
        }
    }

    private var _binding: FragmentClawGalleryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; access outside that window throws.
     */
    private val binding get() = _binding!!

    private val photos = mutableListOf<ClawCameraOnePageParam>()
    private var onClosed: ((List<ClawCameraOnePageParam>) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentClawGalleryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        binding.ivClosePage.setOnClickListener { close() }
        renderPhotos()
    }

    private fun renderPhotos() {
        // All item views are removed and rebuilt, so indices and listeners always match the
        // current list.
        binding.llPhotos.removeAllViews()
        photos.forEachIndexed { index, photo ->
            val item = ItemClawGalleryPhotoBinding.inflate(layoutInflater, binding.llPhotos, true)
            // Image source priority is selected image, then source image, then network image; with
            // none, nothing is loaded.
            val path = photo.selectImg ?: photo.srcImg ?: photo.netSrcImage
            if (!path.isNullOrEmpty()) {
                ImageLoader.with(requireContext()).load(path).into(item.ivPhoto)
            }
            // The index is captured at render time and refreshed by the rebuild after each
            // deletion.
            item.ivPhoto.setOnClickListener { showPreview(index) }
            item.ivDelete.setOnClickListener {
                photos.remove(photo)
                renderPhotos()
            }
        }
    }

    private fun showPreview(index: Int) {
        val paths = photos.mapNotNull { it.selectImg ?: it.srcImg ?: it.netSrcImage }
        if (paths.isEmpty()) return
        // Added to the popup container on the back stack, so Back removes the preview.
        parentFragmentManager.beginTransaction()
            .add(R.id.fl_popup, BitImagePreviewFragment.newInstance(paths, index))
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    override fun close() {
        // toList passes a snapshot, so later changes here do not reach the caller.
        onClosed?.invoke(photos.toList())
        // Cleared so the callback runs at most once even if close is called again.
        onClosed = null
        super.close()
    }

    override fun onDestroyView() {
        // Dropping the binding stops the fragment holding destroyed views.
        _binding = null
        super.onDestroyView()
    }

    override fun getPageName(): String = "图库"
}
