/*
 * Declares the playback contract of a PS-based player, plus a nested callback for the server
 * address list. The contract covers user info, live and on-demand playback (try, direct, fake-live
 * and file forms), stop, line switching and reading the SEI timestamp. Bitrate, TLS level, headers
 * and PlayOption lists are passed per call. PSIJK has methods with these signatures; there, each
 * non-null PlayOption list is applied through setOption before playback starts.
 */
package com.evrirex.parentsmeeting.module.videoplayer.ps;

import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IPSGroup {

    interface IPSMediaPlayer {

        void setUserInfo(final String name, final String userId);

        /**
         * 尝试播放直播
         */
        void tryPlayLive();

        /**
         * 尝试播放点播
         */
        void tryPlayVod();


        /**
         * 停止直播，点播
         */
        void stop();

        /**
         * 开始直播
         *
         * @param channel 直播的房间ID
         */
        @Deprecated
        void playLive(String channel, int bitrate) throws IOException;

        /**
         * 开始点播
         *
         * @param videoPath 直播路径
         * @param seekTime  初始的seek时间
         */
        @Deprecated
        void playVod(String videoPath, long seekTime, int bitrate) throws IOException;

        /**
         * Starts live-style playback with both a local and a remote bitrate, a progress value and
         * a start time offset; PSIJK sets two player options before forwarding.
         */
        void playFakeLive(String channel, int bitrate, int remoteBitrate, long progress, long startTimeOffset) throws IOException;

        void playLive(String channel, int bitrate, int tlsHighLevel, ArrayList<PlayOption> playOptions) throws IOException;

        void playVod(String videoPath, long seekTime, int bitrate, int tlsHighLevel, ArrayList<PlayOption>
                playOptions) throws IOException;

        @Deprecated
        void playFile(String videoPath, int position,HashMap<String, String> headers) throws IOException;

        /**
         * In PSIJK this overload sets the allowed extensions and the header block before the play
         * call.
         */
        void playFile(String videoPath, int position, HashMap<String, String> headers, int tlsHighLevel)
                throws IOException;

        void playFile(String videoPath, int position, HashMap<String, String> headers, ArrayList<PlayOption>
                playOptions, int tlsHighLevel) throws IOException;

        /**
         * 开启线路切换
         *
         * @param newPlayLine
         */
        public void changePlayLine(int newPlayLine);

        /**
         * PSIJK reads this straight from PSMediaPlayer, so the value follows whatever stream is
         * currently open.
         */
        long getCurrentSeiTimetamp();
    }

    /**
     * Receives the same three values that IJKPlayListener.serverList carries: the current index,
     * the total and the address list.
     */
    interface GetPServerList {
        void serverList(int cur, int total, List<String> addrs);
    }

}
