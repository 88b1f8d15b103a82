/*
 * Saves images to the device's Pictures folder and builds image-processing URLs for an OSS object
 * store. saveBmpToAlbum runs in the background: it fetches the image through Glide's download
 * cache, reads the real format from the file header to pick an extension, and copies the image to
 * a new file. It then asks MediaScannerConnection to index that file and posts a toast to the main
 * thread for each outcome. getCloudUrl and getCloudVideoUrl append query parameters only to
 * http(s) URLs and return anything else unchanged.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageBusinessUtils {
    private static final ExecutorService SAVE_EXECUTOR = Executors.newSingleThreadExecutor();

    private static File getImageFile(Context context, Object view) {
        try {
            // submit().get() blocks until the download finishes, so this must not run on the main
            // thread; any failure gives null.
            return Glide.with(context).downloadOnly().load(view).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 保存图片
     * 会在Pictures目录生成一个图片
     *
     * @param context
     * @param url
     */
    @Deprecated
    public static void saveBmpToAlbum(Context context, Object url) {
        // Toasts are posted through this main-looper handler because run() executes on the
        // executor thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // All calls share one single-thread executor.
        SAVE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File imageFile = getImageFile(context, url);
                if (imageFile == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "图片不存在！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
                File dir = new File(directory);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                try {
                    // The header is read from its own stream, which is closed in finally, and the
                    // copy below opens a second stream, so the file is read from the start twice.
                    DefaultImageHeaderParser parser = new DefaultImageHeaderParser();
                    InputStream headerStream = new FileInputStream(imageFile);
                    ImageHeaderParser.ImageType type;
                    try {
                        type = parser.getType(headerStream);
                    } finally {
                        headerStream.close();
                    }
                    String ext = getFileExt(type);
                    // The name is the current time in milliseconds plus the detected extension;
                    // any existing file of that name is deleted and a fresh empty one created.
                    File file = new File(directory, System.currentTimeMillis() + "." + ext);
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    // writeFileFromIS closes the input stream itself. A failed copy removes the
                    // partial file and throws, which lands in the IOException catch and shows the
                    // same no-permission toast as any other IOException here.
                    if (!writeFileFromIS(file, new FileInputStream(imageFile))) {
                        file.delete();
                        throw new IOException("write failed");
                    }
                    // 保存到 MediaStore 中，相册中刷新显示
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/" + ext}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // Posted from the scan callback, so the success toast appears only
                            // once the media scanner has finished.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    if (context != null) {
                                        Toast.makeText(context, "已保存到相册！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "没有保存权限，保存功能无法使用！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private static String getFileExt(ImageHeaderParser.ImageType type) {
        // jpeg is the default, and UNKNOWN keeps it.
        String ext = "jpeg";
        switch (type) {
            case JPEG:
                ext = "jpeg";
                break;
            case GIF:
                ext = "gif";
                break;
            case PNG:
            case PNG_A:
                ext = "png";
                break;
            case WEBP:
            case WEBP_A:
                ext = "webp";
                break;
            case UNKNOWN:
                break;

        }
        return ext;
    }

    /**
     * 将从输入流获取的信息写入指定的文件内
     *
     * @param file        指定的文件
     * @param inputStream 输入流
     * @return 结果 true:写入成功 false:失败
     */
    private static boolean writeFileFromIS(File file, InputStream inputStream) {
        OutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            byte[] data = new byte[8192];
            int len;
            // Reads up to 8192 bytes at a time until end of stream; both streams are closed in
            // finally whatever the outcome.
            while ((len = inputStream.read(data, 0, 8192)) != -1) {
                outputStream.write(data, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 阿里oss 资源云压缩
     *
     * @param url    原图地址
     * @return 压缩后的图片地址
     */
    public static String getCloudUrl(String url, int width, int height) {
        // The check runs on the lowercased url, so both http and https match.
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http")) {
            StringBuilder builder = new StringBuilder(url);
            // The query is appended with '?', so url is expected to carry no query string of its
            // own.
            builder.append("?x-oss-process=image"); // 固定值
            // 需要对图片裁剪，所以有 resize,m_fill 这样处理
            if (width > 0 || height > 0) {
                builder.append("/resize,m_fill");
                if (width > 0) {
                    builder.append(",w_" + width);
                }

                if (height > 0) {
                    builder.append(",h_" + height);
                }
            }
            // For a url U with width 200 and height 0, the result is
            // U?x-oss-process=image/resize,m_fill,w_200/format,webp&pipeline=size,w_200/fm,webp.
            // With both values at 0 or below, it is
            // U?x-oss-process=image/format,webp&pipeline=fm,webp.
            builder.append("/format,webp&pipeline");
            if (width > 0 || height > 0) {
                builder.append("=size");
                if (width > 0) {
                    builder.append(",w_" + width);
                }

                if (height > 0) {
                    builder.append(",h_" + height);
                }
                builder.append("/fm,webp");
            } else {
                builder.append("=fm,webp");
            }

            url = builder.toString();
        }
        return url;
    }

    /**
     * 阿里oss 视频资源截帧接口
     *
     * @param url    视频地址
     * @return 截帧图片地址
     */
    public static String getCloudVideoUrl(String url, int width, int height) {
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http")) {
            StringBuilder builder = new StringBuilder(url);
            // With width 0 and height 300, the result is
            // U?x-oss-process=video/snapshot,t_1000,f_jpg,h_300,m_fast; m_fast is added only when
            // at least one dimension is positive.
            builder.append("?x-oss-process=video/snapshot,t_1000,f_jpg"); // 固定值
            if (width > 0 || height > 0) {
                if (width > 0) {
                    builder.append(",w_" + width);
                }

                if (height > 0) {
                    builder.append(",h_" + height);
                }
                builder.append(",m_fast");
            }
            url = builder.toString();
        }
        return url;
    }
}
