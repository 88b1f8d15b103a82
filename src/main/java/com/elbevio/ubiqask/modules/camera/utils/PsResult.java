/*
 * Carries the sizes and format of a decoded photo, plus an optional saved file; setters return
 * this so they can be chained after create().
 */
package com.elbevio.ubiqask.modules.camera.utils;

import java.io.File;
import java.io.Serializable;

public class PsResult implements Serializable {

    private int originWidth;
    private int originHeight;

    private int destWidth;
    private int destHeight;

    private boolean isJpg;

    private File saveFile;

    public static PsResult create() {
        return new PsResult();
    }

    public PsResult setOriginSize(int width, int height) {
        originWidth = width;
        originHeight = height;
        return this;
    }

    public PsResult setDestSize(int width, int height) {
        destWidth = width;
        destHeight = height;
        return this;
    }

    public PsResult setIsJpg(boolean isJpg) {
        this.isJpg = isJpg;
        return this;
    }

    public PsResult setSaveFile(File file) {
        saveFile = file;
        return this;
    }

    public boolean isJpg() {
        return isJpg;
    }

    public int getOriginHeight() {
        return originHeight;
    }

    public int getOriginWidth() {
        return originWidth;
    }

    public int getDestHeight() {
        return destHeight;
    }

    public int getDestWidth() {
        return destWidth;
    }

    public File getSaveFile() {
        return saveFile;
    }

    /**
     * No saved file means no compression. Otherwise a file over 1 MiB (1,048,576 bytes), or an
     * original side over 500 pixels, needs one compression; e.g. a 300 KB file from an 800x600
     * original returns true.
     */
    public boolean isNeedCompress() {
        if (getSaveFile() == null) {
            return false;
        }
        //文件大于1M 则需要压缩一次
        if (getSaveFile().length() > 1024 * 1024) {
            return true;
        } else if (getOriginHeight() > 500 || getOriginWidth() > 500) {
            return true;
        }
        return false;
    }
}
