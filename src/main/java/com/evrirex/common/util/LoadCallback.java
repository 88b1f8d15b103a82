package com.evrirex.common.util;

public interface LoadCallback {

    void start();

    /**
     * @param position      进度值
     * @param type          类型：0 => 下载进度  1 => 解压进度
     */
    void progress(float position, int type);

    void success();

    void fail(int errcode, String errmsg);

}
