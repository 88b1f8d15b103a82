/*
 * Lets the user crop one page image, held in PaperEraseMainActivity's shared urls list at
 * cropIndex. After layout, it shows the original or erased bitmap, restores the last crop padding
 * and turns the view to the page's saved rotation. On save, it maps the overlay padding back to
 * the unrotated frame. It then crops the original and erased layers to the same region, stores
 * both on the page and posts a RefreshPaperEvent with the index before finishing.
 */
package com.elbevio.ubiqask.modules.errorcollect

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import com.garrora.smart.lib.utils.ImageUtils
import com.elbevio.ubiqask.modules.errorcollect.domain.RefreshPaperEvent
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityPaperCropBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import kotlin.math.min

class PaperCropActivity :XesBaseActivity() {
    private val TAG ="PaperCropActivity_jiapeng"
    private lateinit var binding:ActivityPaperCropBinding
    private var mImageScale = 1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        binding = ActivityPaperCropBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        binding.stbTitle?.setCenterTitle("裁剪图片")
        binding.ivBack?.setOnClickListener{finish()}
        // This is the same page object PaperEraseMainActivity holds, so crops and padding written
        // here are seen there; urls must be set before launch.
        val bean = PaperEraseMainActivity.urls!![PaperEraseMainActivity.cropIndex]
        binding.tvSave.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View?) {
                val overlayViewPadding = binding.cropImageView.getOverlayViewPadding()
                Loger.d(TAG,"tvSave rotate rect: $overlayViewPadding ${bean.rotation}")
                // The rotation is reduced mod 360 and only exact quarter turns are matched, so 450
                // is treated as 90; any other angle leaves lastRect as it was.
                if ((bean.rotation % 360).toInt() == 0){
                    bean.lastRect = overlayViewPadding
                } else if ((bean.rotation % 360).toInt() == 90){
                    bean.lastRect = RectF().apply {
                        left = overlayViewPadding.top
                        top = overlayViewPadding.right
                        right = overlayViewPadding.bottom
                        bottom = overlayViewPadding.left
                    }
                }else if ((bean.rotation % 360).toInt() == 180){
                    bean.lastRect = RectF().apply {
                        left = overlayViewPadding.right
                        top = overlayViewPadding.bottom
                        right = overlayViewPadding.left
                        bottom = overlayViewPadding.top
                    }
                }else if ((bean.rotation % 360).toInt() == 270){
                    bean.lastRect = RectF().apply {
                        left = overlayViewPadding.bottom
                        top = overlayViewPadding.left
                        right = overlayViewPadding.top
                        bottom = overlayViewPadding.right
                    }
                }else{
                    Loger.d(TAG,"tvSave rotate rect error")
                }

                Loger.d(TAG,"tvSave rotate rect22: ${bean.lastRect} ${binding.cropImageView.rotation}")

                // The crop is taken from the rotated view, so turning it by minus the rotation
                // stores it upright; a rotation of 90 turns the crop by -90.
                val croppedBitmap = ImageUtils.rotate(binding.cropImageView.croppedImage, bean.rotation.toInt() * -1, true)
                // The displayed layer uses the direct crop, and the hidden layer is turned,
                // cropped with the same overlay and turned back, so both layers stay aligned.
                if (bean.showOriginal){
                    // The previous crop is recycled only when it is a separate bitmap, so the
                    // uncropped source is kept.
                    if (bean.originalCropBitmap != bean.originalBitmap){
                        bean.originalCropBitmap?.recycle()
                    }
                    bean.originalCropBitmap = croppedBitmap
                    if (bean.eraseCropBitmap != bean.eraseBitmap){
                        bean.eraseCropBitmap?.recycle()
                    }
                    val rotatedLayer = ImageUtils.rotate(bean.eraseBitmap, bean.rotation.toInt(), false)
                    bean.eraseCropBitmap = ImageUtils.rotate(binding.cropImageView.getCroppedImage(rotatedLayer), bean.rotation.toInt() * -1, false)
                } else{
                    if (bean.eraseCropBitmap != bean.eraseBitmap){
                        bean.eraseCropBitmap?.recycle()
                    }
                    bean.eraseCropBitmap = croppedBitmap
                    if (bean.originalCropBitmap != bean.originalBitmap){
                        bean.originalCropBitmap?.recycle()
                    }
                    val rotatedLayer = ImageUtils.rotate(bean.originalBitmap, bean.rotation.toInt(), false)
                    bean.originalCropBitmap = ImageUtils.rotate(binding.cropImageView.getCroppedImage(rotatedLayer), bean.rotation.toInt() * -1, false)
                }
                // The event carries the index so the previous screen can redraw just this page
                // before this one closes.
                EventBus.getDefault().post(RefreshPaperEvent(PaperEraseMainActivity.cropIndex))
                finish()
            }

        })
        binding.cropImageView.measure(0, 0);
        // View width and height are only known after layout, so the setup runs in a posted block.
        binding.cropImageView.post(java.lang.Runnable {
            var bitmap = if (bean.showOriginal) bean.originalBitmap else bean.eraseBitmap
            if (bitmap == null) {
                Loger.e(TAG,"cropImageView found bitmap is null")
                return@Runnable
            }

            if (bitmap.width < binding.cropImageView.width && bitmap.height < binding.cropImageView.height){
                mImageScale = min(binding.cropImageView.width * 1.0f / bitmap.width,
                    binding.cropImageView.height * 1.0f / bitmap.height)
                mImageScale = 1f
                bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * mImageScale).toInt(), (bitmap.height * mImageScale).toInt(), true)
            }
            // lastRect is the padding from the last save, already mapped to the unrotated frame;
            // the first time, 0.05 is used on every side.
            if (bean.lastRect != null){
                binding.cropImageView.setCropPadding(bean.lastRect!!)
            }else{
                val padding = RectF(0.05f,0.05f,0.05f,0.05f)
                binding.cropImageView.setCropPadding(padding)
            }
            binding.cropImageView.setImageBitmap(bitmap)
            // Rotation runs on a later pass, after the bitmap is set, and the angle saved back is
            // reduced mod 360.
            binding.cropImageView.postDelayed({
                bean.rotation = bean.rotation%360f
                rotate(bean.rotation)
            }, 1)
        })

    }

    /**
     * Turns the image once by the full angle, then turns the padding once for each whole 90
     * degrees; 135 gives one turn, 180 gives two.
     */
    fun rotate(rotate:Float){
        binding.cropImageView.rotateImageOnce(rotate.toInt())
        // turn the crop padding a quarter turn for each 90 degrees
        for (i in 0 until (rotate / 90).toInt()){
            // Padding is read again on each pass, so the turns add up, and setCropPadding with
            // true applies each one.
            val padding = binding.cropImageView.getOverlayViewPadding()
            val temp = padding.left
            padding.left = padding.bottom
            padding.bottom = padding.right
            padding.right = padding.top
            padding.top = temp
            binding.cropImageView.setCropPadding(padding, true)
        }
    }
}
