/*
 * Downloads a single file from a URL used as given, then moves it into the folder from
 * getPadResourcePath under a sub-path taken from that URL. No checksum is supplied and nothing is
 * extracted; downloaded only checks that the moved file exists.
 */
package com.evrirex.common.download.task;

import com.evrirex.common.download.business.DownloadFiler;

import java.io.File;

public class MaterialLibraryTask extends DownloadTask {

    private final String pathUrl;
    private final boolean enter;

    public MaterialLibraryTask(String pathUrl, boolean enter) {
        this.pathUrl = pathUrl;
        this.enter = enter;
    }

    @Override
    public String getFileUrl() {
        return pathUrl;
    }

    @Override
    public String getFileMd5() {
        return null;
    }

    @Override
    public String getTaskName() {
        return "courseware";
    }

    @Override
    public int getTaskOrder() {
        return enter ? DownloadTask.ORDER_COURSE_ENTER + 10 : DownloadTask.ORDER_COURSE_START + 10;
    }

    @Override
    public File getDownFile() {
        // Download and final locations share the sub-path from getSubPath, so both change if that
        // parsing changes.
        String saved = DownloadFiler.getDownloads(getSubPath(pathUrl));
        return new File(saved);
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    @Override
    public boolean downloaded() {
        File saveFile = getSaveFile();
        return saveFile.exists();
    }

    @Override
    public boolean onComplete() {
        boolean result;
        File sourceFile = getDownFile();
        File targetFile = getSaveFile();
        File folder = targetFile.getParentFile();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Any old copy is deleted first; the result is whatever renameTo returns, so a failed move
        // reports failure.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        result = sourceFile.renameTo(targetFile);
        return result;
    }

    public File getSaveFile() {
        String subPath = getSubPath(pathUrl);
        return new File(DownloadFiler.getPadResourcePath(subPath));
    }

    /**
     * 截取路径：跳过第一个匹配的位置（通常是host），从第二个匹配位置的前一个字符开始
     */
    public String getSubPath(String url) {
        int start = 1;
        int length = url.length();
        char last = 'a';
        char current;
        boolean needUpload = true;
        while (start < length) {
            current = url.charAt(start);
            boolean upperCase = current >= 'A' && current <= 'Z';
            boolean lowerCase = current >= 'a' && current <= 'z';
            boolean digitCase = current >= '0' && current <= '9';
            if (upperCase || ((lowerCase || digitCase) && last == '/')) {
                if (!needUpload) {
                    break;
                }
                needUpload = false;
            }
            start++;
            last = current;
        }
        return url.substring(start - 1);
    }
}
