/*
 * Turns each image URL emitted by the view model's LiveData into a banner dialog. The URL is
 * trimmed and loaded through Glide with no view target. Only once the drawable is ready is a
 * BannerDialog built from the view model's banner fields and shown on the activity's fragment
 * manager. Observation starts in the constructor, so emissions arrive only while the given
 * lifecycle owner is active.
 */
package com.elbevio.ubiqask.modules.main.utils

import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elbevio.ubiqask.modules.main.BannerViewModel
import com.elbevio.ubiqask.modules.main.widget.BannerDialog

class BannerDialogHelper (val context: FragmentActivity, val viewModel: BannerViewModel, private val lifecycleOwner: LifecycleOwner){

    init {
        viewModel.imageUrlLiveDate.observe(lifecycleOwner) {
            loadImage(it)
        }
    }

    private fun loadImage(image: String) {
        var trim = image.trim()
        Glide.with(context)
            .load(trim)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true consumes the failure, so no dialog appears for that URL and
                    // Glide takes no further action on the error.
                    return true
                }
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // A null location or campaign name is replaced by an empty string before
                    // reaching the dialog, while the popup type is passed as it stands.
                    val newInstance = BannerDialog.newInstance(
                        viewModel.bannerUrl,
                        viewModel.mLocation ?: "",
                        viewModel.mCmpName ?: "",
                        viewModel.mPopupType
                    )
                    newInstance.image = resource
                    newInstance.show(context.supportFragmentManager, "tag")
                    return true
                }
            }).submit()

    }
}
