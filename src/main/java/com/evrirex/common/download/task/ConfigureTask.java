/*
 * Downloads a module's resource package, alternating between two URLs, and unpacks it next to the
 * module's resource directory. The package's filelist.config, a JSON array of file names with
 * md5s, drives both checks. downloaded() needs the resource dir, a version text equal to fileMd5
 * and every listed file to exist. onComplete also passes the names and md5s to ModuleChecker. The
 * version text is reset before unpacking and set to fileMd5 only after every step succeeds.
 */
package com.evrirex.common.download.task;

import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.framework.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigureTask extends DownloadTask {
    static final String LIST_NAME = "filelist.config";
    final String module;
    final String ossUrl;
    final String xesUrl;
    final String fileMd5;
    final long filelen;
    private String[] subfiles;
    private String[] md5Array;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());


    public ConfigureTask(String module, String ossUrl, String xesUrl, String fileMd5, long filelen) {
        this.module = module;
        this.ossUrl = ossUrl;
        this.xesUrl = xesUrl;
        this.fileMd5 = fileMd5;
        this.filelen = filelen;
    }

    @Override
    public long getFileSize() {
        return filelen;
    }

    @Override
    public String getTaskName() {
        return module;
    }

    @Override
    public String getFileUrl() {
        String url;
        Date date = new Date(System.currentTimeMillis());
        // Even urlIndex values pick ossUrl and odd ones pick xesUrl, so successive indexes
        // alternate between the two.
        if (getUrlIndex() % 2 == 0) {
            url = ossUrl;
        } else {
            url = xesUrl;
        }
        // The yyyyMMddHH stamp has hour precision, so every request made within the same hour uses
        // the same URL.
        return url + "?t=" + simpleDateFormat.format(date);
    }

    @Override
    public String getFileMd5() {
        return fileMd5;
    }

    @Override
    public File getDownFile() {
        String downloads = DownloadFiler.downloadPath(fileMd5);
        return new File(downloads);
    }

    @Override
    public boolean downloaded() {
        String resourceDir = DownloadFiler.getResourceDir(module);
        File file = new File(resourceDir);
        if (!file.exists()) {
            return false;
        }
        String version = DownloadFiler.getVersionText(module);
        if (!version.equals(fileMd5)) {
            return false;
        }
        // Only existence is checked here; the listed md5s are handed to ModuleChecker in
        // onComplete.
        if (!initSubFiles()) {
            return false;
        }
        for (String subfile : subfiles) {
            File file1 = new File(resourceDir + File.separator + subfile);
            if (!file1.exists()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onComplete() {
        // A package that is already unpacked and matches fileMd5 is accepted without extracting it
        // again.
        if (downloaded()) {
            return true;
        }
        // Writing "NULL" first means an extraction that stops midway can't pass the version check
        // in downloaded().
        DownloadFiler.setVersionText(module, "NULL");
        String unZipPath = DownloadFiler.getResourceDir(getTaskName());
        boolean res = uncompress(new File(unZipPath).getParentFile());

        if (res) {
            res = initSubFiles();
        }

        if (res) {
            // ModuleChecker gets the names and md5s just read from filelist.config; its checkFiles
            // result decides whether the version is written.
            ModuleChecker moduleChecker = new ModuleChecker(module, subfiles, md5Array);
            moduleChecker.setDebugId(debugId);
            res = moduleChecker.checkFiles();
        }

        if (res) {
            DownloadFiler.setVersionText(module, fileMd5);
        }
        return res;
    }

    private boolean initSubFiles() {
        String resource = DownloadFiler.getResourceDir(module);
        String filelist = resource + File.separator + ConfigureTask.LIST_NAME;
        String json = getFileString(filelist);
        boolean res = false;
        try {
            // Each element must be an object with string fields "f" and "m". A missing field, or a
            // null or malformed text from getFileString, throws into the catch below.
            JSONArray jsonArray = new JSONArray(json);
            subfiles = new String[jsonArray.length()];
            md5Array = new String[jsonArray.length()];
            for (int i = 0; i < md5Array.length; ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                subfiles[i] = jsonObject.getString("f");
                md5Array[i] = jsonObject.getString("m");
            }
            res = true;
        } catch (Exception e) {
            // On failure both arrays are cleared so no partly filled list survives. The log goes
            // to the attached channel when debugId is set, otherwise to the debug one.
            subfiles = null;
            md5Array = null;
            if (debugId != null) {
                DownloadLogger.appAttach_initSubFile(debugId, getTaskName(), e);
            } else {
                DownloadLogger.appDebug_initSubFile(getTaskName(), e);
            }
        }
        return res;
    }

    private String getFileString(String filePath) {
        String result = null;
        BufferedReader br = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
            String line;
            // readLine strips line breaks, so the lines are joined end to end. If the file can't
            // be opened or read, null is returned.
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            result = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(br);
        }
        return result;
    }

    @Override
    public int getTaskOrder() {
        return 15;
    }

    @Override
    public String getTaskType() {
        return "Configure";
    }

}
