package com.elbevio.ubiqask.modules.utils;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多张图片依次压缩，全部完成后按添加顺序回调压缩后的路径（主线程）；没有文件时回调 null
 */
public class MultiFileCompress {

    private final List<String> files = new ArrayList<>();
    private FilesCompressListener listener;

    public void clear() {
        files.clear();
    }

    public void addFile(String path) {
        if (path != null) {
            files.add(path);
        }
    }

    /**
     * 元素可以是路径字符串或相册选择结果 LocalMedia
     */
    public void addAllFile(List<?> list) {
        if (list == null) {
            return;
        }
        for (Object item : list) {
            if (item instanceof LocalMedia) {
                LocalMedia media = (LocalMedia) item;
                String real = media.getRealPath();
                addFile(real != null && new File(real).exists() ? real : media.getAvailablePath());
            } else if (item != null) {
                addFile(item.toString());
            }
        }
    }

    public void setFilesCompressListener(FilesCompressListener listener) {
        this.listener = listener;
    }

    public void startCompress() {
        final List<String> source = new ArrayList<>(files);
        if (source.isEmpty()) {
            if (listener != null) {
                listener.onFilesCompressed(null);
            }
            return;
        }
        final String[] results = new String[source.size()];
        final int[] done = {0};
        for (int i = 0; i < source.size(); i++) {
            final int index = i;
            FileCompressUtils.lubanCompress(new File(source.get(i)), path -> {
                results[index] = path;
                done[0]++;
                if (done[0] == results.length && listener != null) {
                    listener.onFilesCompressed(new ArrayList<>(Arrays.asList(results)));
                }
            });
        }
    }

    public interface FilesCompressListener {
        void onFilesCompressed(List<String> files);
    }
}
