/*
 * Shows one or more images full screen in a ViewPager2. A row of dots marks the current page when
 * there are several images. Tapping an image or the close button leaves the page with a photo
 * slide-out animation. One factory takes a single large path and an optional small path; the other
 * takes a list of paths and a start index. initMainView turns these arguments into the adapter's
 * list. For a lone image it also passes the small path, which is loaded first and then replaced by
 * the large one.
 */
package com.elbevio.studentclaw.photo

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elbevio.studentclaw.base.BaseClawSimpleInnerPage
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentBitImagePreviewBinding
import com.elbevio.ubiqask.modules.metahome.databinding.ItemBitImagePreviewBinding
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.imageloader.SingleConfig

/**
 * 图片预览 Fragment，支持多图滑动切换、单击关闭。
 */
class BitImagePreviewFragment : BaseClawSimpleInnerPage() {

    /**
     * Bundle keys shared by the factories and initMainView.
     */
    companion object {
        const val ARG_IMAGE_LIST = "imageList"
        const val ARG_INITIAL_INDEX = "initialIndex"
        const val ARG_BIG_PATH = "bigPath"
        const val ARG_SMALL_PATH = "smallPath"
        const val ARG_BACKGROUND_COLOR = "backgroundColor"
        const val ARG_ADD_WHITE_BACKGROUND = "addWhiteBackground"

        /**
         * The small path is stored only when it is non-empty, so an empty string behaves the same
         * as null.
         */
        fun newInstance(bigPath: String, smallPath: String? = null, backgroundColor: Int = Color.WHITE, addWhiteBackground: Boolean = false): BitImagePreviewFragment {
            return BitImagePreviewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_BIG_PATH, bigPath)
                    if (!smallPath.isNullOrEmpty()) {
                        putString(ARG_SMALL_PATH, smallPath)
                    }
                    putInt(ARG_BACKGROUND_COLOR, backgroundColor)
                    putBoolean(ARG_ADD_WHITE_BACKGROUND, addWhiteBackground)
                }
            }
        }

        /**
         * The list is copied into an ArrayList because Bundle only stores ArrayList<String>.
         */
        fun newInstance(imageList: List<String>, initialIndex: Int = 0): BitImagePreviewFragment {
            return BitImagePreviewFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(ARG_IMAGE_LIST, ArrayList(imageList))
                    putInt(ARG_INITIAL_INDEX, initialIndex)
                }
            }
        }
    }

    private var _binding: FragmentBitImagePreviewBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView; reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * The dots are kept in page order, so updateIndicator can match a dot's index to the selected
     * page.
     */
    private val dotViews = mutableListOf<View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentBitImagePreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        // The close button is wired before the argument checks, so it still works when there are
        // no arguments or no images.
        binding.ivClose.setOnClickListener { finishPreviewAndExit() }
        val args = arguments ?: return
        // A list argument wins over the single large path; if neither is present, the pager gets
        // no adapter.
        val imageList = args.getStringArrayList(ARG_IMAGE_LIST)
            ?: args.getString(ARG_BIG_PATH)?.let { listOf(it) }
            ?: return
        // Worked example: with 3 images, an index of 5 becomes 2 and -1 becomes 0; an empty list
        // gives the range 0..0.
        val initialIndex = args.getInt(ARG_INITIAL_INDEX, 0).coerceIn(0, (imageList.size - 1).coerceAtLeast(0))
        // The small path is used only when there is exactly one image.
        val singleSmallPath = args.getString(ARG_SMALL_PATH)?.takeIf { imageList.size == 1 }
        val adapter = ImagePagerAdapter(imageList, singleSmallPath) { finishPreviewAndExit() }
        binding.vpImages.adapter = adapter
        // Passing false jumps straight to the start page without a scroll animation.
        binding.vpImages.setCurrentItem(initialIndex, false)

        if (imageList.size > 1) {
            setupIndicator(imageList.size, initialIndex)
            binding.vpImages.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updateIndicator(position)
                }
            })
        } else {
            binding.llIndicator.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // The binding is cleared so that the view hierarchy is not held after it is destroyed.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Closing from the base class goes through the same exit path, so it also gets the custom
     * animation.
     */
    override fun close() { finishPreviewAndExit() }

    private fun finishPreviewAndExit() {
        // With no host activity nothing happens; otherwise the base close runs first and then the
        // exit animation is set, with no enter animation.
        val hostActivity = activity ?: return
        super.close()
        hostActivity.overridePendingTransition(0, com.evrirex.parentsmeeting.base.R.anim.anim_set_photo_out)
    }

    private fun setupIndicator(count: Int, selectedIndex: Int) {
        dotViews.clear()
        binding.llIndicator.removeAllViews()
        // Converts dp to pixels: at density 2.0 each dot is 12px wide with 8px margins on each
        // side.
        val dotSize = (6 * resources.displayMetrics.density).toInt()
        val dotMargin = (4 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val dot = View(requireContext())
            val params = ViewGroup.MarginLayoutParams(dotSize, dotSize).apply {
                leftMargin = dotMargin
                rightMargin = dotMargin
            }
            dot.layoutParams = params
            dot.setBackgroundResource(R.drawable.claw_dot_indicator_selector)
            // The selected state picks the highlighted look from the selector background.
            dot.isSelected = (i == selectedIndex)
            dotViews.add(dot)
            binding.llIndicator.addView(dot)
        }
    }

    private fun updateIndicator(selectedIndex: Int) {
        dotViews.forEachIndexed { i, dot ->
            dot.isSelected = (i == selectedIndex)
        }
    }

    override fun getPageName(): String = "图片预览"

    private class ImagePagerAdapter(
        private val images: List<String>,
        private val smallPathHint: String?,
        private val onTap: () -> Unit
    ) : RecyclerView.Adapter<ImagePagerAdapter.VH>() {

        class VH(private val binding: ItemBitImagePreviewBinding, private val onTap: () -> Unit) : RecyclerView.ViewHolder(binding.root) {
            init {
                // Both tap callbacks call onTap, so either one closes the preview.
                binding.pvImage.setOnPhotoTapListener { _, _, _ -> onTap() }
                binding.pvImage.setOnViewTapListener { _, _, _ -> onTap() }
            }

            fun bind(bigPath: String, smallPath: String?) {
                val context = binding.root.context
                val target = binding.pvImage
                // Both branches of the small-image load end by loading the large image into the
                // same view, so a failed small image still leads to the large one.
                if (!smallPath.isNullOrEmpty()) {
                    // 先显示小图，小图加载成功或失败后都再换成大图
                    ImageLoader.with(context).load(smallPath).into(target, object : SingleConfig.BitmapListener {
                        override fun onSuccess(drawable: Drawable) {
                            ImageLoader.with(context).load(bigPath).into(target)
                        }

                        override fun onFail() {
                            ImageLoader.with(context).load(bigPath).into(target)
                        }
                    })
                } else {
                    ImageLoader.with(context).load(bigPath).into(target)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemBitImagePreviewBinding.inflate(inflater, parent, false)
            return VH(binding, onTap)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            // The small-path hint applies only to a single-image list; pages in a multi-image list
            // load only their large path.
            holder.bind(images[position], if (images.size == 1) smallPathHint else null)
        }

        override fun getItemCount() = images.size
    }
}
