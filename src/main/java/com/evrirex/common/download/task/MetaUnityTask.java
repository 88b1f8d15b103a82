/*
 * Describes one archive, given by URL and md5, that is saved under the Unity script target area
 * and extracted there. Its state lives in a small JSON string map written to a fixed
 * "SpringFestival.txt" file. onComplete() writes that map, renames the download to a fixed
 * "SpringFestival.zip", extracts it, then records whether extraction worked. downloaded() reads
 * the map back to skip work when the recorded md5 matches and extraction finished. Otherwise it
 * re-verifies the saved zip before extracting it or deleting it.
 */
package com.evrirex.common.download.task;

import android.text.TextUtils;

import com.evrirex.common.download.DownloadUtils;
import com.evrirex.common.download.IBusinessTaskType;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class MetaUnityTask extends DownloadTask {
    private String url;
    private String md5;
    /**
     * Computed once, on the first getDownFile() call, so the md5 set at that moment fixes the path
     * even if setMd5() is called later.
     */
    private File downFile;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public File getDownFile() {
        if (downFile == null) {
            String md5 = getFileMd5();
            String name;
            // With no md5 the file is named after the task type, so different archives without an
            // md5 share one path.
            if (TextUtils.isEmpty(md5)) {
                name = getTaskName();
            } else {
                name = md5;
            }
            String path = DownloadFiler.unityScriptTargetFile(name);
            downFile = new File(path);
        }
        return downFile;
    }

    @Override
    public long getFileSize() {
        // Reports no expected size.
        return 0;
    }

    @Override
    public int getTaskOrder() {
        return 0;
    }

    @Override
    public String getTaskName() {
        return IBusinessTaskType.TASK_TYPE.TASK_META_UNITY;
    }

    @Override
    public String getFileUrl() {
        return url;
    }

    @Override
    public String getFileMd5() {
        return md5;
    }

    @Override
    public boolean downloaded() {
        String unityConfig = getUnityConfig();
        if (TextUtils.isEmpty(unityConfig)) {
            return false;
        }
        // Keys and values are strings; the flags are stored as "1" or "0".
        Map<String, String> config = JsonUtil.GsonToMaps(unityConfig);
        if (config == null) {
            return false;
        }
        if ("1".equals(config.get("downloaded"))) {
            String md5 = config.get("md5");
            String unZip = config.get("unZip");
            // The fast path needs a stored md5 that equals the current md5 and a finished
            // extraction (unZip "1").
            if (!TextUtils.isEmpty(md5) && md5.equals(getFileMd5()) && "1".equals(unZip)) {
                return true;
            }
            // Otherwise the zip saved under the fixed name by an earlier onComplete() is checked
            // against the current md5, which also covers a config written before extraction, where
            // unZip is absent.
            String path = DownloadFiler.unityScriptTargetFile("SpringFestival.zip");
            File oldFile = new File(path);
            if (DownloadUtils.checkMd5(oldFile, getFileMd5(), getFileUrl(), getTaskName(), debugId, false)) {
                if ("1".equals(unZip)) {
                    return true;
                }
                // The zip is valid but was not extracted, so it is extracted now and that result
                // decides.
                return unUnityZip(oldFile);
            } else {
                // A zip that fails the check is removed and the task reports not downloaded.
                oldFile.delete();
            }
        }
        return false;
    }

    @Override
    public boolean onComplete() {
        // The map is saved twice. This first write marks the file downloaded before rename and
        // extraction, and unZip is added only by the second write.
        Map<String, String> config = new HashMap<>();
        config.put("md5", getFileMd5());
        config.put("url", getFileUrl());
        config.put("downloaded", "1");
        setUnityConfig(JsonUtil.toJson(config));
        File old = getDownFile();
        String path = DownloadFiler.unityScriptTargetFile("SpringFestival.zip");
        File zip = new File(path);
        boolean result = renameFile(old, zip);
        if (result) {
            result = unUnityZip(zip);
        }
        // unZip is "1" only when both the rename and the extraction succeeded.
        config.put("unZip", result ? "1" : "0");
        setUnityConfig(JsonUtil.toJson(config));
        return result;
    }

    private boolean unUnityZip(File zip) {
        boolean result = false;
        String targetPath = DownloadFiler.unityScriptTargetPath();
        // An empty target path gives false without extracting.
        if (!TextUtils.isEmpty(targetPath)) {
            File root = new File(targetPath);
            if (!root.exists()) {
                root.mkdirs();
            }
            result = uncompress(zip, root);
        }
        return result;
    }

    /**
     * Replaces the whole config file. A write error is only printed, and the stream is closed in
     * both cases.
     */
    private void setUnityConfig(String newConfig) {
        String path = DownloadFiler.unityScriptTargetFile("SpringFestival.txt");
        File configFile = new File(path);
        File root = configFile.getParentFile();
        if (!root.exists()) {
            root.mkdirs();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path);
            fileOutputStream.write(newConfig.getBytes());
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        XesFileUtils.closeIO(fileOutputStream);
    }

    private String getUnityConfig() {
        String path = DownloadFiler.unityScriptTargetFile("SpringFestival.txt");
        String configText = DownloadFiler.getFileString(path);
        if (configText == null) {
            // A missing file yields the text "NULL" instead of null, so the empty check in
            // downloaded() passes and parsing decides the outcome.
            configText = "NULL";
        }
        return configText;
    }

}
