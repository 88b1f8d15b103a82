/*
 * Builds absolute paths for downloaded course resources, all under one backDownloads directory in
 * app-specific storage, and unpacks two kinds of downloaded archives. Every path helper goes
 * through getBackDownloads, which creates only that base directory and then appends a relative
 * path, so callers must create any deeper folders themselves. The helpers group files by area
 * (temp, courseWare, binary_messages, post_data, signalCourseWare, graffiti_download), usually by
 * planId or resid. The two uncompress methods use the zip and folder helpers for their area: they
 * extract the plan archive with retries, then try to extract every entry left in that folder.
 */
package com.evrirex.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.download.DownloadUtils;
import com.evrirex.common.download.UnzipException;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.File;

/**
 * 获取课程资源地址
 */

public class CourseResourceUtil {

    /**
     * Logs under the tag "DownloadUtils" rather than this class's own name.
     */
    private static final Logger logger = LoggerFactory.getLogger("DownloadUtils");

    /**
     * Private, so the class is only used through its static helpers.
     */
    private CourseResourceUtil() {
    }

    public static String getBackDownloads(String waresId) {
        // getExternalFilesDir can return null when external storage is unavailable, and then
        // the same path under the internal files directory is used. The outcome of mkdirs() is not checked.
        File courseFile = BaseApplication.getContext()
                .getExternalFilesDir("unetRes" + File.separator + "backDownloads");
        if (courseFile == null) {
            courseFile = new File(BaseApplication.getContext().getFilesDir(),
                    "unetRes" + File.separator + "backDownloads");
        }
        // Only the base backDownloads directory is created here; subfolders carried in waresId,
        // such as courseWare/planId, are not.
        if (!courseFile.exists()) {
            courseFile.mkdirs();
        } else {
            logger.d("getBackDownload : " + waresId + ", courseFile is null!");
        }
        // waresId may itself hold separators: getCourseResDirByPlanId("p1") yields
        // <base>/unetRes/backDownloads/courseWare/p1. The file or folder at the returned path is
        // neither checked nor created.
        return courseFile.getAbsolutePath() + File.separator + waresId;
    }

    /**
     * 临时文件路径，缓存在 temp 下
     *
     * @param url 原始地址
     * @return 本地绝对路径
     */
    public static String getCourseResTempFile(String url) {
        String fileName = XesFileUtils.getFileName(url);
        // Only the file name taken from the URL is kept, so different URLs that give the same name
        // map to the same temp path.
        return getBackDownloads("temp" + File.separator + fileName);
    }

    public static String getCourseResDirByPlanId(String planId) {
        return getBackDownloads("courseWare" + File.separator + planId);
    }

    /**
     * [courseWare/planId/图片名.png] 存放规则
     *
     * @param url    图片原始地址
     * @param planId planId
     * @return 返回带图片前缀的本地绝对路径，文件不存在时为null
     */
    public static String getPicCourseFileByPlanId(String url, String planId) {
        String fileName = XesFileUtils.getFileName(url);
        String courseFileName = getBackDownloads("courseWare" + File.separator + planId + File.separator + fileName);
        if (TextUtils.isEmpty(courseFileName)) { // 路径为null
            return null;
        } else if (!new File(courseFileName).exists()) { // 该路径下没有文件
            return null;
        } else {
            return courseFileName;
        }
    }

    /**
     * [courseWare/planId/图片名.png] 存放规则
     *
     * @param url    图片原始地址
     * @param planId planId
     * @return 返回带图片前缀的本地绝对路径
     */
    public static String getPicCourseFileByPlanIdNonNull(String url, String planId) {
        String fileName = XesFileUtils.getFileName(url);
        // Same path as getPicCourseFileByPlanId, but returned whether or not the file exists,
        // which suits choosing a download target.
        return getBackDownloads("courseWare" + File.separator + planId + File.separator + fileName);
    }

    /**
     * [courseWare/planId/视频名.MP4] 存放规则
     * 获取视频文件存放的本地文件路径
     *
     * @param url    视频原始地址
     * @param planId planId
     * @return 返回带视频前缀的本地绝对路径
     */
    public static String getVideoCourseFileByPlanId(String url, String planId) {
        // Videos share the picture layout and its null-when-missing result.
        return getPicCourseFileByPlanId(url, planId);
    }

    public static String getHisBinaryMsgFile(String planId, String mFileName) {
        return getBackDownloads("binary_messages" + File.separator + planId + File.separator + mFileName);
    }

    public static String getHisBinaryMsgDownloadDir(String planId) {
        return getBackDownloads("binary_messages" + File.separator + planId);
    }

    public static String getHisBinaryMsgFileByPlanId(String planId) {
        // The plan's archive is named after the plan: planId 42 gives binary_messages/42/42.zip,
        // the file uncompressHisBinaryMsg extracts.
        String fileName = planId + ".zip";
        return getHisBinaryMsgFile(planId, fileName);
    }

    /**
     * 增加后缀的临时文件，请使用后 用后 getHisBinaryMsgDownloadDir 目录扫描做删除
     *
     * @param planId planId
     * @return 临时文件的本地绝对路径
     */
    public static String getHisBinaryMsgTempFileByPlanId(String planId) {
        String fileName = planId + ".temp";
        return getHisBinaryMsgFile(planId, fileName);
    }

    public static String getHisBinaryMsgFileByKey(String planId, String jsonkey) {
        // jsonkey names the file, so each key gets its own .json here and its own .zip below, both
        // in the plan's folder.
        return getHisBinaryMsgFile(planId, jsonkey + ".json");
    }

    public static String getHisBinaryMsgZipByKey(String planId, String jsonkey) {
        return getHisBinaryMsgFile(planId, jsonkey + ".zip");
    }

    public static String getEnterFilePath(String planId) {
        // The post_data files for a plan (enter.json, metaData.json, hisBinaryMsg.json) all sit in
        // the folder that getPostDataDir returns.
        String fileName = planId + File.separator + "enter.json";
        return getBackDownloads("post_data" + File.separator + fileName);
    }

    public static String getMetaDataFilePath(String planId) {
        String fileName = planId + File.separator + "metaData.json";
        return getBackDownloads("post_data" + File.separator + fileName);
    }

    public static String getHisBinaryMsgFilePath(String planId) {
        String fileName = planId + File.separator + "hisBinaryMsg.json";
        return getBackDownloads("post_data" + File.separator + fileName);
    }

    public static String getPostDataDir(String planId) {
        return getBackDownloads("post_data" + File.separator + planId);
    }

    /**
     * 解压下载的课件压缩包（文件）
     *
     * @param planId planId
     */
    public static void uncompressHisBinaryMsg(String planId) {
        // The archive binary_messages/planId/planId.zip is extracted into that same plan folder.
        String rootFolderPath = CourseResourceUtil.getHisBinaryMsgFileByPlanId(planId);
        String descPath = CourseResourceUtil.getHisBinaryMsgDownloadDir(planId);
        Exception e = DownloadUtils.decompressFile(descPath, rootFolderPath);
        // An UnzipException ends the method at once, with no retry and no second pass.
        if (e instanceof UnzipException) {
            logger.e("uncompressHisBinaryMsg planId = " + planId + " ,  "
                    + "压缩文件不存在： " + android.util.Log.getStackTraceString(e));
            return;
        }
        int index = 0;
        // Any other failure is retried while index runs from 0 to 3, giving at most four retries
        // and five attempts in all; the loop stops at the first success.
        while (e != null && index <= 3) {
            // 一级目录解压失败时重试
            e = DownloadUtils.decompressFile(descPath, rootFolderPath);
            index++;
        }
        // A failure that remains is only logged; the method still goes on to the second pass and
        // never throws.
        if (e != null) {
            logger.e("uncompressHisBinaryMsg planId = " + planId + " ,  "
                    + "一级目录重试三次之后还是解压失败： " + android.util.Log.getStackTraceString(e));
        }

        File root = new File(descPath);
        if (root.exists()) {
            // listFiles returns null when the path is not a readable directory, and then the
            // second pass is skipped.
            File[] files = root.listFiles();
            if (files != null) {
                int totalFileCount = files.length;
                int successFileCount = 0;
                for (File file : files) {
                    // Every entry is tried, including the first archive, already extracted files
                    // and folders, so entries that are not archives count against
                    // successFileCount; output lands in the same folder.
                    Exception ex = DownloadUtils.decompressFile(descPath, file.getAbsolutePath());
                    if (ex == null) {
                        successFileCount++;
                    }
                }
                // A shortfall is logged with both counts, e.g. 5 entries with 3 successes, and
                // nothing is reported to the caller.
                if (successFileCount < totalFileCount) {
                    logger.e("uncompressHisBinaryMsg planId = " + planId + ",  "
                            + "二级目录解压失败：" + ", totalFileCount = " + totalFileCount
                            + ", successFileCount = " + successFileCount);
                }
            }
        }
    }

    /**
     * 一轮 课件字体目录
     *
     * @return signalCourseWare/commons/font
     */
    public static String getSignalCourseWareFontDir() {
        // The signalCourseWare helpers append their parts after getBackDownloads, so only the base
        // directory is created; signalCourseWare, commons and font are not.
        return getBackDownloads("signalCourseWare") + File.separator
                + "commons" + File.separator + "font";
    }

    /**
     * 一轮 某个资源的总目录
     *
     * @return signalCourseWare/resid
     */
    public static String getSignalCourseWareResDir(String resid) {
        return getBackDownloads("signalCourseWare") + File.separator
                + resid;
    }

    /**
     * 一轮 公共资源目录
     *
     * @return signalCourseWare/commons
     */
    public static String getSignalCourseWareCommonDir() {
        return getBackDownloads("signalCourseWare") + File.separator
                + "commons";
    }

    /**
     * 一轮 课件数据cache文件,每个资源独有
     *
     * @param resid resid
     * @return signalCourseWare/resid/resid.json
     */
    public static String getPreloadDataCacheFileName(String resid) {
        // For resid r7 this gives signalCourseWare/r7/r7.json, inside the folder from
        // getSignalCourseWareResDir.
        return getSignalCourseWareResDir(resid) + File.separator
                + resid + ".json";
    }

    /**
     * 二轮 手势文件业务子目录
     *
     * @param planId planId
     * @param fileName 下载下来的文件名
     * @return unetRes/backDownloads/graffiti_download/planId/{fileName}
     * @see #getBackDownloads
     */
    public static String getGraffitiFile(String planId, String fileName) {
        return getBackDownloads("graffiti_download" + File.separator + planId + File.separator + fileName);
    }

    /**
     * 二轮 手势文件下载业务子目录
     *
     * @param planId planId
     * @return unetRes/backDownloads/graffiti_download/planId/
     */
    public static String getGraffitiDownloadDir(String planId) {
        return getBackDownloads("graffiti_download" + File.separator + planId);
    }

    /**
     * 二轮 手势文件业务子目录
     *
     * @param planId planId
     * @return unetRes/backDownloads/graffiti_download/planId/{planId.zip}
     * @see #getBackDownloads
     */
    public static String getGraffitiFileByPlanId(String planId) {
        String fileName = planId + ".zip";
        // planId 42 gives graffiti_download/42/42.zip, the archive uncompressGraffiti extracts.
        return getGraffitiFile(planId, fileName);
    }

    /**
     * 二轮 手势文件业务子目录 一些为临时用，需要额外的后缀，方便统一删除（目录为 {@link #getGraffitiDownloadDir}）
     *
     * @param planId planId
     * @return unetRes/backDownloads/graffiti_download/planId/{planId.temp}
     * @see #getBackDownloads
     */
    public static String getGraffitiTempFileByPlanId(String planId) {
        String fileName = planId + ".temp";
        return getGraffitiFile(planId, fileName);
    }

    /**
     * 二轮 一些为临时用，需要额外的后缀，方便统一删除（目录为 {@link #getGraffitiDownloadDir}）
     *
     * @param planId planId
     * @param jsonkey 下载json地址的key
     * @return unetRes/backDownloads/graffiti_download/planId/{jsonkey.json}
     * @see #getBackDownloads
     */
    public static String getGraffitiFileByKey(String planId, String jsonkey) {
        return getGraffitiFile(planId, jsonkey + ".json");
    }


    public static String getGraffitiFileZipByKey(String planId, String jsonkey) {
        return getGraffitiFile(planId, jsonkey + ".zip");
    }

    /**
     * Runs the same steps as uncompressHisBinaryMsg on the graffiti_download paths: no retry on
     * UnzipException, up to four retries otherwise, then an attempt to extract every entry in the
     * plan folder. Its log lines reuse the uncompressHisBinaryMsg text.
     */
    public static void uncompressGraffiti(String planId) {
        String rootFolderPath = getGraffitiFileByPlanId(planId);
        String descPath = getGraffitiDownloadDir(planId);
        Exception e = DownloadUtils.decompressFile(descPath, rootFolderPath);
        if (e instanceof UnzipException) {
            logger.e("uncompressHisBinaryMsg planId = " + planId + " ,  "
                    + "压缩文件不存在： " + android.util.Log.getStackTraceString(e));
            return;
        }
        int index = 0;
        while (e != null && index <= 3) {
            // 一级目录解压失败时重试
            e = DownloadUtils.decompressFile(descPath, rootFolderPath);
            index++;
        }
        if (e != null) {
            logger.e("uncompressHisBinaryMsg planId = " + planId + " ,  "
                    + "一级目录重试三次之后还是解压失败： " + android.util.Log.getStackTraceString(e));
        }

        File root = new File(descPath);
        if (root.exists()) {
            File[] files = root.listFiles();
            if (files != null) {
                int totalFileCount = files.length;
                int successFileCount = 0;
                for (File file : files) {
                    Exception ex = DownloadUtils.decompressFile(descPath, file.getAbsolutePath());
                    if (ex == null) {
                        successFileCount++;
                    }
                }
                if (successFileCount < totalFileCount) {
                    logger.e("uncompressHisBinaryMsg planId = " + planId + ",  "
                            + "二级目录解压失败：" + ", totalFileCount = " + totalFileCount
                            + ", successFileCount = " + successFileCount);
                }
            }
        }
    }
}
