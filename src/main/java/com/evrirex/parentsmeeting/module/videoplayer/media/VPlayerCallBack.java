/*
 * Declares the callback contracts a video player uses to report its lifecycle to callers. The
 * first listener only receives server-list results. The full player listener extends it, so
 * implementers also get opening, buffering, seeking, closing, completion, download rate, render
 * failure, error, size and position events. A no-op adapter implements every method, so a caller
 * can subclass it and override only the events it cares about.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

public interface VPlayerCallBack {

    interface PSVPlayerListener {
        /**
         * Reports the outcome of a server list request as a mapping value, an error status and a
         * success flag.
         */
        void getPSServerList(int mapping, int errorStatus, boolean success);
    }

    /**
     * Extends the server-list listener, so every implementation must also provide getPSServerList.
     */
    public interface VPlayerListener extends PSVPlayerListener {
        /**
         * 打开文件成功
         */
        public void onOpenSuccess();

        /**
         * 开始打开文件
         */
        public void onOpenStart();

        /**
         * 打开文件失败
         */
        public void onOpenFailed(int rc, int httpCode);

        /**
         * 缓冲开始
         */
        public void onBufferStart();

        /**
         * 缓冲结束
         */
        public void onBufferComplete();

        /**
         * 拖动结束
         */
        public void onSeekComplete();

        /**
         * 关闭文件成功
         */
        public void onCloseComplete();

        /**
         * 开始关闭文件
         */
        public void onCloseStart();

        /**
         * 播放完成
         */
        public void onPlaybackComplete();

        /**
         * 下载速率变化
         */
        public void onDownloadRateChanged(int downloadSpeed);

        /**
         * 解码异常回调
         */
        public void onHWRenderFailed();

        /**
         * Generic playback error, with no code attached, separate from onOpenFailed and
         * onHWRenderFailed.
         */
        void onPlayError();

        /**
         * Passes the new video dimensions as width and height.
         */
        void onVideoSizeChanged(int width, int height);

        /**
         * 播放位置变化
         */
        public void onPlaying(long curPlayPoint, long totalDuration);
    }

    /**
     * Every method here has an empty body, so an unhandled event is silently ignored.
     */
    class SimpleVPlayerListener implements VPlayerListener {
        /**
         * 打开文件成功
         */
        @Override
        public void onOpenSuccess() {

        }

        /**
         * 开始打开文件
         */
        @Override
        public void onOpenStart() {

        }

        /**
         * 打开文件失败
         */
        @Override
        public void onOpenFailed(int rc, int httpCode) {

        }

        /**
         * 缓冲开始
         */
        @Override
        public void onBufferStart() {

        }

        /**
         * 缓冲结束
         */
        @Override
        public void onBufferComplete() {

        }

        /**
         * 拖动结束
         */
        @Override
        public void onSeekComplete() {

        }

        /**
         * 关闭文件成功
         */
        @Override
        public void onCloseComplete() {

        }

        /**
         * Empty, like every other handler in this adapter.
         */
        @Override
        public void onCloseStart() {

        }

        /**
         * 播放完成
         */
        @Override
        public void onPlaybackComplete() {

        }

        /**
         * 下载速率变化
         */
        @Override
        public void onDownloadRateChanged(int downloadSpeed) {

        }

        /**
         * 解码异常回调
         */
        @Override
        public void onHWRenderFailed() {

        }

        @Override
        public void onPlayError() {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        /**
         * 播放位置变化
         */
        @Override
        public void onPlaying(long curPlayPoint, long totalDuration) {

        }

        /**
         * Also empty; it is inherited from PSVPlayerListener through VPlayerListener.
         */
        @Override
        public void getPSServerList(int mapping, int errorStatus, boolean success) {

        }
    }
}
