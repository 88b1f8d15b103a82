/*
 * Shows a full-screen preview of a picture for the user to confirm, rotate or dismiss, and hands
 * the confirmed image back through VerifyListener. setImageUri must come first: it stores the URI,
 * resets rotation, loads the preview with Glide and makes the view visible. Rotate taps only turn
 * the PhotoView preview and grow lastAngle. The file itself is turned later, when the crop button
 * runs Luban compression and then fileRotate bakes lastAngle into a new JPEG. Cancel and confirm
 * are reported to the listener, and the view does not hide itself on either.
 */
package com.elbevio.ubiqask.modules.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.config.FileConfig;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CustomVerifyView extends RelativeLayout {

    public static final String TAG = "CustomVerifyView";
    private View mRootView;
    /**
     * 图片预览控件
     */
    private PhotoView mPreviewImageView;
    /**
     * 裁剪按钮
     */
    private ImageView mBtnCropImageView;


    /**
     * 内部监听，点击确定
     */
    private VerifyListener mVerifyListener;
    private Context mContext;
    private TextView mTvCropTips;
    /**
     * Degrees added to lastAngle on each rotate tap; being static, it is shared by every instance.
     */
    public static int ROTATE_ANGLE = 90;
    /**
     * Accumulated rotation in degrees since the last setImageUri, which resets it to 0; it is
     * never reduced modulo 360, so after four taps it holds 360, which rotates the same as 0.
     */
    private int lastAngle = 0;

    /**
     * The crop button compresses this URI, and the listener falls back to it when compression
     * yields no file.
     */
    private Uri mPictureUri;

    public CustomVerifyView(Context context) {
        this(context, null);
    }

    public CustomVerifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // With attachToRoot true, inflate returns this layout itself, so mRootView's visibility is
        // the visibility of the whole view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.camera_verify_view, this, true);
        initViews();
    }

    public void setVerifyListener(VerifyListener listener) {
        mVerifyListener = listener;
    }


    private void initViews() {
        // Hidden until setImageUri calls showView.
        mRootView.setVisibility(GONE);
        mBtnCropImageView = findViewById(R.id.btn_crop);
        mPreviewImageView = findViewById(R.id.preview_image);
        // Lets the user pinch the preview down to half its fitted size.
        mPreviewImageView.setMinimumScale(0.5f);
        mTvCropTips = findViewById(R.id.tv_crop_tip);

        mBtnCropImageView.setOnClickListener((View v) -> {
            // Disabled so a second tap cannot start another compression; both Luban callbacks
            // enable it again.
            mBtnCropImageView.setEnabled(false);
            lubanCompress(mPictureUri);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.btn_rotate).setOnClickListener(v -> {
            CustomVerifyView.this.setRotate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            if (mVerifyListener != null) {
                mVerifyListener.onVerifyCancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setCropTips(String tips) {
        if (mTvCropTips != null) {
            mTvCropTips.setText(tips);
        }
    }

    /**
     * The URI must be non-null, since toString is called on it for logging. Rotation resets to 0
     * so a new picture starts upright.
     */
    public void setImageUri(Uri pictureUri) {
        mPictureUri = pictureUri;
        lastAngle = 0;
        Loger.d(TAG, "setImageUri =" + pictureUri.toString());
        mBtnCropImageView.setEnabled(false);
        loadImageWithGlide(pictureUri);
        showView();
    }

    private void loadImageWithGlide(Uri uri) {
        Glide.with(getContext())
                .load(uri)
                .into(mPreviewImageView);
        // Glide loads asynchronously, so the button is enabled once the request is queued, not
        // once the image has appeared.
        mBtnCropImageView.setEnabled(true);
    }

    public void hideView() {
        mRootView.setVisibility(GONE);
    }

    public void showView() {
        mRootView.setVisibility(VISIBLE);
    }

    /**
     * Reports only this layout's own visibility, unlike View.isShown, which also checks every
     * ancestor.
     */
    @Override
    public boolean isShown() {
        return mRootView.getVisibility() == VISIBLE;
    }


    public void onDestroy() {
    }

    private String getExternalAppCacheDirPath() {
        // getExternalCacheDir can return null when storage is unavailable.
        return ContextManager.getApplication().getExternalCacheDir().getAbsolutePath();
    }

    /**
     * Compresses the picture into the external cache image folder and reports to the listener on
     * both success and error. Images at or below the 300 KB ignoreBy threshold are left
     * uncompressed by Luban. The listener gets the rotated file when Luban returned an existing
     * file, and otherwise the original URI, unrotated.
     */
    private void lubanCompress(Uri uri) {
        File dir = XesFileUtils.createOrExistsDirForFile(
                getExternalAppCacheDirPath() + File.separator + FileConfig.savePathImageDir);


        Luban.with(getContext())
                .ignoreBy(300)
                .load(uri)
                .setTargetDir(dir.getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        mBtnCropImageView.setEnabled(true);
                        if (file != null && file.exists()) {
                            Loger.d(TAG, "onBitmapCropped lubanCompress:" + file.getAbsolutePath());
                            // Bakes the preview rotation into the pixels, since the preview only
                            // turned the view.
                            file = fileRotate(file);
                            Loger.d(TAG, "onBitmapCropped rotate:" + file.getAbsolutePath());
                            Uri fileUri = Uri.fromFile(file);
                            if (mVerifyListener != null) {
                                mVerifyListener.onVerifyConfirm(fileUri);
                            }
                        } else if (mVerifyListener != null) {
                            mVerifyListener.onVerifyConfirm(uri);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBtnCropImageView.setEnabled(true);
                        if (mVerifyListener != null) {
                            mVerifyListener.onVerifyConfirm(uri);
                        }
                    }
                }).launch();
    }

    /**
     * Decodes the file, rotates it by lastAngle with filtering and writes it as a quality-100 JPEG
     * named rotate_ plus the current millis in the cache image folder. For example, lastAngle 90
     * on a 1000x750 image writes a 750x1000 file. A new file is written even when lastAngle is 0
     * or 360. If opening or writing the stream fails, the unrotated input file is returned
     * instead.
     */
    private File fileRotate(File file) {
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        Matrix matrix = new Matrix();
        matrix.postRotate(lastAngle);
        Bitmap targetBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        File dir = XesFileUtils.createOrExistsDirForFile(
                getExternalAppCacheDirPath() + File.separator + FileConfig.savePathImageDir);
        File output = new File(dir, "rotate_" + System.currentTimeMillis() + ".jpg");
        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(output);
            targetBmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            targetBmp.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
        }
        return output;
    }

    /**
     * Downsamples an image larger than 1080x1920 in either dimension and re-encodes it as a
     * quality-90 JPEG named compress_ plus millis. Smaller images, failed decodes and any
     * exception return the input file. The bounds-only decode reads the size without allocating
     * pixels.
     */
    public File fileCompress(File file) {
        int targetWidth = 1080;
        int targetHeight = 1920;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            if (width > targetWidth || height > targetHeight) {
                // Integer division picks the larger ratio: 4000x3000 gives max(3, 1) = 3, and the
                // decoder rounds sample sizes down to a power of two, so the result is 2000x1500.
                // A 1500x2000 image gives max(1, 1) = 1 and is only re-encoded.
                int inSampleSize = Math.max(width / targetWidth, height / targetHeight);
                BitmapFactory.Options optsSample = new BitmapFactory.Options();
                optsSample.inSampleSize = inSampleSize;
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), optsSample);
                File dir = XesFileUtils.createOrExistsDirForFile(
                        getExternalAppCacheDirPath() + File.separator +
                                FileConfig.savePathImageDir);
                File output = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
                OutputStream fOut = new FileOutputStream(output);
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.flush();
                fOut.close();
                bmp.recycle();
                return output;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private void setRotate() {
        lastAngle = lastAngle + ROTATE_ANGLE;
        // Turns only the preview; the saved file is rotated by fileRotate when the crop button is
        // tapped.
        mPreviewImageView.setRotationTo(lastAngle);
    }

    /**
     * 确认结果监听
     */
    public interface VerifyListener {
        /**
         * 确定
         *
         * @param uri 确认后的图片地址
         */
        void onVerifyConfirm(Uri uri);

        /**
         * 取消
         */
        void onVerifyCancel();
    }
}
