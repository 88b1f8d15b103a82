/*
 * Full-screen image viewer opened through the static helpers, which put the image paths and
 * optional background settings into intent extras. onCreate hides the status bar and loads the
 * image into a PhotoView, either the large one directly or the small one first and then the large
 * one; once the large image arrives it is kept in mPhotoDrawable and the save button is shown.
 * Saving writes that drawable as a JPEG into the image directory and asks the media scanner to
 * index it. Taps on the photo and the back key close the screen with the same exit animation, and
 * the activity stays registered on the default EventBus from onCreate to onDestroy.
 */
package com.evrirex.parentsmeeting.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesActivity;
import com.evrirex.common.config.FileConfig;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.imageprocessor.photoview.PhotoView;
import com.evrirex.lib.imageprocessor.photoview.PhotoViewAttacher;
import com.evrirex.parentsmeeting.base.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class PhotoDetailActivity extends XesActivity {

    private PhotoView pvImg;
    private Button btnSave;

    /**
     * Null until the large image has loaded; the save button refuses to save before then.
     */
    private Drawable mPhotoDrawable;
    /**
     * Static, and reassigned on every save from the directory lookup.
     */
    private static File mPhotoDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XesBarUtils.hideStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        // Registered before the early return below, and onDestroy unregisters on every path, so
        // the pair stays balanced.
        EventBus.getDefault().register(this);
        pvImg = findViewById(R.id.pv_photodetail_large);


        View rlPhotoDetailRoot = findViewById(R.id.rl_photodetail_root);
        btnSave = findViewById(R.id.btn_photodetail_save);
        // 获取intent,然后判断
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras nothing loads, the save button gets no listener and the tap-to-close
        // listeners are never set.
        if (bundle == null) {
            return;
        }
        btnSave.setOnClickListener(saveListener());


        final String bigPath = bundle.getString("bigPath");
        final String smallPath = bundle.getString("smallPath");

        // 判断是不是设置了更换背景
        int backgroundColor = bundle.getInt("backgroundColor", -1);
        final boolean addWhiteBackground = bundle.getBoolean("addWhiteBackground", false);
        if (rlPhotoDetailRoot != null && bundle.containsKey("backgroundColor")) {
            rlPhotoDetailRoot.setBackgroundColor(backgroundColor);
        }

        // 加载图片,没有小图时直接加载大图,否则先加载小图再加载大图.
        if (TextUtils.isEmpty(smallPath)) {
            ImageLoader.with(this)
                    .load(bigPath)
                    .placeHolder(R.drawable.bg_image_default_gray)
                    .error(R.drawable.bg_image_default_gray)
                    .into(pvImg, new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable drawable) {
                            mPhotoDrawable = drawable;
                            changeShowButton(false);
                            // Layers a white PaintDrawable under the image, with the white layer
                            // inset 1 px on the right; only this branch honours
                            // addWhiteBackground.
                            if (addWhiteBackground) {
                                Drawable drawables[] = new Drawable[2];
                                drawables[0] = new PaintDrawable(Color.WHITE);
                                drawables[1] = drawable;

                                LayerDrawable layerDrawable = new LayerDrawable(drawables);
                                layerDrawable.setLayerInset(0, 0, 0, 1, 0);
                                layerDrawable.setLayerInset(1, 0, 0, 0, 0);
                                pvImg.setImageDrawable(layerDrawable);
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        } else {
            // The small image shows first; its success starts the large load into the same view,
            // which replaces it when done.
            ImageLoader.with(this)
                    .load(smallPath)
                    .placeHolder(R.drawable.bg_image_default)
                    .error(R.drawable.bg_image_default)
                    .into(pvImg, new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable drawable) {
                            ImageLoader.with(PhotoDetailActivity.this)
                                    .load(bigPath)
                                    .into(pvImg, new SingleConfig.BitmapListener() {
                                        @Override
                                        public void onSuccess(Drawable drawableBig) {
                                            // Only the large image is kept for saving, so a save
                                            // tapped before it lands gets the not-yet-downloaded
                                            // toast.
                                            mPhotoDrawable = drawableBig;
                                            changeShowButton(false);
                                        }

                                        @Override
                                        public void onFail() {
                                        }
                                    });
                        }

                        @Override
                        public void onFail() {
                            // A failed small load still goes on to the large load; the drawable
                            // argument is not used there.
                            onSuccess((Drawable) null);
                        }
                    });
        }

        // The tap listeners are attached 500 ms later, so taps in the first half second do not
        // close the viewer; the Handler posts to the looper of the thread running onCreate, the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设置点击事件
                pvImg.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        finish();
                        overridePendingTransition(0, R.anim.anim_set_photo_out);
                    }
                });

                pvImg.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                        overridePendingTransition(0, R.anim.anim_set_photo_out);
                    }
                });
            }
        }, 500);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes with the exit animation here and then still passes the event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(0, R.anim.anim_set_photo_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Casting to BitmapDrawable throws for other drawable types; the catch then deletes the
     * partial file and shows a failure toast.
     */
    public void saveImageToGallery(Drawable drawable) {
        // Looks up or creates the save directory from FileConfig.savePathImageDir; a null result
        // ends the save with a toast and nothing is written.
        mPhotoDir = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathImageDir);
        if (mPhotoDir == null) {
            XesToastUtils.showToast(this, "存储卡不存在");
            return;
        }
        // Named by the current time in milliseconds, so two saves in the same millisecond would
        // target one file.
        File appDir = new File(mPhotoDir, System.currentTimeMillis() + ".jpg");


        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(appDir);
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Quality 100; a false return is turned into an exception so that it shares the
            // cleanup in the catch.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress failed");
            }

            XesToastUtils.showToast(this, "图片已经保存在了" + appDir.getAbsolutePath());
            // 最后通知图库更新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + appDir.getPath())));

        } catch (Exception e) {
            e.printStackTrace();
            // The stream is closed before the partial file is deleted; finally closes it again on
            // every path.
            CloseUtils.closeIO(fos);
            appDir.delete();
            XesToastUtils.showToast(this, "图片保存失败");
        } finally {
            CloseUtils.closeIO(fos);
        }

    }

    private View.OnClickListener saveListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set only by a successful large-image load.
                if (mPhotoDrawable != null) {
                    saveImageToGallery(mPhotoDrawable);
                } else {
                    XesToastUtils.showToast(PhotoDetailActivity.this, "图片尚未下载完成");
                }
                // Each click is reported to the analytics tracker, whether or not anything was
                // saved.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    /**
     * 图片加载完成后，变换显示
     *
     * @param isLoading
     */
    private void changeShowButton(boolean isLoading) {
        // Every caller shown passes false, so here the button is only ever made visible.
        if (btnSave != null) {
            if (isLoading) {
                btnSave.setVisibility(View.GONE);
            } else {
                btnSave.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 只传入大图的时候
     * @param context
     * @param bigPath
     */
    public static void openPhotoDetailActivity(Context context, String bigPath) {
        // Only bigPath is sent, so the viewer loads it directly with no background change.
        Intent intent = new Intent();
        intent.putExtra("bigPath", bigPath);
        intent.setClass(context, PhotoDetailActivity.class);
        context.startActivity(intent);
        // overridePendingTransition belongs to Activity, so other contexts start the screen with
        // the default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_fade_out_shrink_from_middle, R.anim.anim_push_right);
        }
    }

    /**
     * 设置背景颜色
     * @param context
     * @param bigPath
     * @param BackgroundColor
     */
    public static void openPhotoDetailActivity(Context context, String bigPath, int BackgroundColor) {
        Intent intent = new Intent();
        intent.putExtra("bigPath", bigPath);
        // The key's presence, not its value, makes the viewer repaint its root background.
        intent.putExtra("backgroundColor", BackgroundColor);
        intent.setClass(context, PhotoDetailActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_fade_out_shrink_from_middle, R.anim.anim_push_right);
        }
    }

    /**
     * 设置背景颜色并且变为白底
     * @param context
     * @param bigPath
     * @param BackgroundColor
     * @param addWhiteBackground
     */

    public static void openPhotoDetailActivity(Context context, String bigPath, int BackgroundColor, boolean addWhiteBackground) {
        Intent intent = new Intent();
        intent.putExtra("bigPath", bigPath);
        intent.putExtra("backgroundColor", BackgroundColor);
        // Works together with the background color; the white layer applies because no small path
        // is sent.
        intent.putExtra("addWhiteBackground", addWhiteBackground);
        intent.setClass(context, PhotoDetailActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_fade_out_shrink_from_middle, R.anim.anim_push_right);
        }
    }

    /**
     * 传入大图和小图
     * @param context
     * @param smallPath
     * @param bigPath
     */
    public static void openPhotoDetailActivity(Context context, String smallPath, String bigPath) {
        Intent intent = new Intent();
        // With a small path the viewer takes the two-step load, and the white-background option is
        // not available.
        intent.putExtra("smallPath", smallPath);
        intent.putExtra("bigPath", bigPath);
        intent.setClass(context, PhotoDetailActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_fade_out_shrink_from_middle, R.anim.anim_push_right);
        }
    }
}
