/*
 * Lets the user drag a crop frame over one of two images passed in, and returns the framed region
 * to the caller. onCreate reads the image list and a flag that chooses which image to show.
 * refreshUi then loads that image with Glide, and loadImage, once the view is laid out, enlarges
 * it through getFitBitmap and hands it to the crop view. The scale factor and both bitmap sizes
 * are fields written during loading and read by the save click, which converts the frame back to
 * the loaded bitmap's pixels before returning it.
 */
package com.elbevio.ubiqask.modules.errorcollect

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkLocation
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityManuallyMarkBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.log.Loger

/**
 * Desc: 手动标记界面
 *
 */
class QuestionManuallyMarkActivity: XesBaseActivity() {

    companion object{
        val TAG = QuestionManuallyMarkActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityManuallyMarkBinding

    /**
     * Image addresses from the "images" extra; index 0 is shown by default and index 1 when
     * isOriginImage is true, so at least two entries are needed.
     */
    private var urls :List<String>? = null

    private var bitmapWidth: Int = 0    // 原图像宽度

    private var bitmapHeight: Int = 0   // 原图像高度

    /**
     * Stays 1 unless getFitBitmap enlarged the bitmap, and the save click divides the crop frame
     * by it only when it is above 1.
     */
    private var mImageScale: Float = 1f // 图片缩放比例
    private var scaleBitmapWidth: Int = 0   // 适配后的图像宽度

    private var scaleBitmapHeight: Int = 0  // 适配后的图像高度

    /**
     * True until the first image has been placed, so only the first load uses the fixed default
     * crop padding.
     */
    private var isFirst: Boolean = true
    /**
     * Flipped by the srcTv button, and echoed back in both the saved location and the cancel
     * result.
     */
    private var isOriginImage: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)

        binding = ActivityManuallyMarkBinding.inflate(layoutInflater)
        setContentView(binding.root)

        urls = intent.getStringArrayListExtra("images")
        isOriginImage = intent.getBooleanExtra("isOriginImage", false)
        // With fewer than two images the activity closes at once without setting a result, since
        // refreshUi indexes both entries.
        if(urls == null || urls!!.isEmpty() || urls!!.size < 2){
            finish()
        }else{
            refreshUi()
            binding.tvSave.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(view: View?) {
                    try {
                        val cropLayRectForImage = binding.cropImageView.getCropLayRectForImage()
                        var location: ErrorMarkLocation? = null
                        // The crop frame is taken on the displayed, possibly enlarged bitmap, so
                        // dividing by the scale maps it back to the loaded bitmap; with scale 2, a
                        // frame 400 wide at left 100 becomes 200 wide at left 50.
                        if(mImageScale > 1){ // 图片放大显示的情况
                            location = ErrorMarkLocation((cropLayRectForImage.width()/mImageScale).toInt(),
                                (cropLayRectForImage.height()/mImageScale).toInt(),
                                (cropLayRectForImage.left/mImageScale).toInt(),
                                (cropLayRectForImage.top/mImageScale).toInt()
                            )
                        }else{
                            // No enlargement happened, so the frame's coordinates already match
                            // the loaded bitmap.
                            location = ErrorMarkLocation(cropLayRectForImage.width(), cropLayRectForImage.height(),
                                cropLayRectForImage.left, cropLayRectForImage.top)
                        }
                        // 给出原图像大小和适配后的大小
                        location.bitmapWidth = bitmapWidth
                        location.bitmapHeight = bitmapHeight
                        location.scaleBitmapWidth = scaleBitmapWidth
                        location.scaleBitmapHeight = scaleBitmapHeight

                        location.isSelected = true
                        location.isManually = false

                        // Tells the caller which of the two images the frame was drawn on.
                        location.isOriginImage = isOriginImage

                        // The location goes back under the "result" extra with RESULT_OK.
                        val intent = Intent()
                        intent.putExtra("result", location)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } catch (e: Exception) {
                        // Any failure while building the result is only logged, leaving the screen
                        // open with no result set.
                        Loger.e(TAG, "onUnDoubleClick: ", e)
                    }

                }

            })
            binding.ivBack.setOnClickListener {
                // Cancelling still reports which image was last shown, so the caller receives that
                // choice too.
                var intent = Intent()
                intent.putExtra("isOriginImage", isOriginImage)
                setResult(Activity.RESULT_CANCELED, intent)
                finish()
            }
            binding.srcTv.setOnClickListener(object :OnUnDoubleClickListener(){
                override fun onUnDoubleClick(v: View?) {

                    // Flipping the flag and reloading swaps the image while refreshUi keeps the
                    // current crop padding.
                    isOriginImage = !isOriginImage
                    refreshUi()

                }

            })
        }
    }

    /**
     * Enlarges the bitmap to fit the crop view only when it is smaller than the view in both width
     * and height; otherwise it returns the bitmap unchanged, with mImageScale left at 1.
     */
    private fun getFitBitmap(bitmap: Bitmap): Bitmap {
        var fitBitmap = bitmap
        // 每次适配前重置缩放比例，避免沿用上一张图片的比例
        mImageScale = 1f
        Loger.d(TAG, "getFitBitmap: bitmap.width = ${fitBitmap.width}, bitmap.height = ${fitBitmap.height} " +
                ", cropImageView.width = ${binding.cropImageView.width}, cropImageView.height = ${binding.cropImageView.height}")

        // A recycled bitmap cannot be read or scaled, so it is passed through as is.
        if (fitBitmap.isRecycled) {
            Loger.e(TAG, "getFitBitmap: input bitmap is recycled")
            return fitBitmap
        }

        val layoutParams = binding.cropImageView.layoutParams
        val widthMeasureSpec =  View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec =  View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.UNSPECIFIED)
        binding.cropImageView.measure(widthMeasureSpec, heightMeasureSpec)
        if (fitBitmap.width < binding.cropImageView.width && fitBitmap.height < binding.cropImageView.height) {
            val scaleX = binding.cropImageView.width.toFloat() / fitBitmap.width
            val scaleY = binding.cropImageView.height.toFloat() / fitBitmap.height

            // The smaller ratio keeps the whole image inside the view: a 500x400 bitmap in a
            // 1000x1200 view gives ratios 2.0 and 3.0, so the scale is 2.0 and the result is
            // 1000x800.
            mImageScale = scaleX.coerceAtMost(scaleY)

            // 计算新的宽度和高度
            val scaledWidth = (fitBitmap.width * mImageScale).toInt()
            val scaledHeight = (fitBitmap.height * mImageScale).toInt()

            // Filtering is turned on to smooth the enlarged image.
            fitBitmap = Bitmap.createScaledBitmap(fitBitmap, scaledWidth, scaledHeight, true)
            Loger.d(TAG, "getFitBitmap: mImageScale = $mImageScale, scaledWidth = $scaledWidth, scaledHeight = $scaledHeight")

        }
        return fitBitmap
    }

    /**
     * Loads the image chosen by isOriginImage and updates the toggle button's label; the crop
     * padding is captured now and applied once the image arrives.
     */
    fun refreshUi() {
        // The first load starts from a fixed padding of 0.05 on every side; later loads reuse the
        // crop view's current padding, so the frame keeps its place when the image is switched.
        val preRectF = if (isFirst) {
            RectF(0.05f, 0.05f, 0.05f, 0.05f)
        } else {
            binding.cropImageView.overlayViewPadding
        }
        if(isOriginImage){ // 显示原图
            binding.srcTv.setText(R.string.btn_close_origin_image)
            Glide.with(this@QuestionManuallyMarkActivity)
                .asBitmap()
                .load(urls!![1])
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        loadImage(resource, preRectF)
                    }
                })
        }else{
            binding.srcTv.setText(R.string.btn_show_origin_image)
            Glide.with(this@QuestionManuallyMarkActivity)
                .asBitmap()
                .load(urls!![0])
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        loadImage(resource, preRectF)
                    }
                })
        }
    }

    fun loadImage(
        resource: Bitmap,
        preRectF: RectF
    ) {
        // Posting to the view defers the work until its queued layout has run, so getFitBitmap
        // reads the view's laid-out width and height.
        binding.cropImageView.post {
            // The original size is stored before fitting so the save click can report both sizes.
            bitmapWidth = resource.width
            bitmapHeight = resource.height

            val fitBitmap = getFitBitmap(resource)

            scaleBitmapWidth = fitBitmap.width
            scaleBitmapHeight = fitBitmap.height
            Loger.d(
                TAG,
                "refreshUi: bitmapWidth = $bitmapWidth, bitmapHeight = $bitmapHeight, scaleBitmapWidth = $scaleBitmapWidth, scaleBitmapHeight = $scaleBitmapHeight"
            )

            binding.cropImageView.setImageBitmap(fitBitmap)
            binding.cropImageView.setCropPadding(preRectF, true)
            // From now on, loads take their padding from the crop view instead of the default.
            isFirst = false
        }
    }

}
