/*
 * Downloads a course resource from a rotating CDN, moves it to a keep path and installs it into
 * the fixed course directory derived from url. Download and keep paths are keyed by md5, or by
 * courseName when md5 is empty. Zip packages are unpacked and get a config built, while other
 * files are renamed into place. When the course directory is missing files, downloaded()
 * reinstalls from the kept copy.
 */
package com.evrirex.common.download.task;

import android.text.TextUtils;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.log.XesLog;

import java.io.File;

public class CourseResTask extends DownloadTask {
    public final int planId;
    public final long stime;
    public final String url;
    public final String md5;
    public final String courseName;
    public final String[] cdns;
    public final boolean isZip;
    public final boolean enter;
    public final boolean isTp;
    public final boolean isNb;
    public final boolean isH5;

    public CourseResTask(int planId, long stime, String url, String md5,
                         String courseName, String[] cdns, boolean isTp, boolean isNb, boolean isH5, boolean enter) {
        this.planId = planId;
        this.stime = stime;
        this.url = url;
        this.md5 = md5;
        this.courseName = courseName;
        this.cdns = cdns;
        this.isTp = isTp;
        this.isNb = isNb;
        this.isH5 = isH5;
        // isZip is derived from url once, at construction, and selects unpacking or renaming in
        // processZip.
        isZip = DownloadFiler.isZipCompress(url);
        this.enter = enter;
    }

    @Override
    public String getFileUrl() {
        // cdns must hold at least one entry; with three entries and urlIndex 5 the index is 2.
        int index = getUrlIndex() % cdns.length;
        return cdns[index] + url;
    }

    @Override
    public String getFileMd5() {
        return md5;
    }

    @Override
    public File getDownFile() {
        // With an empty md5 the path is keyed by courseName, so two such tasks with the same
        // courseName resolve to the same file.
        String downloads = TextUtils.isEmpty(md5) ? DownloadFiler.getDownloads(courseName) : DownloadFiler.getDownloads(md5);
        return new File(downloads);
    }

    public File getKeepFile() {
        String keepPath = TextUtils.isEmpty(md5) ? DownloadFiler.getKeepPath(courseName) : DownloadFiler.getKeepPath(md5);
        return new File(keepPath);
    }

    @Override
    public int getTaskOrder() {
        return enter ? 104 : 204;
    }

    @Override
    public boolean downloaded() {
        String publicDir = DownloadFiler.getFixCourseDir(url);
        File file = new File(publicDir);
        // An intact course directory counts as downloaded. Otherwise an existing kept copy is
        // reinstalled, and without one the result is false.
        if (!fileHasLost(file)) {
            XesLog.i("下载完成 fileHasLost  " + file);
            return true;
        }
        File keepFile = getKeepFile();
        boolean res = false;
        if (keepFile.exists()) {
            res = processZip(keepFile);
            XesLog.i("下载完成 keepFile  " + file);
        }
        return res;
    }

    @Override
    public boolean onComplete() {
        File srcFile = getDownFile();
        final File destFile = getKeepFile();
        // Moving to the keep path keeps a copy for later reinstalls. If the move fails, processZip
        // works on the download path instead.
        boolean res = renameFile(srcFile, destFile);
        if (res) {
            srcFile = destFile;
            return processZip(srcFile);
        } else {
            srcFile = getDownFile();
            return processZip(srcFile);
        }
    }

    public boolean processZip(File srcFile) {
        ResourcesPrinter.print(getClass().getName(), "processFile " + DownloadFiler.getSavedName(url));
        String publicDir = DownloadFiler.getFixCourseDir(url);
        File destFile = new File(publicDir);
        XesLog.d("processZip srcFile" + srcFile.toString() + "dstFIle" + publicDir);
        boolean res;
        if (isZip) {
            // With isNb the package unpacks straight into the course directory, otherwise into its
            // parent.
            File dstZipFile = isNb ? destFile : destFile.getParentFile();
            XesLog.d("processZip  hou srcFile" + srcFile.toString() + "dstFIle" + dstZipFile.toString());
            res = uncompress(srcFile, dstZipFile);
        } else {
            res = renameFile(srcFile, destFile);
        }
        // The config is built on the course directory only after a successful unpack, never for
        // renamed single files.
        if (isZip && res) {
            buildConfig(destFile);
        }
        return res;
    }

    @Override
    public String getTaskName() {
        return "courseware";
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " url:" + getFileUrl();
    }
}
