/*
 * Builds the on-device storage paths used by downloads, courseware, praise audio, module resources
 * and Unity content, all from a few static roots. `intialize` must run first: it sets the
 * application context, the external "courseres" root (`courseWare`), the "unityScript" and
 * "resources" roots, and the Unity folders from `AppFileSystemManager`. It then drops `.nomedia`
 * markers and hands the per-module lottie folders to the Lottie and asset helpers. Almost every
 * other method is a pure string join on those roots. A few also create parent folders, read or
 * write module version files, or log whether a course path already exists.
 */
package com.evrirex.common.download.business;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.airbnb.lottie.AssertUtil;
import com.airbnb.lottie.compat.LottieFactory;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.resources.ResourcesDetail;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.common.util.AppFileSystemManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DownloadFiler {
    /**
     * Image suffixes for which `makePathWithQuery` folds the URL query into the file name; a
     * suffix is matched as a substring of this pipe-separated text.
     */
    private static final String withQuerySuffixes = "jpeg|gif|jpg|png|svg|webp";
    private static Context appContext;
    /**
     * Unity download root from `AppFileSystemManager`; every module dir, module zip and card path
     * below is built on it.
     */
    private static File mDisResFolder;
    private static File mInnerDisResFolder;
    /**
     * True only when the external "courseres" folder exists after `intialize`.
     */
    static boolean fileWritable;
    static String courseWare;
    /**
     * Internal "unityScript" folder when it exists, otherwise the external one.
     */
    private static String unityScriptResDir;
    private static String resourceDir;

    /**
     * A new formatter per call, because `SimpleDateFormat` keeps mutable state and is not
     * thread-safe; the pattern yields eight-digit day folder names.
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    }

    /**
     * Must run before any path getter, because every root used below is a static field set here
     * and stays null until then.
     */
    public static void intialize(Context context) {
        appContext = context.getApplicationContext();
        // External app storage can be unavailable, in which case this is null, `courseWare` stays
        // null and `fileWritable` is false.
        File courseWareDir = context.getExternalFilesDir("courseres");
        if (courseWareDir != null && !courseWareDir.exists()) {
            courseWareDir.mkdirs();
        }
        courseWare = courseWareDir != null ? courseWareDir.getAbsolutePath() : null;
        fileWritable = courseWareDir != null && courseWareDir.exists();

        // `getDir` returns a private internal folder and creates it if needed; the `mkdirs` below
        // is a second attempt.
        File internalFilesDir = context.getDir("unityScript", Context.MODE_PRIVATE);
        if (!internalFilesDir.exists()) {
            internalFilesDir.mkdirs();
        }
        File externalFilesDir = context.getExternalFilesDir("unityScript");
        if (externalFilesDir != null && !externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }
        // The internal folder is preferred; the external one is used only if the internal one
        // still does not exist.
        if (internalFilesDir.exists()) {
            unityScriptResDir = internalFilesDir.getAbsolutePath();
        } else {
            unityScriptResDir = externalFilesDir.getAbsolutePath();
        }
        File internalResourcesDir = context.getDir("resources", Context.MODE_PRIVATE);
        if (!internalResourcesDir.exists()) {
            internalResourcesDir.mkdirs();
        }
        File externalResourcesDir = context.getExternalFilesDir("resources");
        if (externalResourcesDir != null && !externalResourcesDir.exists()) {
            externalResourcesDir.mkdirs();
        }
        if (internalResourcesDir.exists()) {
            resourceDir = internalResourcesDir.getAbsolutePath();
        } else {
            resourceDir = externalResourcesDir.getAbsolutePath();
        }
        mDisResFolder = AppFileSystemManager.getAppUnityPath();
        mInnerDisResFolder = AppFileSystemManager.getAppInnerUnityPath();
        ResourcesPrinter.print("processName : " + BaseApplication.getCurProcessName(context));
        // Runs after `courseWare` and `resourceDir` are set, since it writes markers into both.
        createNomediaFile();
        // Lottie folders come from `resourceDir`, so this has to follow the resource root
        // assignment above.
        String[] fs = getLottieDirs();
        LottieFactory.intialize(fs);
        AssertUtil.intialize(context,fs);
        ResourcesDetail.intialize(context);
    }

    /**
     * Places an empty `.nomedia` file in the courseware and resource roots so Android's media
     * scanner skips their images and audio. A missing root is skipped, and an I/O failure is only
     * logged.
     */
    private static void createNomediaFile() {
        try {
            if (!TextUtils.isEmpty(courseWare)) {
                File nomedia = new File(courseWare + File.separator + ".nomedia");
                if (! nomedia.exists()) {
                    nomedia.createNewFile();
                }
            }
            if (!TextUtils.isEmpty(resourceDir)) {
                File nomedia = new File(resourceDir + File.separator + ".nomedia");
                if (! nomedia.exists()) {
                    nomedia.createNewFile();
                }
            }
        } catch (IOException e) {
            Loger.e(e.toString());
        }
    }

    public static boolean isFileWritable() {
        return fileWritable;
    }

    /**
     * Drops a query only when "?" sits after index 0, then checks a case-sensitive ".zip" ending;
     * "a/b.zip?v=2" gives true.
     */
    public static boolean isZipCompress(String url) {
        boolean isZip = false;
        int indexOfs = url.lastIndexOf("?");
        if (indexOfs > 0) {
            url = url.substring(0, indexOfs);
        }
        isZip = url.endsWith(".zip");
        return isZip;
    }

    public static String getDstModDirPath(String moduleName) {
        return mDisResFolder + File.separator + moduleName;
    }

    public static String getDstModDirInnerPath(String moduleName) {
        return mInnerDisResFolder + File.separator + moduleName;
    }

    /**
     * Versioned module folder, e.g. module "game" at version 3 gives "<unity root>/game_3".
     */
    public static String getDstModLinkDirPath(String moduleName, int version) {
        return mDisResFolder + File.separator + moduleName + "_" + version;
    }

    public static String getDstModZipPath(String moduleName, int version) {
        return mDisResFolder + File.separator + moduleName + "_" + version + ".zip";
    }

    public static String getCbZipPath(String moduleName) {
        return mDisResFolder + File.separator + moduleName + ".zip";
    }

    public static String getSavedName(String url) {
        boolean isZip = isZipCompress(url);
        int indexOfs = url.lastIndexOf("?");
        if (indexOfs > 0) {
            url = url.substring(0, indexOfs);
        }
        int index = Math.max(url.lastIndexOf("/"), url.lastIndexOf("\\"));
        if (index > 0) {
            url = url.substring(index + 1);
        }
        String name;
        if (isZip) {
            name = url.substring(0, url.lastIndexOf("."));
        } else {
            name = url;
        }
        return name;
    }

    public static String getCourseDir() {
        return courseWare;
    }

    /**
     * `bll` is taken as seconds since the epoch and multiplied by 1000 for `Date`. Zero or a
     * negative value uses the current time, so callers passing -1 get today's day folder under
     * `courseWare`.
     */
    private static String getCoureseDir(long bll) {
        Date date;
        if (bll > 0) {
            date = new Date(bll * 1000);
        } else {
            date = new Date(System.currentTimeMillis());
        }
        SimpleDateFormat imageSdf = getDateFormat();
        String dateStr = imageSdf.format(date);
        return courseWare + File.separator + dateStr;
    }

    public static String getCourseDir(long bll, int stuCouId) {
        return getCourseDir(bll, stuCouId, true);
    }

    /**
     * Path is "<courseWare>/<yyyyMMdd>/<stuCouId>". With `report`, it logs success when the folder
     * already exists and loading otherwise.
     */
    public static String getCourseDir(long bll, int stuCouId, boolean report) {
        String coureseDir = getCoureseDir(bll);
        String courseDir = coureseDir + File.separator + stuCouId;
        if (report) {
            if (new File(courseDir).exists()) {
                DownloadLogger.on_course_success(courseDir);
            } else {
                DownloadLogger.on_course_loading(courseDir);
            }
        }
        return courseDir;
    }

    /**
     * Skips the existence logging and appends the saved name, e.g. a zip URL ending "pkg.zip"
     * lands in the day/course folder as "pkg".
     */
    public static String getCourseDir(long bll, int stuCouId, String url) {
        String courseDir = getCourseDir(bll, stuCouId, false);
        return courseDir + File.separator + getSavedName(url);
    }

    public static String getFixCourseDir(String url) {
        return getTotalCourse() + File.separator + getSavedName(url);
    }

    public static String getTotalCourse() {
        return courseWare + File.separator + "total";
    }

    public static String getPublicDir() {
        return courseWare + File.separator + "publicRes";
    }

    public static String getPublicDir(String url) {
        return getPublicDir(url, true);
    }

    /**
     * Same success/loading logging as the course folder overload, but applied to "publicRes/<saved
     * name>".
     */
    public static String getPublicDir(String url, boolean result) {
        String name = getSavedName(url);
        String path = getPublicDir();
        String diskPath = path + File.separator + name;
        if (result) {
            if (new File(diskPath).exists()) {
                DownloadLogger.on_course_success(diskPath);
            } else {
                DownloadLogger.on_course_loading(diskPath);
            }
        }
        return diskPath;
    }

    public static String getCommonDir() {
        return courseWare + File.separator + "commons";
    }

    public static String getCommonDir(String url) {
        try {
            URI uri = URI.create(url);
            String path = uri.getPath();
            path = path.substring(0, path.lastIndexOf("/"));
            return getCommonDir() + path;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return getCommonDir();
    }


    /**
     * Temporary download target named by the given digest with a ".tmp" extension inside
     * "downloads".
     */
    public static String getDownloads(String md5) {
        String downloadCache = getDownloadsDir();
        return downloadCache + File.separator + md5 + ".tmp";
    }

    public static String getDownloadsDir() {
        return courseWare + File.separator + "downloads";
    }

    public static String getBackDownloads(String md5) {
        return courseWare + File.separator + "backdownloads" + File.separator + md5;
    }

    /**
     * A ".kep" file sits in the same "downloads" folder as the ".tmp" files, named by the caller.
     */
    public static String getKeepPath(String name) {
        String downloadCache = getDownloadsDir();
        return downloadCache + File.separator + name + ".kep";
    }

    public static String getExamInfoDir() {
        return courseWare + File.separator + "examInfo";
    }

    public static String getExamInfoDir(String testId) {
        return getExamInfoDir() + File.separator + testId;
    }

    public static String getVitualVideoDir() {
        return courseWare + File.separator + "virtualVideo";
    }

    /**
     * Finished video path "virtualVideo/<testId>/<suffix>.mp4"; the sibling method below gives the
     * ".download" name in the same folder.
     */
    public static String getVitualVideo(String testId, String suffix) {
        String path = getVitualVideoDir();
        return path + File.separator + testId + File.separator + suffix + ".mp4";
    }

    public static String getVitualVideoDownloading(String testId, String suffix) {
        String path = getVitualVideoDir();
        return path + File.separator + testId + File.separator + suffix + ".download";
    }

    /**
     * `remoteUrl` is resolved as a child path of "padResources", so its own slashes become
     * sub-folders.
     */
    public static String getPadResourcePath(String remoteUrl) {
        String path = courseWare + File.separator + "padResources";
        File parent = new File(path);
        File file = new File(parent, remoteUrl);
        return file.getAbsolutePath();
    }

    /**
     * 学生称赞语
     *
     * @param stuId 为空时使用 default
     */
    public static String getPraiseDir(String stuId) {
        if (TextUtils.isEmpty(stuId)) {
            stuId = "default";
        }
        return courseWare + File.separator + stuId;
    }

    /**
     * The student folders below all share one pattern: a sub-folder of the praise dir, an
     * in-progress "<name>.download" and a finished "<name>.aac" in the same place.
     */
    public static String getStuNameDir(String stuId) {
        return getPraiseDir(stuId) + File.separator + "stu";
    }

    public static String getStuNameDownloading(String stuId, String suffix) {
        return getStuNameDir(stuId) + File.separator + suffix + ".download";
    }

    public static String getStuNameDownloaded(String stuId, String suffix) {
        return getStuNameDir(stuId) + File.separator + suffix + ".aac";
    }

    public static String getPraiseVideoDownloading(String stuId, String fileName) {
        return getPraiseVideoDir(stuId) + File.separator + fileName + ".download";
    }

    public static String getPraiseVideoDir(String stuId) {
        return getPraiseDir(stuId) + File.separator + "praise";
    }

    public static String getPraiseVideoDownloaded(String stuId, String fileName) {
        return getPraiseVideoDir(stuId) + File.separator + fileName + ".aac";
    }

    public static String getPartRightDownloading(String stuId, String fileName) {
        return getPartRightDir(stuId) + File.separator + fileName + ".download";
    }

    public static String getPartRightDir(String stuId) {
        return getPraiseDir(stuId) + File.separator + "partright";
    }

    public static String getPartRightDownloaded(String stuId, String fileName) {
        return getPartRightDir(stuId) + File.separator + fileName + ".aac";
    }

    public static String getEncourageDownloading(String stuId, String fileName) {
        return getEncourageDir(stuId) + File.separator + fileName + ".download";
    }

    public static String getEncourageDir(String stuId) {
        return getPraiseDir(stuId) + File.separator + "encourage";
    }

    public static String getEncourageDownloaded(String stuId, String fileName) {
        return getEncourageDir(stuId) + File.separator + fileName + ".aac";
    }

    public static String get1v1SpeakVideoDir(String stuId) {
        return getPraiseDir(stuId) + File.separator + "1v1speak";
    }

    public static String get1v1SpeakVideoDownloading(String stuId, String fileName) {
        return get1v1SpeakVideoDir(stuId) + File.separator + fileName + ".download";
    }

    public static String get1v1SpeakVideoDownloaded(String stuId, String fileName) {
        return get1v1SpeakVideoDir(stuId) + File.separator + fileName + ".aac";
    }

    public static String get1v1PraiseVideoDir(String stuId) {
        return getPraiseDir(stuId) + File.separator + "1v1praise";
    }

    public static String get1v1PraiseVideoDownloading(String stuId, String fileName) {
        return get1v1PraiseVideoDir(stuId) + File.separator + fileName + ".download";
    }

    public static String get1v1PraiseVideoDownloaded(String stuId, String fileName) {
        return get1v1PraiseVideoDir(stuId) + File.separator + fileName + ".aac";
    }

    public static String get1v1EncourageVideoDir(String stuId) {
        return getPraiseDir(stuId) + File.separator + "1v1encourage";
    }

    public static String get1v1EncourageVideoDownloading(String stuId, String fileName) {
        return get1v1EncourageVideoDir(stuId) + File.separator + fileName + ".download";
    }

    public static String get1v1EncourageVideoDownloaded(String stuId, String fileName) {
        return get1v1EncourageVideoDir(stuId) + File.separator + fileName + ".aac";
    }

    public static String getCorrectDir() {
        return courseWare + File.separator + "correct";
    }

    /**
     * Correction images are stored as "<packageName>.png" under "correct"; the downloading file
     * uses ".download" beside it.
     */
    public static String getCorrectDownloaded(String packageName) {
        return getCorrectDir() + File.separator + packageName + ".png";
    }

    public static String getCorrectDownloading(String packageName) {
        return getCorrectDir() + File.separator + packageName + ".download";
    }

    public static String getLottieDir() {
        return courseWare + File.separator + "lottie";
    }

    public static String getStickerDir() {
        return courseWare + File.separator + "sticker";
    }

    /**
     * Only an in-progress name is built for lottie packages; no finished-file name is built here.
     */
    public static String getLottieDownloading(String packageName) {
        return getLottieDir() + File.separator + packageName + ".download";
    }

    // 弹幕相关路径
    public static String getBarrageDir() {
        return courseWare + File.separator + "barrage";
    }

    /**
     * Barrage images follow the same png/download naming as the correction folder.
     */
    public static String getBarrageDownloaded(String packageName) {
        return getBarrageDir() + File.separator + packageName + ".png";
    }

    public static String getBarrageDownloading(String packageName) {
        return getBarrageDir() + File.separator + packageName + ".download";
    }

    public static String getCoursewareV2Dir() {
        return courseWare + File.separator + "coursewareV2";
    }

    /**
     * Same rules as `getCommonDir(String)`: the URL's directory mirrored under "commons", or the
     * bare "commons" folder if parsing or cutting fails.
     */
    public static String getCoursewareV2DirCommon(String urlInfo) {
        try {
            URI uri = URI.create(urlInfo);
            String path = uri.getPath();
            path = path.substring(0, path.lastIndexOf("/"));
            return getCommonDir() + path;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return getCommonDir();
    }

    public static String getCoursewareV2Dir(int stuCouId, String gzipMd5, String urlInfo) {
        try {
            URI uri = URI.create(urlInfo);
            String path = uri.getPath();
            path = path.substring(0, path.lastIndexOf("/"));
            return getCourseDir(-1, stuCouId, false) + File.separator + gzipMd5 + path;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return getCourseDir(-1, stuCouId, false);
    }

    /**
     * Like the method above but keeps the full URL path including the file name, e.g.
     * ".../<md5>/a/b/c.js".
     */
    public static String getCoursewareV2DirWithEnd(int stuCouId, String gzipMd5, String urlInfo) {
        try {
            URI uri = URI.create(urlInfo);
            String path = uri.getPath();
            return getCourseDir(-1, stuCouId, false) + File.separator + gzipMd5 + path;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return getCourseDir(-1, stuCouId, false);
    }

    /**
     * Creates the parent folders of the returned file as a side effect, so a nested name like
     * "x/y.bundle" is ready to write.
     */
    public static File getUnityBundleFile(String name) {
        File file = new File(getUnityBundleDir() + File.separator + name);
        File fileParent = file.getParentFile();
        if (fileParent != null) {
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
        }
        return file;
    }

    public static File getUnityPackageFile(String name) {
        File file = new File(getUnityPackageDir() + File.separator + name);
        File fileParent = file.getParentFile();
        if (fileParent != null) {
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
        }
        return file;
    }

    /**
     * Built from the internal files dir of the context saved by `intialize`.
     */
    public static String getUnityBundleDir() {
        return appContext.getFilesDir().getAbsolutePath() + "/Unity/UnityBundle";
    }

    public static String getUnityPackageDir() {
        return appContext.getFilesDir().getAbsolutePath() + "/Unity/Packages";
    }

    /**
     * Returns the URI path, but for image-like suffixes with a query it inserts "_" plus the
     * URL-encoded query before the extension. "/a/b.png?x=1" gives "/a/b_x%3D1.png", so the same
     * image with different queries gets separate files. A dot that is last in the path or absent
     * leaves the path unchanged.
     */
    public static String makePathWithQuery(Uri uri){
        if (uri == null) {
            return null;
        }
        String query = uri.getQuery();
        String path = uri.getPath();
        if (!TextUtils.isEmpty(query)){
            // 只有path带有图片类后缀时，才把query编码后加到后缀前面
            int pathSuffixIndex  = path.lastIndexOf(".");
            if (pathSuffixIndex != -1 && pathSuffixIndex < path.length() -1){
                try {
                    String curSuffix = path.substring(pathSuffixIndex + 1);
                    if (withQuerySuffixes.contains(curSuffix.toLowerCase())){
                        StringBuilder pathBuilder = new StringBuilder(path);
                        // The one-argument `URLEncoder.encode` uses the platform default charset.
                        pathBuilder.insert(pathSuffixIndex, "_" + URLEncoder.encode(query));
                        path = pathBuilder.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * Uses Android's `Uri` parser instead of `java.net.URI` so that `makePathWithQuery` can be
     * applied. Without a query the plain path is appended after the digest folder; on failure only
     * the course folder is returned.
     */
    public static String getCoursewareV2DirEndWithQuery(int stuCouId, String gzipMd5, String urlInfo) {
        try {
            Uri uri = Uri.parse(urlInfo);
            String query = uri.getQuery();
            String path = uri.getPath();
            if (!TextUtils.isEmpty(query)){
                path = makePathWithQuery(uri);
                XesLog.dt("DownloadFilter", "getCoursewareV2DirEndWithQuery:" + path);
            }
            return getCourseDir(-1, stuCouId, false) + File.separator + gzipMd5 + path;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return getCourseDir(-1, stuCouId, false);
    }

    public static String getCoursewareV2UrlDownloadedCommon(String urlInfo) {
        // Strips every backslash, so an escaped input such as "\/a\/b.js" becomes "/a/b.js" and is
        // appended to "commons".
        String path = urlInfo.replaceAll("\\\\", "");
        return getCommonDir() + path;
    }

    public static String getCoursewareV2Font(String urlInfo) {
        String path = urlInfo.replaceAll("\\\\", "");
        // The suffix starts at the last "/" and includes it, so "/fonts/x.ttf" becomes
        // "<commons>/font/x.ttf".
        String suffix = path.substring(path.lastIndexOf("/"));
        if (TextUtils.isEmpty(suffix)) {
            return getCoursewareV2UrlDownloadedCommon(path);
        }
        return getCommonDir() + File.separator + "font" + suffix;
    }

    public static String getSignalCourseWareFontDir() {
        return getCommonDir() + File.separator + "font";
    }

    /**
     * Backslashes are removed as in the common variant, then the path is placed under today's
     * course folder and the digest folder.
     */
    public static String getCoursewareV2UrlDownloaded(int stuCouId, String gzipMd5, String urlInfo) {
        String path = urlInfo.replaceAll("\\\\", "");
        return getCourseDir(-1, stuCouId, false) + File.separator + gzipMd5 + path;
    }

    /**
     * True when an asset named "<mod>.devSupport" could be opened. The stream is closed straight
     * away, since only whether the open succeeded matters.
     */
    public static boolean debugModule(String mod) {
        InputStream inputStream = null;
        try {
            inputStream = appContext.getAssets().open(mod + ".devSupport");
        } catch (Exception e) {
            e.printStackTrace();
        }
        XesFileUtils.closeIO(inputStream);
        return inputStream != null;
    }

    /**
     * In non-publish builds a devSupport asset marks the module ready at once. Otherwise the
     * module folder must exist, its stored version text must equal the app sub-version, and
     * `ResourcesDetail.checkSubFiles` gives the final answer.
     */
    public static boolean isAttachReady(String mod) {
        if (!AppConfig.isPulish && (debugModule(mod))) {
            return true;
        }
        String path = getResourceDir(mod);
        if (new File(path).exists()) {
            String currentVersion = getVersionText(mod);
            String appVersion = getAppVersion();
            if (appVersion.equals(currentVersion)) {
                return ResourcesDetail.checkSubFiles(mod, "resourceReady");
            }
        }
        return false;
    }

    public static String getSpeechModel() {
        return getResourceDir("speechsdk") + File.separator + "speech.model";
    }

    public static String getReactDirectory() {
        return getResourceDir("reactlibs");
    }

    public static String getReactBundle() {
        return getResourceDir("reactbundle");
    }

    public static String getAppVersion() {
        return AppConfig.APP_SUB_VERSION_CODE;
    }

    /**
     * Version files live in one shared "versions" folder as "<mod>.txt", apart from the module
     * folders themselves.
     */
    private static String getVersionPath(String mod) {
        return resourceDir + File.separator + "versions" + File.separator + mod + ".txt";
    }

    public static String getResourceDir(String mod) {
        return resourceDir + File.separator + mod;
    }

    /**
     * Returns the literal "NULL" when the file is missing or unreadable, so `isAttachReady` can
     * call `equals` on a non-null value.
     */
    public static String getVersionText(String mod) {
        String filePath = getVersionPath(mod);
        String ver = getFileString(filePath);
        if (ver == null) {
            return "NULL";
        }
        return ver;
    }

    /**
     * Creates the "versions" folder if needed and overwrites the file with the text in the
     * platform default charset. Write errors are printed and the stream is still closed.
     */
    public static void setVersionText(String mod, String txt) {
        String filePath = getVersionPath(mod);
        File parent = new File(filePath).getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(filePath);
            outputStream.write(txt.getBytes());
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        XesFileUtils.closeIO(outputStream);
    }

    public static String drawablePath(String drawablePath) {
        if (drawablePath == null) {
            return null;
        }
        return resourceDir + File.separator + drawablePath;
    }

    /**
     * Removes one leading "/" or "\", then checks "<module>/<res>/<src>" for each module in
     * `ModuleConfig` order. The first existing file wins; if none exists the result is null.
     */
    public static String getRawResPath(String src, String res) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        String[] modules = ModuleConfig.getAllProjects();
        String rawResPath = null;
        if (src.startsWith("/") || src.startsWith("\\")) {
            src = src.substring(1);
        }
        for (String mod : modules) {
            String rawPath = getResourceDir(mod) + File.separator + res + File.separator + src;
            if ((new File(rawPath).exists())) {
                rawResPath = rawPath;
                break;
            }
        }
        return rawResPath;
    }

    /**
     * Same search as `getRawResPath`, with the sub-folder named by `type`.
     */
    public static String getTypePath(String src, String type) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        String[] modules = ModuleConfig.getAllProjects();
        String rawResPath = null;
        if (src.startsWith("/") || src.startsWith("\\")) {
            src = src.substring(1);
        }
        for (String mod : modules) {
            String rawPath = getResourceDir(mod) + File.separator + type + File.separator + src;
            if ((new File(rawPath).exists())) {
                rawResPath = rawPath;
                break;
            }
        }
        return rawResPath;
    }

    public static String downloadPath(String type) {
        return resourceDir + File.separator + "download" + File.separator + type + ".download";
    }

    public static String unityScriptTargetPath() {
        return unityScriptResDir + File.separator + "unity";
    }

    public static String unityScriptTargetFile(String zipName) {
        return unityScriptTargetPath() + File.separator + zipName;
    }

    public static String unityScriptTargetDir(String dstName) {
        return unityScriptTargetPath() + File.separator + dstName;
    }

    /**
     * One "lotties" folder per module, in the same order as `ModuleConfig.getAllProjects`, sized
     * exactly to the module count.
     */
    private static String[] getLottieDirs() {
        String[] modules = ModuleConfig.getAllProjects();
        String[] dirs = new String[modules.length];
        int pos = 0;
        for (String mod : modules) {
            dirs[pos++] = getResourceDir(mod) + File.separator + "lotties";
        }
        return dirs;
    }

    //ai模型下载默认路径
    public static String getAiModelDownloadFileDir(String fileName) {
        // Uses the context from `ContextManager` rather than the one saved by `intialize`. The
        // file name becomes a folder under "speech_ai_sdk".
        File externalFilesDir = ContextManager.getContext().getExternalFilesDir("speech_ai_sdk");
        return externalFilesDir.getAbsolutePath() + File.separator + fileName;
    }

    /**
     * Places "<url>.zip" inside the folder named by `fileName`.
     */
    public static String getAiModelDownloadFilePath(String fileName, String url) {
        return getAiModelDownloadFileDir(fileName) + File.separator + url + ".zip";
    }

    /**
     * Joins all lines with the line breaks removed, so a version file "1.2\n" reads as "1.2". A
     * missing file or any read error gives null.
     */
    public static String getFileString(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }
        String ver = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            line = bufferedReader.readLine();
            while (line != null) {
                stringBuilder.append(line);
                line = bufferedReader.readLine();
            }
            ver = stringBuilder.toString();
        } catch (Exception e) {
        } finally {
            XesFileUtils.closeIO(bufferedReader);
        }
        return ver;
    }

    /**
     * Takes the last "/"-separated segment containing "zip" and returns its text before the first
     * dot, e.g. ".../abc.zip" gives "abc". Without such a segment the result is the empty string.
     */
    public static String splitPackageName(String url){
        String[] split = url.split("/");
        String[] nameParts = null;
        for (int i = 0; i < split.length; i++) {
            if(split[i].contains("zip")){
                nameParts = split[i].split("\\.");
            }
        }
        if(nameParts != null){
            return nameParts[0];
        }
        return "";
    }

    /**
     * 获取一链接的后缀的下载路径
     */
    public static String  getCardPath(String url, String monkboxUrl) {
        // Uses the extension of `monkboxUrl`: url "x" with "a/b.png" gives "card/x.png"; with no
        // dot the path ends in "x.".
        return mDisResFolder + File.separator + "card" + File.separator + url+"."+getCharactersAfterLastPeriod(monkboxUrl);
    }

    /**
     * 获取字符串中最后一个.之后的所有字符（不含.）。如果没有.则返回空字符串。
     *
     * @param str 待处理的字符串
     * @return 字符串中最后一个.之后的所有字符
     */

    public static String getCharactersAfterLastPeriod(String str) {
        int index = str.lastIndexOf('.');
        if (index == -1) {
            return "";
        } else {
            return str.substring(index + 1);
        }
    }

    /**
     * Fixed "verify.txt" file in the same "card" folder as `getCardPath`.
     */
    public static String  getDstModVirty() {
        return mDisResFolder + File.separator + "card" + File.separator+"verify.txt";
    }
}
