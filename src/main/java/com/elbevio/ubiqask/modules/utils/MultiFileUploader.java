/*
 * Uploads a copy of the queued paths one after another. uploadNext starts a FileUploadHelp upload
 * for the file at index urls.size(); each completion appends its URL and calls uploadNext again
 * until every file has a URL. The first failure reports its message and ends the chain, so later
 * files are not attempted. Each remote key is rootPath, then a year/month/day folder, then a
 * random UUID with the file's extension.
 */
package com.elbevio.ubiqask.modules.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 多文件依次上传：全部成功后按添加顺序回调地址列表，任一失败即回调失败；回调在主线程
 */
public class MultiFileUploader {

    private static final String DEFAULT_ROOT = "/app/files/";
    private static final String IMAGE_ROOT = "/app/" + FileUploadHelp.PATH_IMAGE + "/";

    private final List<String> files = new ArrayList<>();
    private String rootPath = DEFAULT_ROOT;
    private OnFilesUploadedListener listener;

    /**
     * remoteKey reads rootPath for each file, so the change applies to every key built after this
     * call.
     */
    public void useImageParentPathAsDefaultRoot() {
        rootPath = IMAGE_ROOT;
    }

    public void addFileToUpload(String path) {
        files.add(path);
    }

    public void addAllFileToUpload(List<String> paths) {
        if (paths != null) {
            files.addAll(paths);
        }
    }

    public void setFilesUploadedListener(OnFilesUploadedListener listener) {
        this.listener = listener;
    }

    public void startUpload() {
        // The copy keeps the run's list fixed while uploads are in flight. files is not cleared,
        // so another startUpload uploads everything again.
        final List<String> toUpload = new ArrayList<>(files);
        if (listener != null) {
            // Called synchronously on the calling thread, before the first upload is queued.
            listener.onFilesUploadStart();
        }
        uploadNext(toUpload, new ArrayList<>());
    }

    private void uploadNext(List<String> toUpload, List<String> urls) {
        // An empty queue reports success at once with an empty list.
        if (urls.size() == toUpload.size()) {
            if (listener != null) {
                listener.onFilesUploadSuccess(urls);
            }
            return;
        }
        // urls.size() is also the index of the next file, so the URL list matches the add order.
        File file = new File(toUpload.get(urls.size()));
        // Each file gets a new FileUploadHelp whose timeDeviation is never set, so it stays 0 and
        // no time correction is made.
        new FileUploadHelp().uploadFileAsync(file, remoteKey(file), new FileUploadHelp.UploadCallback() {
            @Override
            public void onUploadStarted() {
            }

            @Override
            public void onUploadCompleted(String url) {
                urls.add(url);
                uploadNext(toUpload, urls);
            }

            @Override
            public void onUploadFailed(String errorMsg) {
                if (listener != null) {
                    listener.onFilesUploadFail(errorMsg);
                }
            }
        });
    }

    private String remoteKey(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the text after the last dot is kept; e.g. "a.tar.gz" gives ".gz", and a name with
        // no dot gets no suffix.
        String suffix = dot >= 0 ? name.substring(dot) : "";
        // The day folder is formatted with the device's default locale.
        String day = new SimpleDateFormat("yyyy/MM/dd/", Locale.getDefault()).format(new Date());
        return rootPath + day + UUID.randomUUID() + suffix;
    }

    public interface OnFilesUploadedListener {
        void onFilesUploadStart();

        void onFilesUploadSuccess(List<String> urls);

        void onFilesUploadFail(String errorMsg);
    }
}
