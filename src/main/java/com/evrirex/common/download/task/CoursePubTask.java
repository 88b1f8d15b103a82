/*
 * Downloads a shared course file from a rotating CDN and keeps the download at a keep path keyed
 * by md5. It then installs the file into the public directory derived from url. Zip packages are
 * extracted into that directory's parent and get a config built, while other files are renamed
 * into place. When the public directory is missing files, downloaded() reinstalls from the kept
 * copy.
 */
package com.evrirex.common.download.task;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.resources.ResourcesPrinter;

import java.io.File;

public class CoursePubTask extends DownloadTask {
    protected final String md5;
    protected final String[] cdns;
    protected String url;
    protected final boolean enter;
    protected final boolean isZip;

    public CoursePubTask(String url, String md5, String[] cdns, boolean enter) {
        this.url = url;
        this.md5 = md5;
        this.cdns = cdns;
        // Whether url names a zip is fixed here once, and it decides how processZip installs the
        // file.
        isZip = DownloadFiler.isZipCompress(url);
        this.enter = enter;
    }

    @Override
    public String getFileUrl() {
        // For example, two cdns and urlIndex 3 give index 1, so successive indexes alternate
        // mirrors. cdns must not be empty, or the modulo throws.
        int index = getUrlIndex() % cdns.length;
        return cdns[index] + url;
    }

    @Override
    public String getFileMd5() {
        return md5;
    }

    @Override
    public File getDownFile() {
        String downloads = DownloadFiler.getDownloads(md5);
        return new File(downloads);
    }

    public File getKeepFile() {
        String keepPath = DownloadFiler.getKeepPath(md5);
        return new File(keepPath);
    }

    @Override
    public int getTaskOrder() {
        return enter ? 101 : 201;
    }

    @Override
    public boolean downloaded() {
        String publicDir = DownloadFiler.getPublicDir(url, false);
        File file = new File(publicDir);
        // An intact public directory counts as downloaded. Otherwise an existing kept copy is
        // reinstalled, and without one the result is false.
        if (!fileHasLost(file)) {
            return true;
        }
        File keepFile = getKeepFile();
        boolean res = false;
        if (keepFile.exists()) {
            res = processZip(keepFile);
        }
        ResourcesPrinter.print(getClass().getName(), "downloaded " + res);
        return res;
    }

    @Override
    public boolean onComplete() {
        File srcFile = getDownFile();
        final File destFile = getKeepFile();
        // Moving the download to the keep path lets downloaded() reinstall it later. If the move
        // fails, the file is installed straight from the download path.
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
        String publicDir = DownloadFiler.getPublicDir(url, false);
        File destFile = new File(publicDir);
        boolean res;
        if (isZip) {
            // Extraction targets the parent of the public directory, and the config is then built
            // on the directory itself.
            res = uncompress(srcFile, destFile.getParentFile());
        } else {
            res = renameFile(srcFile, destFile);
        }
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
