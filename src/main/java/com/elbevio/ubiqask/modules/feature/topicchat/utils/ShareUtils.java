/*
 * Builds share entities for the share panel. getShareEntity gives a default text share. sharePic
 * starts from that default, renders an image based on a drawable to a cached JPEG, switches the
 * entity to image mode, and hands it to the given ResidentShareFragment. If writing the image
 * fails, nothing is shared.
 */
package com.elbevio.ubiqask.modules.feature.topicchat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.fragment.app.FragmentActivity;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.FileCacheUtils;
import com.evrirex.lib.share.ResidentShareFragment;
import com.evrirex.lib.share.entity.ShareEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {

    public static final String QQ = "QQ";
    public static final String WZONE = "wZone";
    public static final String WECHAT = "weChat";
    public static final String QZONE = "QZone";
    public static final String WEIBO = "Weibo";

    public static final String PICTURE = "picture";
    public static final String LINK = "link";
    public static final String SUCCEEDED = "succeeded";
    public static final String FAILED = "failed";
    public static final String CANCEL = "cancel";
    public static final String UNINSTALL = "unInstall";
    /**
     * These defaults are static but not final, so other code can change what getShareEntity puts
     * in later entities.
     */
    public static String DEFAULT_SHARE_TITLE = "我的专属AI辅导教师小思正在”九章爱学“为我讲题，精彩讲解为我解惑";
    public static String DEFAULT_SHARE_DESC = "";
    public static String DEFAULT_SHARE_TIP = "我的专属AI辅导教师小思正在”九章爱学“为我讲题，精彩讲解为我解惑";


    /**
     * 分享图片
     *
     * @param activity
     * @param residentShareFragment
     */
    public static void sharePic(FragmentActivity activity, ResidentShareFragment residentShareFragment) {
        ShareEntity shareEntity = getShareEntity();
        //二维码生成
        String bitmapPath = createShareBitmap(activity, shareEntity.getUrl());
        // A null path means the image file was not written, so the share is dropped.
        if (bitmapPath == null) {
            return;
        }
        shareEntity.setImageLocalPath(bitmapPath);
        // Overrides the defaults from getShareEntity: type 1 becomes 2, preview 0 becomes 1, and
        // scene 8239 becomes 47.
        shareEntity.setShareType(2);
        shareEntity.setIsNeedPreView(1);
        shareEntity.setShareScene(47);
        // With a null fragment the image is still written to the cache, but nothing is shared.
        if (residentShareFragment != null) {
            //分享
            residentShareFragment.onShareRefresh(shareEntity);
        }
    }


    /**
     * Each call returns a new entity, so callers such as sharePic can change it without affecting
     * later shares.
     */
    public static ShareEntity getShareEntity() {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setTitle(DEFAULT_SHARE_TITLE);
        shareEntity.setDescription(DEFAULT_SHARE_DESC);
        shareEntity.setShareType(1);
        shareEntity.setIsNeedPreView(0);
        shareEntity.setAgentKey("group_share");
        shareEntity.setShareScene(8239);
        return shareEntity;
    }


    private static String createShareBitmap(FragmentActivity context, String shareUrl) {
        Bitmap overlayWeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_audio_input);
        // The decoded resource is copied as a mutable ARGB_4444 bitmap so that the Canvas below
        // can draw onto it.
        Bitmap bitmap = overlayWeBitmap.copy(Bitmap.Config.ARGB_4444, true);

        int width = bitmap.getWidth();
        Canvas canvas = new Canvas(bitmap);

        //加入二维码
        float qrCodeWidth = width * 0.17f;
        // Both sizes scale with the image width. For a width of 1000, the code is 170 wide with a
        // 96 margin, so its left edge is at 1000 - 170 - 96 = 734, and its top is at height - 266.
        float qRCodeBottom = width * 0.096f;
        Bitmap qrBitmap = createQRCode(shareUrl, qrCodeWidth);
        // The overlay is only drawn when a QR bitmap is returned; otherwise the base image is
        // saved as it is.
        if (qrBitmap != null) {
            canvas.drawBitmap(qrBitmap, bitmap.getWidth() - qrCodeWidth - qRCodeBottom,
                    bitmap.getHeight() - qrCodeWidth - qRCodeBottom, new Paint());
        }
        if (overlayWeBitmap != null) {
            File file = saveBitmap(bitmap);
            if (file != null && file.exists()) {
                return file.getAbsolutePath();
            }
        }
        // A null path is returned when the file could not be written. The caller then issues no
        // share.
        return null;

    }

    private static File saveBitmap(final Bitmap bitmap) {
        // Writes to the cache file obtained for the "share" name.
        File shareFile = FileCacheUtils.getCacheImageFile("share");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(shareFile);
            // JPEG at quality 90. JPEG has no alpha, so transparent pixels from the ARGB_4444 copy
            // are not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            // The stream is closed here and again in finally. Closing an already closed
            // FileOutputStream has no effect.
            fos.close();
            return shareFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception. The stack trace has already been printed, and the
        // caller treats null as "not saved".
        return null;
    }

    private static Bitmap createQRCode(String content, float mHeight) {

        return null;
    }
}
