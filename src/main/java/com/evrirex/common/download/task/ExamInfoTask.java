/*
 * Downloads an exam's zip package through a rotating list of CDN prefixes, keeps the archive under
 * a checksum-based path and extracts it into the exam folder along with a file list. downloaded
 * accepts a complete folder, and otherwise rebuilds it from the kept archive without fetching
 * again.
 */
package com.evrirex.common.download.task;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.resources.ResourcesPrinter;

import java.io.File;

public class ExamInfoTask extends DownloadTask {

    public final String examId;
    public final String url;
    public final String md5;
    public final String[] cdns;
    public final boolean enter;

    public ExamInfoTask(String examId, String url, String md5, String[] cdns, boolean enter) {
        this.examId = examId;
        this.url = url;
        this.md5 = md5;
        this.cdns = cdns;
        this.enter = enter;
    }

    @Override
    public String getTaskName() {
        return "courseware";
    }

    /**
     * Uses cdns[urlIndex % cdns.length] as prefix for the relative url; with two CDNs, index 3
     * picks the second. cdns must not be empty, or the modulo divides by zero.
     */
    @Override
    public String getFileUrl() {
        int total = cdns.length;
        int index = getUrlIndex() % total;
        String cdn = cdns[index];
        return cdn + this.url;
    }

    @Override
    public String getFileMd5() {
        return md5;
    }

    @Override
    public int getTaskOrder() {
        return enter ? DownloadTask.ORDER_COURSE_ENTER + 5 : DownloadTask.ORDER_COURSE_START + 5;
    }

    public File getDownFile() {
        String saved = DownloadFiler.getDownloads(md5);
        return new File(saved);
    }

    public File getKeepFile() {
        String saved = DownloadFiler.getKeepPath(md5);
        return new File(saved);
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    @Override
    public boolean downloaded() {
        File folder = new File(DownloadFiler.getExamInfoDir(examId));
        if (!fileHasLost(folder)) {
            return true;
        }
        // A folder with missing files is rebuilt from the kept archive when one exists; otherwise
        // a new download is needed.
        File sourceFile = getKeepFile();
        if (sourceFile.exists()) {
            return processZip(sourceFile);
        }
        return false;
    }

    @Override
    public boolean onComplete() {
        File sourceFile = getDownFile();
        File targetFile = getKeepFile();
        // The download is moved to the keep path; if the move fails, extraction still runs from
        // the download location.
        boolean result = renameFile(sourceFile, targetFile);
        if (result) {
            return processZip(targetFile);
        } else {
            return processZip(sourceFile);
        }
    }

    /**
     * The file list is written only after a successful extraction, and that list is what makes a
     * later downloaded check pass.
     */
    public boolean processZip(File sourceFile) {
        ResourcesPrinter.print(getClass().getName(), "processFile " + DownloadFiler.getSavedName(url));
        String folder = DownloadFiler.getExamInfoDir(examId);
        File file = new File(folder);
        boolean result = uncompress(sourceFile, file);
        if (result) {
            buildConfig(file);
        }
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " url:" + getFileUrl();
    }
}
