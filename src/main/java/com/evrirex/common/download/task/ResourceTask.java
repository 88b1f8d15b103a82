/*
 * Describes a module package with a full base archive and optional upgrade archives, each keyed by
 * the version found installed. downloaded() compares the app version with the version text
 * recorded for the module. On a difference it looks up the upgrade for the installed version:
 * either it verifies the files in place, or it selects that upgrade, which switches the URL, md5,
 * size and temporary path. downloaded() must therefore run before those getters. onComplete()
 * extracts the archive, verifies files with ModuleChecker, records the app version and marks
 * sub-files ready.
 */
package com.evrirex.common.download.task;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.resources.ResourcesDetail;
import com.evrirex.common.resources.ResourcesPrinter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ResourceTask extends DownloadTask {
    final String project;
    final long baselen;
    final String basemd5;
    final String baseurl;
    final String xes_url;
    final Upgrade[] upgrades;
    final String[] subfiles;
    final String[] md5Array;
    /**
     * Set only by downloaded(), and cleared at the end of onComplete().
     */
    private Upgrade toUpgrade;
    /**
     * Cached on the first call, so the md5 in effect at that moment fixes the temporary path.
     */
    private File downFile;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());

    public ResourceTask(String project, String baseurl, String xes_url, String basemd5, long baselen, Upgrade[] upgrades, String[] subfiles,
            String[] md5Array) {
        this.project = project;
        this.baseurl = baseurl;
        this.xes_url = xes_url;
        this.basemd5 = basemd5;
        this.baselen = baselen;
        this.upgrades = upgrades;
        this.subfiles = subfiles;
        this.md5Array = md5Array;
    }

    @Override
    public long getFileSize() {
        return toUpgrade == null ? baselen : toUpgrade.filelen;
    }

    @Override
    public int getTaskOrder() {
        // Fixed ranks 10–14 by project name, with every unlisted project sharing 14.
        String taskName = getTaskName();
        if ("livepublic".equals(taskName)) {
            return 10;
        } else if ("groupclass".equals(taskName)) {
            return 11;
        } else if ("livebusiness".equals(taskName)) {
            return 12;
        } else if ("unitylive".equals(taskName)) {
            return 13;
        } else {
            return 14;
        }
    }

    @Override
    public String getTaskName() {
        return project;
    }

    @Override
    public String getFileUrl() {
        int index = getUrlIndex();
        String bUrl;
        if (toUpgrade == null) {
            // Even retry indexes use the primary URL and odd ones the alternate: index 3 picks
            // xes_url.
            if (index % 2 == 0) {
                bUrl = baseurl;
            } else {
                bUrl = xes_url;
            }
        } else {
            if (index % 2 == 0) {
                bUrl = toUpgrade.fileurl;
            } else {
                bUrl = toUpgrade.xes_url;
            }
        }
        Date nowTime = new Date(System.currentTimeMillis());
        // Appends the current hour, for example "?t=" plus ten digits, so the URL changes at most
        // once an hour.
        return bUrl + "?t=" + simpleDateFormat.format(nowTime);
    }

    @Override
    public String getFileMd5() {
        return toUpgrade == null ? basemd5 : toUpgrade.filemd5;
    }

    @Override
    public File getDownFile() {
        if (downFile == null) {
            String path = DownloadFiler.downloadPath(getFileMd5());
            downFile = new File(path);
        }
        return downFile;
    }

    @Override
    public boolean downloaded() {
        String dir = DownloadFiler.getResourceDir(project);
        File dirFile = new File(dir);
        boolean result = false;
        // In a non-published build with a debug module, the module directory is passed to
        // deleteFile() and the task reports done, so nothing is fetched.
        if (!AppConfig.isPulish && DownloadFiler.debugModule(project)) {
            deleteFile(dirFile);
            result = true;
        } else if (dirFile.exists()) {
            result = true;
            String appVersion = DownloadFiler.getAppVersion();
            String textVersion = DownloadFiler.getVersionText(project);
            if (!appVersion.equals(textVersion)) {
                result = false;
                boolean isequal = false;
                // The first upgrade whose version equals the recorded one is used. No match leaves
                // toUpgrade null and the full base archive is downloaded.
                for (Upgrade upgrade : upgrades) {
                    if (upgrade.version.equals(textVersion)) {
                        if (upgrade.isequal) {
                            isequal = true;
                        } else {
                            toUpgrade = upgrade;
                        }
                        break;
                    }
                }
                // An isequal upgrade needs no download: the installed files are hashed in place,
                // and on success the recorded version is moved to the app version.
                if (isequal) {
                    ModuleChecker moduleChecker = new ModuleChecker(project, subfiles, md5Array);
                    moduleChecker.setDebugId(debugId);
                    result = moduleChecker.checkFiles();
                    if (result) {
                        ResourcesPrinter.print("toUpgrade isequal and right");
                        DownloadFiler.setVersionText(project, appVersion);
                    }
                }
            } else {
                // Same version: ResourcesDetail decides whether the sub-files are still present.
                result = ResourcesDetail.checkSubFiles(project, "downloaded");
            }
            if (result) {
                ResourcesDetail.subFileReady(project);
            }
        }
        return result;
    }

    @Override
    public boolean onComplete() {
        // The recorded version is cleared before extracting, so a failed extraction or check
        // leaves no old version recorded.
        DownloadFiler.setVersionText(project, "NULL");
        String dir = DownloadFiler.getResourceDir(getTaskName());
        // Extracts into the parent of the module directory, not into the module directory itself.
        boolean uncompress = uncompress(new File(dir).getParentFile());
        if (uncompress) {
            ModuleChecker moduleChecker = new ModuleChecker(project, subfiles, md5Array);
            moduleChecker.setDebugId(debugId);
            uncompress = moduleChecker.checkFiles();
        }
        if (uncompress) {
            String appVersion = DownloadFiler.getAppVersion();
            DownloadFiler.setVersionText(project, appVersion);
        }
        // Resetting the upgrade makes the next cycle start from the base archive unless
        // downloaded() selects an upgrade again.
        if (toUpgrade != null) {
            toUpgrade = null;
        }
        if (uncompress) {
            ResourcesDetail.subFileReady(project);
        }
        return uncompress;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + getFileUrl();
    }

    @Override
    public String getTaskType() {
        return "Resource";
    }

    public static class Upgrade {
        final String version;
        final boolean isequal;
        final String fileurl;
        final String xes_url;
        final String filemd5;
        final long filelen;

        public Upgrade(String version, boolean isequal, String fileurl, String xes_url, String filemd5, long filelen) {
            this.version = version;
            this.isequal = isequal;
            this.fileurl = fileurl;
            this.xes_url = xes_url;
            this.filemd5 = filemd5;
            this.filelen = filelen;
        }
    }

}
