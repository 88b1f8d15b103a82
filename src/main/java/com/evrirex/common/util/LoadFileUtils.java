/*
 * Downloads a file from a URL into an internal download directory, reusing one DownLoader per URL
 * from DownloadPool. When the download finishes, a zip is extracted and any named native libraries
 * are loaded. A plain file is checked, or loaded if it is a library. Each library is copied into
 * the app's private "libs" directory and loaded with System.load. Start, progress, success and
 * failure are reported through the optional LoadCallback. A marker file next to the extracted
 * content stores the zip's md5, which lets an unchanged zip with no libraries skip extraction.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.DownLoadFileInfo;
import com.evrirex.common.network.download.DownLoadInfo;
import com.evrirex.common.network.download.DownLoader;
import com.evrirex.common.network.download.DownloadListener;
import com.evrirex.common.network.download.DownloadPool;
import com.evrirex.common.util.zip.ZipCallBack;
import com.evrirex.common.util.zip.ZipUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFilePathProvider;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.string.MD5Utils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 下载zip包、so包等文件的工具类
 */


public class LoadFileUtils {

    /**
     * Used for the debug lines. TAG labels the analytics debug events and the Log calls in
     * getTexContent.
     */
    private static Logger logger = LoggerFactory.getLogger("LoadFileUtils");
    private static String TAG = "LoadFileUtilsLoad";


    /**
     * 从服务器下载文件
     * @param context      上下文
     * @param fileInfo     下载信息
     * @param loadCallback 加载回调
     */
    public static void loadFileFromServer(final Context context, DownLoadFileInfo fileInfo, LoadCallback loadCallback) {
        // With no library names, a zip is only extracted. Any other file reaches the non-library
        // branch of checkloadSo and reports success.
        download(context, null, fileInfo, loadCallback);
    }


    /**
     * @param context      上下文
     * @param fileUrl      下载地址
     * @param soName       加载so库的名称
     * @param fileMD5      md5值
     * @param loadCallback 加载回调
     */
    public static void loadSoFromServer(Context context, String fileUrl, final String soName, String fileMD5, LoadCallback loadCallback) {

        // Builds the download description from the single library name, so the downloaded file is
        // saved under that same name.
        DownLoadFileInfo fileInfo = new DownLoadFileInfo();
        fileInfo.fileName = soName;
        fileInfo.fileMD5 = fileMD5;
        fileInfo.fileType = 1;
        fileInfo.fileUrl = fileUrl;
        loadSoFromServer(context, soName, fileInfo, loadCallback);
    }

    /**
     * @param context      上下文
     * @param soName       需要加载so库名称
     * @param fileInfo     下载信息
     * @param loadCallback 加载回调
     */
    public static void loadSoFromServer(Context context, String soName, DownLoadFileInfo fileInfo, LoadCallback loadCallback) {
        // Wraps the one name in a list so that every overload ends in download.
        List<String> soNames = new ArrayList<>();
        soNames.add(soName);
        loadSoFromServer(context, soNames, fileInfo, loadCallback);
    }

    /**
     * 加载so文件
     * @param context      上下文
     * @param soNames      so文件名
     * @param fileInfo     下载信息
     * @param loadCallback 加载回调
     */
    public static void loadSoFromServer(final Context context, final List<String> soNames, DownLoadFileInfo fileInfo, LoadCallback loadCallback) {

        download(context, soNames, fileInfo, loadCallback);

    }


    /**
     * 内部文件目录下的 xuesersi/download
     * @param context 上下文
     * @return String
     */
    public static String getDownloadPath(Context context) {
        if (context == null) {
            return null;
        }
        // The directory is created on demand. Its path is returned even if mkdirs fails.
        File file = new File(XesFilePathProvider.getInternalFilePath(), "xuesersi/download");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    public static String getSoLibPath(Context context) {
        // getDir creates the directory when it is absent. It is the same "libs" directory that
        // checkloadSo copies libraries into.
        File file = context.getDir("libs", Context.MODE_PRIVATE);
        if (file != null) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * 校验下载目录中文件的md5
     * @param context  上下文
     * @param fileName 文件名
     * @param md5File  期望的md5值
     * @return 文件存在且md5一致时为true
     */
    private static boolean check(Context context, String fileName, String md5File) {
        // Returns false when the file is absent. Otherwise the computed md5 string must equal
        // md5File exactly, including case.
        String filePath = getDownloadPath(context) + File.separator + fileName;
        File file = new File(getDownloadPath(context) + File.separator + fileName);
        if (file.exists()) {
            String md5 = MD5Utils.md5sum(filePath);
            if (md5.equals(md5File)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 校验下载目录中文件的md5
     * @param context  上下文
     * @param fileName 文件名
     * @param md5File  期望的md5值
     * @return 文件存在且md5一致时为true
     */
    private static boolean check2(Context context, String fileName, String md5File) {
        // Uses the same rules as check: the file must exist in the download directory, and its md5
        // string must match exactly.
        String filePath = getDownloadPath(context) + File.separator + fileName;
        File file = new File(getDownloadPath(context) + File.separator + fileName);
        if (file.exists()) {
            String md5 = MD5Utils.md5sum(filePath);
            if (md5.equals(md5File)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下载文件
     * @param context      上下文
     * @param soNames      so名字集合，可为null
     * @param fileInfo     下载信息
     * @param loadCallback 加载回调
     */
    private static void download(final Context context, final List<String> soNames,
                                 DownLoadFileInfo fileInfo, LoadCallback loadCallback) {
         // Every download lands in the shared download directory, whatever folder the caller works
         // with elsewhere.
         String downloadPath = LoadFileUtils.getDownloadPath(context);
        final LoadCallback callback = loadCallback;

        final DownLoadFileInfo info = fileInfo;

        DownLoadInfo downLoadInfo = DownLoadInfo.createFileInfo(info.fileUrl, downloadPath, info.fileName,
                info.fileMD5);
        DownLoader downLoader = null;
        // The pool is keyed by URL, so a request for a URL already in the pool reuses that
        // downloader. The entry is removed again in onFinish.
        if (!DownloadPool.containsDownloader(info.fileUrl)) {
            downLoader = new DownLoader(downLoadInfo);
            DownloadPool.addDownloader(info.fileUrl, downLoader);
        } else {
            downLoader = DownloadPool.getDownLoader(downLoadInfo);
        }
        downLoader.start(new DownloadListener() {
            @Override
            public void onStart(String s) {
                logger.d("download onStart-->rul:" + s);
                UmsAgentManager.umsAgentDebug(EvriRexRunningEnvironment.sAppContext, TAG, "download onStart-->rul:" + s);
                if (callback != null) {
                    callback.start();
                }
            }

            @Override
            public void onProgressChange(long current, long max) {
                logger.d("download onProgressChange-->currentLength:" + current + ",fileLength:" + max);
                if (callback != null) {
                    if(callback instanceof LoadFileCallBack){
                        // A LoadFileCallBack gets a percentage from long integer division. For
                        // example, 512 of 2048 bytes gives 512*100/2048 = 25.
                        callback.progress((current * 100/max), 0);
                    }else{
                        // A plain LoadCallback receives the raw byte count, with type 0 marking
                        // download progress.
                        callback.progress(current,0);
                    }
                }
            }

            @Override
            public void onSuccess(final String folderPath, final String fileName) {
                logger.d("download onSuccess-->folderPath:" + folderPath + ",fileName:" + fileName);
                UmsAgentManager.umsAgentDebug(EvriRexRunningEnvironment.sAppContext, TAG, "download onSuccess--> fileName:" + fileName + "-->rul"+info.toString());
                List<String> Paths = new ArrayList<>();
                // For "pkg.zip", dirName is "pkg". Each library is looked for in folderPath/pkg
                // when that folder exists, otherwise directly in folderPath.
                if (fileName.endsWith(".zip")) {
                    String dirName = fileName.replace(".zip", "");
                    if (!XesEmptyUtils.isEmpty(soNames)) {
                        for (int i = 0; i < soNames.size(); i++) {
                            if (new File(folderPath + File.separator + dirName).isDirectory()) {
                                Paths.add(folderPath + File.separator + dirName + File.separator + soNames.get(i));
                            } else {
                                Paths.add(folderPath + File.separator + soNames.get(i));
                            }
                        }
                    }
                    if (!XesEmptyUtils.isEmpty(soNames)) {
                        // Libraries already extracted by an earlier run are tried first. The zip
                        // is extracted only when copying or loading any of them fails, and that
                        // failure itself raises no fail callback.
                        if (!checkloadSo(context, Paths, soNames, callback)) {
                            unZip(context, soNames, folderPath + File.separator + fileName, folderPath, info.fileMD5, callback);
                        }
                    } else {
                        // With no library names the zip always goes to unZip, which may return
                        // early because of the md5 marker.
                        unZip(context, null, folderPath + File.separator + fileName, folderPath, info.fileMD5, callback);
                    }
                } else {
                    if (!XesEmptyUtils.isEmpty(soNames)) {
                        Paths = new ArrayList<>();
                        // A downloaded file that is not a zip counts as a single library. Only the
                        // first name is used, and it is looked for in the download directory.
                        Paths.add(LoadFileUtils.getDownloadPath(context) + File.separator + soNames.get(0));
                    }
                    if (!checkloadSo(context, Paths, soNames, callback)) {
                        // Routes through this listener's own onFail, so the caller receives
                        // fail(-2, ...) with the library-loading message.
                        onFail(-2);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Dropping the pool entry means the next request for this URL builds a fresh
                // DownLoader.
                DownloadPool.removeDownloader(info.fileUrl);

            }

            @Override
            public void onFail(int errorCode) {
                logger.d("download onFail-->errorCode:" + errorCode);
                UmsAgentManager.umsAgentDebug(EvriRexRunningEnvironment.sAppContext, TAG, "download onFail-->errorCode:" + errorCode + "-->rul"+info.toString());
                if (callback != null) {
                    // Only error -2 carries a message. Every other code is passed on with an empty
                    // string.
                    callback.fail(errorCode, errorCode == -2 ? "下载后，转载so失败" : "");
                }
            }
        });
    }

    /**
     * 解压zip文件
     * @param context        上下文
     * @param soNames        so名字集合
     * @param sourceFilePath zip文件路径
     * @param fileDir        解压路径
     * @param fileMD5        zip文件的md5值
     * @param loadCallback   加载回调
     */
    private static void unZip(Context context, List<String> soNames, String sourceFilePath, String fileDir, String fileMD5, LoadCallback loadCallback) {
        logger.d("unzip sourceFile:" + sourceFilePath);
        logger.d("unzip file:" + fileDir);
        final String md5 = fileMD5;
        final LoadCallback callback = loadCallback;
        final String sourceFile = sourceFilePath;
        final String filePath = fileDir;
        final Context mContext = context;
        // The marker lives in the folder named after the zip without ".zip", for example
        // fileDir/pkg for pkg.zip.
        String name = new File(sourceFilePath).getName().replace(".zip", "");
        final File mMd5File = new File(fileDir + File.separator + name, "zipzipzipinfo.md5");
        if (mMd5File.exists()) {
            FileInputStream inputStream = null;
            String md5File = null;
            try {
                inputStream = new FileInputStream(mMd5File);
                // The buffer is one byte longer than the expected md5, so a stored value with
                // extra characters reads longer and fails the equality test. An empty marker makes
                // read return -1, and the resulting String exception is caught, which leaves
                // md5File null.
                byte[] bytes = new byte[md5.length() + 1];
                int count = inputStream.read(bytes);
                md5File = new String(bytes, 0, count);
            } catch (Exception e) {
            } finally {
                CloseUtils.closeIO(inputStream);
            }
            // The shortcut applies only when no libraries are requested. With library names the
            // zip is always extracted again so they get copied and loaded.
            if (!TextUtils.isEmpty(md5File) && md5File.equals(md5) && XesEmptyUtils.isEmpty(soNames)) {
                if (callback != null) {
                    callback.success();
                }
                return;
            }
        }
        // ZipUtils.zipFile receives the archive and the target directory. Its callbacks report
        // progress as type 1 and end in onDataSucess or onDataFail.
        ZipUtils.zipFile(new File(sourceFilePath), new File(fileDir), new ZipCallBack() {
            @Override
            public void onProgressUpdate(Integer... values) {
                logger.d("unzip onProgressUpdate:" + (float) values[0]);
                if (callback != null) {
                    callback.progress(values[0],1);
                }
            }

            @Override
            public void onDataSucess() {
                logger.d("unzip onDataSucess  fileDir:" + filePath);
                UmsAgentManager.umsAgentDebug(EvriRexRunningEnvironment.sAppContext, TAG, "unzip onDataSucess  fileDir:" + filePath);
                // Rebuilds the same library path list as download: inside the extracted subfolder
                // when it exists, otherwise directly in fileDir.
                String dirName = new File(sourceFile).getName().replace(".zip", "");
                List<String> filePaths = new ArrayList<>();
                if (!XesEmptyUtils.isEmpty(soNames)) {
                    for (int i = 0; i < soNames.size(); i++) {
                        if (new File(filePath + File.separator + dirName).isDirectory()) {
                            filePaths.add(filePath + File.separator + dirName + File.separator + soNames.get(i));
                        } else {
                            filePaths.add(filePath + File.separator + soNames.get(i));
                        }
                    }
                }

                // A library failure goes through onDataFail with code -3, which deletes fileDir
                // and reports fail to the caller.
                if (!XesEmptyUtils.isEmpty(soNames) && !checkloadSo(mContext, filePaths, soNames, callback)) {
                    onDataFail(-3, "解压文件后，装载so失败");
                } else {
                    logger.d("unzip file  success:---------1----");

                    // When libraries were loaded, checkloadSo has already called success, so
                    // success is reported here only for a zip with no library names. The marker is
                    // written only when a callback was given.
                    if (callback != null) {
                        if (XesEmptyUtils.isEmpty(soNames)) {
                            callback.success();
                        }
                        // The old marker is deleted and recreated so that it holds exactly the
                        // current md5. A failed write is ignored.
                        if (mMd5File.exists()) {
                            mMd5File.delete();
                        }
                        FileWriter fileWriter = null;
                        try {
                            mMd5File.createNewFile();
                            fileWriter = new FileWriter(mMd5File);
                            fileWriter.write(md5);
                            fileWriter.flush();
                        } catch (Exception e) {

                        } finally {
                            if (fileWriter != null) {
                                try {
                                    fileWriter.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    logger.d("unzip file  success:----------2---");

                }

            }

            @Override
            public void onDataFail(int errcode, String errmsg) {
                logger.d("unzip onDataFail:" + errmsg);
                // File.delete removes a directory only when it is empty, so extracted content
                // inside fileDir stays in place.
                File file = new File(filePath);
                file.delete();
                UmsAgentManager.umsAgentDebug(EvriRexRunningEnvironment.sAppContext, TAG, "unzip onDataFail:" + errmsg + "-->rul"+sourceFile);

                if (callback != null) {
                    callback.fail(errcode, errmsg);
                }
            }
        });
    }

    /**
     * 检验加载so文件
     * @param context      上下文
     * @param filePaths    文件地址
     * @param soNames      so名字集合
     * @param loadCallback 加载操作回调
     * @return boolean 是否成功
     */
    private static boolean checkloadSo(Context context, List<String> filePaths, List<String> soNames, LoadCallback loadCallback) {
        final LoadCallback callback = loadCallback;
        logger.d("checkFile Paths:" + filePaths.toString());
        // Only a list whose first name ends in ".so" is treated as libraries. Anything else counts
        // as loaded and reports success at once.
        if (!XesEmptyUtils.isEmpty(soNames) && soNames.get(0).endsWith(".so")) {
            File dir = context.getDir("libs", Context.MODE_PRIVATE);
            boolean allSucess = true;
            // filePaths and soNames are paired by index. For a non-zip download there is one path,
            // so only the first name is handled.
            for (int i = 0; i < filePaths.size(); i++) {
                File startFile = new File(filePaths.get(i));
                if (startFile.exists()) {
                    // Each library is copied into the private "libs" directory under its own name
                    // and loaded from that copy. A missing source, a failed copy or a load error
                    // clears allSucess, but the loop still tries the rest.
                    File file = new File(dir.getAbsolutePath() + File.separator + soNames.get(i));
                    boolean success = copyLibraryFile(filePaths.get(i), file.getAbsolutePath());
                    if (success) {
                        try {
                            System.load(file.getAbsolutePath());
                        } catch (Throwable e) {
                            logger.d("Throwable:", e);
                            allSucess = false;
                        }
                        logger.d("checkloadSo " + i + "success-->soPath:" + file.getAbsolutePath());
                    } else {
                        allSucess = false;
                    }
                } else {
                    allSucess = false;
                }
            }

            // success is called only when every library loaded. On false the caller decides how to
            // report the failure.
            if (allSucess) {
                if (callback != null) {
                    callback.success();
                }
                logger.d("all checkloadSo success！！");
                return true;
            }
            return false;
        } else {
            //非so文件，直接回调成功
            if (callback != null) {
                callback.success();
            }
            logger.d("all checkfile  success !!");
        }
        return true;
    }


    /**
     * 拷贝so库文件到目标路径，目标文件大小相同时不再拷贝
     * @param fromPath   源文件路径
     * @param toFilePath 目标文件路径
     * @return 是否成功
     */
    public static boolean copyLibraryFile(String fromPath, String toFilePath) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            // The parent directory is taken up to the last "/". A path without "/" makes substring
            // throw, which the catch turns into false.
            int end = toFilePath.lastIndexOf("/");
            String tmpPath = toFilePath.substring(0, end);
            File file = new File(tmpPath);
            if (!file.exists()) {//判断文件夹是否存在
                file.mkdirs();//创建文件夹
            }
            in = new FileInputStream(new File(fromPath));
            File newfile = new File(toFilePath);
            if (newfile.exists()) {
                logger.d("src file size=" + in.available());
                logger.d("dest file size=" + newfile.length());
                // For a file stream, available() gives the bytes left to read, which is the full
                // size here. A target of equal size is kept without copying.
                if (newfile.length() == in.available()) {
                    return true;
                }
            }
            // createNewFile does nothing when the file exists. The FileOutputStream then truncates
            // it, so a target of a different size is fully rewritten.
            newfile.createNewFile(); // 创建新文件
            out = new FileOutputStream(newfile); // 将内容写入新文件

            byte[] buffer = new byte[1024];
            int i = -1;
            // read returns -1 at end of file, which ends the loop.
            while ((i = in.read(buffer)) > 0) {
                out.write(buffer, 0, i);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            logger.d("copyLibraryFile Exception:", e);
            return false;
        } finally {
            // Both streams are closed on every path, including the early return when the sizes are
            // equal.
            CloseUtils.closeIO(in, out);
        }
    }

    public static void init() {
    }

    private Map<String,String> getSoInfo(){
        return null;
    }

    /**
     * 获取缓存目录
     * @param context 上下文
     * @param dir     子目录名
     * @return 缓存目录
     */
    public static File geCacheFile(Context context, final String dir) {
        // Prefers the app's external cache, then a "parentsmeeting" folder on mounted shared
        // storage, then the internal cache. The chosen directory is created when it is absent.
        final File externalCacheDir = context.getExternalCacheDir();
        File file;
        if (externalCacheDir != null) {
            file = new File(externalCacheDir, dir);
        } else {
            if (Environment.MEDIA_MOUNTED.equals(XesEnvironmentUtils.getExternalStorageState())) {
                file = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/" + dir);
            } else {
                file = new File(context.getCacheDir(), dir);
            }
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }



    /**
     * Replaces md5File with one holding exactly md5, following the same steps unZip uses for its
     * marker. Any write exception is swallowed.
     */
    public static void initMD5File(File md5File, String md5) {
        if (md5File.exists()) {
            md5File.delete();
        }
        FileWriter fw = null;
        try {
            md5File.createNewFile();
            fw = new FileWriter(md5File);
            fw.write(md5);
            fw.flush();
        } catch (Exception e) {

        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reads only non-directories whose names end in "txt". Any other file returns "".
     */
    public static String getTexContent(File file) {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String content = "";
        try {
            if (!file.isDirectory() && file.getName().endsWith("txt")) {
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis, "UTF-8");
                br = new BufferedReader(isr);
                String line = null;
                while ((line = br.readLine()) != null) {
                    // Every line gets a trailing newline, so lines "a" and "b" give "a\nb\n".
                    // After a read error, whatever has been collected so far is returned.
                    content += line + "\n";
                    Log.e(TAG, "lineLog:" + line);
                }
                fis.close();
            }
        } catch (FileNotFoundException e) {
            Log.d(TAG, "The File doesn't not exist");
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }finally {
            CloseUtils.closeIO(fis, isr, br);
        }
        return content;
    }
}
