/*
 * Builds paths under an app-specific external folder named spaceFlightSkin, with lottie and idol
 * subfolders for animation and idol packages. init resolves the root once and caches it in a
 * static field. Every getter calls init lazily through the app context while the cache is empty.
 */
package com.evrirex.common.business.spaceflight;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;

/**
 * 定义文件的缓存目录
 */
public class SpaceFlightWareUtils {
    /**
     * Cached root path; null or empty makes the next getter call init again.
     */
    static String spaceFlightWare;

    public static void init(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable.
        File file = context.getExternalFilesDir("spaceFlightSkin");
        if (file == null) {
            // Left empty, so each later getter call tries init again.
            spaceFlightWare = "";
            return;
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        spaceFlightWare = file.getAbsolutePath();
    }

    /**
     * 获取皮肤文件
     */
    public static String getSpaceFlightWareSkin(String fileName) {
        if (TextUtils.isEmpty(spaceFlightWare)) {
            init(ContextManager.getContext());
        }
        return spaceFlightWare + File.separator + fileName;
    }

    /**
     * 获取皮肤根目录
     */
    public static String getSpaceFlightWare() {
        if (TextUtils.isEmpty(spaceFlightWare)) {
            init(ContextManager.getContext());
        }
        // Ends with a separator so callers can append a file name directly, as
        // SpaceFlightSkinDownload does.
        return spaceFlightWare + File.separator;
    }

    /**
     * 获取皮肤文件
     */
    public static String getSpaceFlightPictureDir(String skinName, String fileName) {
        if (TextUtils.isEmpty(spaceFlightWare)) {
            init(ContextManager.getContext());
        }
        // For example, skin "blue" and file "bg.png" give root/blue/bg.png.
        return spaceFlightWare + File.separator + skinName + File.separator + fileName;
    }

    public static String getSpaceFlightParLottieDir(String fileName) {
        if (TextUtils.isEmpty(spaceFlightWare)) {
            init(ContextManager.getContext());
        }
        return spaceFlightWare + File.separator + "lottie" + File.separator + fileName;
    }

    public static String getSpaceFlightParLottieDir() {
        if (TextUtils.isEmpty(spaceFlightWare)) {
            init(ContextManager.getContext());
        }
        // The trailing separator serves the same purpose for the animation downloads.
        return spaceFlightWare + File.separator + "lottie" + File.separator;
    }

    public static String getSpaceFlightParIdolDir(String fileName) {
        if (TextUtils.isEmpty(spaceFlightWare)) {
            init(ContextManager.getContext());
        }
        return spaceFlightWare + File.separator + "idol" + File.separator + fileName;
    }

    public static String getSpaceFlightParIdolDir() {
        if (TextUtils.isEmpty(spaceFlightWare)) {
            init(ContextManager.getContext());
        }
        return spaceFlightWare + File.separator + "idol" + File.separator;
    }

}
