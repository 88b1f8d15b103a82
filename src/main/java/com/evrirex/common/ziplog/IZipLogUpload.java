package com.evrirex.common.ziplog;

/**
 * Description: 上传压缩日志接口
 */
public interface IZipLogUpload {

    /**
     * 上传文件
     *
     * @param path     文件路径
     * @param callback 上传回调，返回文件url
     */
    void upload(String path, Callback callback);

    abstract class Callback {
        public abstract void onSuccess(String url);

        /**
         * Optional to override; by default a failed upload is silently ignored.
         */
        public void onError(String message) {
        }
    }

}
