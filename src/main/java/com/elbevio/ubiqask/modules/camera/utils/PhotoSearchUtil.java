/*
 * Turns a content URI or file path into a downscaled, upright Bitmap with a PsResult of its
 * original and final sizes, as an RxJava Observable. The path is resolved to a Uri and read fully
 * into bytes. Those bytes are decoded once for bounds and again with the sample size from
 * getFullSimpleSize. The bitmap is then scaled by getFullScale when that sample size left a
 * remainder, and JPEG data is rotated by its stored orientation. Failures are thrown inside map,
 * so subscribers receive them as errors.
 */
package com.elbevio.ubiqask.modules.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.garrora.smart.lib.utils.FileUtil;
import com.garrora.smart.lib.utils.ImageUtils;
import com.garrora.smart.lib.utils.PathUtil;
import com.evrirex.lib.log.Loger;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.InputStream;

/**
 * <pre>
 *     Rx版本
 *     全部显式抛异常
 * </pre>
 */
public class PhotoSearchUtil {
    private static final String TAG = "PhotoSearchUtil";
    /**
     * When true, each stage logs milliseconds since the decode began, so logged times are
     * cumulative.
     */
    private static boolean isDebug = true;
    public static Observable<Pair<Bitmap, PsResult>> getBitmapFromUri(final Context context, String uriPath) {
        // Work starts on subscription; uriPath is both emitted and captured by handlePathToUri, so
        // both values it sees are the same.
        return Observable.just(uriPath).map(handlePathToUri(context, uriPath)).map(uri -> {

            Loger.d(TAG, "PhotoSearchUtil:" + uri + " " + uri.getPath());

            InputStream inputStream;
            long startTime = System.currentTimeMillis();
            inputStream = ImageUtils.getInputStreamFromUri(context, uri);

            if (isDebug) {
                Loger.i("TtSy", "uri to input stream time:" + (System.currentTimeMillis() - startTime));
            }

            if (inputStream == null) {
                throw new TppPsException("album image to inputStream fail uri: " + uri);
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels; these
            // become the original size in PsResult.
            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            /* 必须得获取原图片的属性，然后压缩到某种属性! 宽高*/
            int orignalWidth = 0;
            int orignalHeight = 0;
            //内存不够时，抛出OOM
            byte[] inputStream2Bytes;
            try {
                // The bytes are buffered because they are decoded twice and checked for JPEG and
                // orientation; on failure the stream is closed before rethrowing.
                inputStream2Bytes = ImageUtils.toByteArray(inputStream);
            } catch (Throwable t) {
                try {
                    inputStream.close();
                } catch (Exception e) {

                }
                throw t;
            }

            if (isDebug) {
                Loger.i("input stream to bytes  time:" + (System.currentTimeMillis() - startTime));
            }

            Pair<Integer, Boolean> simpleSizeInfo = null;
            Bitmap bitmap = null;
            try {
                BitmapFactory.decodeByteArray(inputStream2Bytes, 0, inputStream2Bytes.length, opts);
                // Example: 4000x3000 gives sample size 3 and a second pass, since 4000/1080 is 3
                // remainder 760.
                simpleSizeInfo = getFullSimpleSize(opts);
                orignalWidth = opts.outWidth;
                orignalHeight = opts.outHeight;
                if (isDebug) {
                    Loger.i("PhotoSearchHelp", "simpleSize:" + simpleSizeInfo.first + "secondCompress:" + simpleSizeInfo.second);
                }
                //第一次尽量小
                opts.inSampleSize = simpleSizeInfo.first;
                opts.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(inputStream2Bytes, 0, inputStream2Bytes.length, opts);
            } catch (OutOfMemoryError outOfMemoryError) {
                //捕获OOM后采样率翻倍再解码一次
                opts.inSampleSize *= 2;
                opts.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(inputStream2Bytes, 0, inputStream2Bytes.length, opts);
            } catch (Exception e) {
                // Other exceptions leave bitmap null, which becomes TppPsException below.
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {

                }
            }

            if (isDebug) {
                Loger.i("TtSy", "input stream decode to bitmap time:" + (System.currentTimeMillis() - startTime));
            }

            if (bitmap == null) {
                throw new TppPsException("inputStream to bitmap failed");
            }

            //第二次缩放到整图
            if (simpleSizeInfo != null && simpleSizeInfo.second) {
                float fullScale = getFullScale(bitmap.getWidth(), bitmap.getHeight());
                if (fullScale > 0 && fullScale < 1) {
                    bitmap = ImageUtils.scale(bitmap, fullScale, fullScale, true);

                    if (isDebug) {
                        Loger.i("TtSy", "bitmap second compress time:" + (System.currentTimeMillis() - startTime));
                    }
                    if (bitmap == null) {
                        throw new TppPsException("bitmap second compress failed isFullPage:");
                    }
                }
            }
            //只针对jpg纠正一次朝向
            if (!ImageUtils.isJPG(inputStream2Bytes)) {
                // Non-JPEG data skips rotation and is reported with isJpg false.
                return Pair.create(bitmap, PsResult.create().setOriginSize(orignalWidth, orignalHeight).setDestSize(bitmap.getWidth(), bitmap.getHeight()).setIsJpg(false));
            }
            if (isDebug) {
                Loger.i("TtSy", "input stream is jpg  time:" + (System.currentTimeMillis() - startTime));
            }

            //获取角度
            int degree = ImageUtils.getOrientation(inputStream2Bytes);
            if (isDebug) {
                Loger.i("input stream getOrientation  time:" + (System.currentTimeMillis() - startTime));
            }

            // Orientation comes from the buffered bytes; rotating by 90 or 270 degrees swaps the
            // final width and height.
            if (degree != 0) {
                bitmap = ImageUtils.rotate(bitmap, degree, true);
                if (isDebug) {
                    Loger.d("TtSy", "bitmap rotate  time:" + (System.currentTimeMillis() - startTime) + " orientation:" + degree);
                }
                if (bitmap == null) {
                    throw new TppPsException("bitmap rotate failed isFullPage:");
                }
            }
            return Pair.create(bitmap, PsResult.create().setOriginSize(orignalWidth, orignalHeight).setDestSize(bitmap.getWidth(), bitmap.getHeight()).setIsJpg(true));
        });
    }

    /**
     * Content URIs are parsed directly, other paths go through FileUtil; if that yields no Uri,
     * the file is copied to PathUtil.getImagePath and the copy's Uri is used.
     */
    public static Function<String, Uri> handlePathToUri(final Context context, String uriPath) {
        return path -> {
            Uri uri;
            if (isContent(uriPath)) {
                uri = Uri.parse(uriPath);
            } else {
                uri = FileUtil.getUriFromPath(context, path);
            }

            if (uri == null) {
                File from = new File(uriPath);
                File to = new File(PathUtil.getImagePath(context));
                FileUtil.copyFile(from, to);
                uri = FileUtil.getUriFromPath(context, to.getPath());
                to.getPath();
            }
            return uri;
        };
    }

    /**
     * Returns the factor fitting the long side to 1080, or the width to 720 when height is at
     * least twice width. Example: 2000x1500 gives 0.54, 800x3000 gives 0.9; a tall image at most
     * 720 wide gives 0, meaning no scaling.
     */
    public static float getFullScale(int w, int h) {
        int quality;
        float scale = 0;
        if (h / w < 2) {
            quality = 1080;
            scale = quality / (float) Math.max(w, h);
        }
        //长条图按宽度缩放
        else {
            if (w > 720) {
                quality = 720;
                scale = quality / (float) w;
            }
        }
        //小图当然不缩放
        if (isDebug) {
            Loger.i("getFullScale:" + scale);
        }
        return scale;
    }

    /**
     * Returns an inSampleSize of at least 1 and whether division left a remainder needing a second
     * scale. Tall images compare width with 720: 800x3000 gives 1 with remainder 80, so a second
     * pass.
     */
    public static Pair<Integer, Boolean> getFullSimpleSize(BitmapFactory.Options options) {
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        boolean needSecondCompress = false;
        int scale = 1;
        //非长条图按长边计算
        if (outHeight / outWidth < 2) {
            int quality = 1080;
            int max = Math.max(outWidth, outHeight);
            scale = max / quality;
            if (max % quality != 0) {
                //不能整除,多余的部分输入不归零
                needSecondCompress = true;
            }

        } else {
            //长条图兼容
            int quality = 720;
            if (outWidth > quality) {
                scale = outWidth / quality;
                if (outWidth % quality != 0) {
                    //不能整除,多余的部分输入不归零
                    needSecondCompress = true;
                }
            }
        }
        return Pair.create(scale >= 1 ? scale : 1, needSecondCompress);
    }

    /**
     * Null or empty input returns false.
     */
    public static boolean isContent(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        return uri.startsWith("content://");
    }
}
