/*
 * Returns a file's MD5 as lowercase hex, lowercasing whatever string the file helper returns.
 */
package com.evrirex.lib.frameutils.string;

import com.evrirex.lib.frameutils.file.XesFileUtils;

/**
 * 文件MD5（小写十六进制），文件不存在返回空串
 */
public class XesMD5Utils {

    public static String md5sum(String filePath) {
        return XesFileUtils.getFileMD5ToString(filePath).toLowerCase();
    }
}
