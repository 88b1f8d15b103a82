/*
 * Captures bitmaps of an X5 WebView or of an Activity's window and writes WebView captures as JPEG
 * files, optionally adding them to the system gallery. The three saveWebViewScreenShot* entry
 * points draw the WebView into a view-sized bitmap. Each names the file after the current
 * millisecond time, deletes any file already at that path, and saves either through saveToGallery
 * or directly through XesImageUtils. saveToGallery writes the file, then noticeGallery inserts it
 * into MediaStore and broadcasts a media scan twice, once with a FileProvider URI from fromFile
 * and once with a file URI. getScreenShot works separately, cropping the Activity's decor view
 * drawing cache.
 */
package com.evrirex.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.config.FileConfig;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 截图辅助
 */
public class ScreenShot {
    /**
     * Values for getScreenShot's gravity argument; that method compares against the literals 1 and
     * 2, so these must stay equal to them.
     */
    public static final int SHOT_GRAVITY_BOTTOM = 1;
    public static final int SHOT_GRAVITY_TOP = 2;

    /**
     * 截取WebView可视区域的截图
     * @param webView
     * @return
     */
    public static Bitmap captureWebViewX5ByPicture(WebView webView) {
        Picture picture = webView.capturePicture();
        // The bitmap takes the picture's recorded size; a recorded width or height of zero makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(),
                picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        picture.draw(canvas);
        return bitmap;
    }

    /**
     * 截取 WebView 快照(webView.getHeight()可见区域的高度)
     * @param webView
     * @return
     */
    public static Bitmap captureWebViewX5ByDraw(WebView webView) {
        // Uses the view's current laid-out size, so calling it before layout, when width or height
        // is 0, makes createBitmap throw.
        int height = webView.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

    /**
     * 截取 WebView 可视区域的截图
     * @param webView
     * @return
     */
    public static Bitmap captureWebViewX5ByCache(WebView webView) {
        // The drawing cache is turned on and left on after return; the result is cut from the
        // cache at (0,0) with the view's width and height.
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        return Bitmap.createBitmap(webView.getDrawingCache(), 0, 0, webView.getWidth(), webView.getHeight());
    }

    /**
     * 通过反射调用 View.createSnapshot 截图, 失败时返回 null
     * @param webView
     * @return
     */
    public static Bitmap createSnapshot(WebView webView) {
        Bitmap bitmap = null;
        try {
            Class<?> c = Class.forName("android.view.View");
            // Looks up the hidden createSnapshot(Config, int, boolean) on View and calls it on
            // this WebView with ARGB_8888, white and false; a missing method or refused access is
            // printed and leaves null.
            Method declaredMethod = c.getDeclaredMethod("createSnapshot", Bitmap.Config.class, int.class, boolean.class);
            declaredMethod.setAccessible(true);
            bitmap = (Bitmap) declaredMethod.invoke(webView, Bitmap.Config.ARGB_8888, Color.WHITE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 截取状态栏以下的activity全屏矩形快照, 状态栏以上有可能是悬浮窗,会被截取到, 暂时不做处理.
     * @param context
     * @param gravity 1:去掉底部 topOffset 高度,2:去掉顶部 topOffset 高度,其他:不裁剪
     * @param topOffset
     * @return
     */
    public static Bitmap getScreenShot(Context context,int gravity, int topOffset) {
        // Only an Activity has a window to read, so null or any other Context yields null.
        if (context == null || !(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        Bitmap bitmap = null;
        Rect frame = new Rect();
        DisplayMetrics dm = new DisplayMetrics();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(frame);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        // The top of the window's visible frame is taken as the status bar height and becomes the
        // first row kept.
        int statusBarHeight = frame.top;
        int screenHeight = dm.heightPixels;
        int width = dm.widthPixels;
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap b = decorView.getDrawingCache();
        // Example with a 60 px status bar, a 2000 px display height and topOffset 100: gravity 1
        // crops from y 60 with height 1840 (drops the bottom 100), gravity 2 crops from y 160 with
        // height 1840 (drops the top 100), and any other value crops from y 60 with height 1940.
        // The crop must fit inside the cache bitmap or createBitmap throws.
        if (gravity == 1) {
            bitmap = Bitmap.createBitmap(b, 0, statusBarHeight, width, screenHeight - statusBarHeight - topOffset);
        } else if (gravity == 2) {
            bitmap = Bitmap.createBitmap(b, 0, statusBarHeight + topOffset, width, screenHeight - statusBarHeight - topOffset);
        } else {
            bitmap = Bitmap.createBitmap(b, 0, statusBarHeight, width, screenHeight - statusBarHeight);
        }
        // The cache is freed after cropping so the next call rebuilds it from the current screen.
        decorView.destroyDrawingCache();
        return bitmap;
    }
    /**
     * Saves a visible-area WebView capture into FileConfig.savePathImageDir and the gallery;
     * returns false when the directory cannot be made or no file object is returned, otherwise the
     * result of the file write.
     */
    public static boolean saveWebViewScreenShot(final Context context,  WebView webView) {
        Bitmap bitmap = captureWebViewX5ByDraw(webView);
        boolean result = false;
        // 保存图片到本地
        File dir = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathImageDir);
        if (dir != null && dir.exists()) {
            // The name is the millisecond timestamp, so two saves in the same millisecond share
            // one path and the delete below lets the later one overwrite it.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = XesFileUtils.getFileByPath(dir.getPath() + File.separator + fileName);
            if (file != null) {
                if (file.exists()) {
                    file.delete();
                }
                result = saveToGallery(context, bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, fileName, fileName);
            }
        }
        return result;
    }
    /**
     * Saves into a webSaveImg folder under the app's external cache and returns the path only when
     * the write succeeded and the file exists, otherwise null.
     */
    public static String saveWebViewScreenShotPath(final Context context, WebView webView, boolean isSaveGallery) {
        Bitmap bitmap = captureWebViewX5ByDraw(webView);
        String filePath = null;
        boolean result = false;
        // 保存图片到本地
        File dir = XesFileUtils.createOrExistsSDCardDirForFile(ContextManager.getApplication().getExternalCacheDir() + "/webSaveImg");
        File file = null;
        if (dir != null && dir.exists()) {
            String fileName = System.currentTimeMillis() + ".jpg";
            file = XesFileUtils.getFileByPath(dir.getPath() + File.separator + fileName);
            if (file != null) {
                if (file.exists()) {
                    file.delete();
                }
                // With isSaveGallery the file is also inserted into MediaStore and scanned;
                // without it only the JPEG is written.
                if (isSaveGallery) {
                    result = saveToGallery(context, bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, fileName, fileName);
                } else {
                    result = XesImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG, true);
                }
            }
        }
        if (file != null && result && file.exists()) {
            filePath = file.getPath();
        }
        return filePath;
    }



    /**
     * Runs on the light thread pool, so it returns before the gallery sees the image, and failures
     * there are only printed and logged, never reported to the caller. The image is added to
     * MediaStore, then a scan broadcast goes out with the FileProvider URI and again with a plain
     * file URI.
     */
    public static void noticeGallery(final Context context, final String path, final String title, final String description){
        // 最后通知图库更新
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), path, title, description);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(fromFile(new File(path)));
                    context.sendBroadcast(intent);
                    // The file-URI broadcast has its own try so its failure is printed but does
                    // not reach the outer error log.
                    try {
                        intent.setData(Uri.fromFile(new File(path)));
                        context.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Loger.e("图片插入图库出错.", e);
                }
            }
        });
    }

    /**
     * The gallery notice is queued even when the write failed; the return value reflects only the
     * file write.
     */
    public static boolean saveToGallery(final Context context, final Bitmap bitmap, final String path, final Bitmap.CompressFormat format, final String title, final String description) {
        // 保存图片
        boolean result = XesImageUtils.save(bitmap, path, format, false);
        noticeGallery(context, path, title, description);
        return result;
    }

    /**
     * Synchronous variant: stops before touching MediaStore when the write fails, returns false if
     * inserting or the first broadcast throws, and true once they succeed.
     */
    public static boolean saveToGallery(final Context context, final Bitmap bitmap, final String path, final Bitmap.CompressFormat format, final String title, final String description, boolean recycleBitmap) {
        boolean result = false;
        try {
            // 保存图片
            result = XesImageUtils.save(bitmap, path, format, recycleBitmap);
            if (!result) {
                return false;
            }
            // 最后通知图库更新
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, title, description);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(fromFile(new File(path)));
            context.sendBroadcast(intent);
            try {
                intent.setData(Uri.fromFile(new File(path)));
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private static Uri fromFile(File file) {
        // The authority is the package name plus .fileprovider, which must match a FileProvider
        // declared in the manifest whose paths cover the file, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(ContextManager.getContext(), ContextManager.getApplication().getPackageName() + ".fileprovider", file);
    }

    /**
     * 保存图片 并且 通知图库
     * @param webView
     * @return
     */
    public static String saveWebViewScreenShotPath(final Context context, WebView webView) {
        // Unlike the three-argument overload, this one saves to FileConfig.savePathImageDir,
        // always goes through the gallery, and reports failure with an empty string instead of
        // null.
        Bitmap bitmap = captureWebViewX5ByDraw(webView);
        String filePath = "";
        boolean result = false;
        // 保存图片到本地
        File dir = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathImageDir);
        if (dir != null && dir.exists()) {
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = XesFileUtils.getFileByPath(dir.getPath() + File.separator + fileName);
            if (file != null) {
                if (file.exists()) {
                    file.delete();
                }
                String path = file.getPath();
                filePath = path;
                result = saveToGallery(context, bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, fileName, fileName);
            }
        }
        // filePath is set before the write, so this check keeps a failed write from returning that
        // path.
        return result ? filePath : "";
    }
}
