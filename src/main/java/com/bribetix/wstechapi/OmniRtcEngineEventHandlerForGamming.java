package com.bribetix.wstechapi;

import com.bribetix.expansion.bean.AudioVolumeInfo;
import com.bribetix.expansion.bean.RtcStats;

/**
 * Every overridden callback here has an empty body, so a subclass overrides only the events it
 * cares about and the rest are silently ignored. The class stays abstract, so it must be
 * subclassed before being passed to the engine.
 */
public abstract class OmniRtcEngineEventHandlerForGamming extends OmniRtcEngineEventHandler {

    /**
     * 错误回调<br>
     * 用户可以在错误回调处实现错误处理相关逻辑
     */
    @Override
    public void onError(int error) {

    }

    /**
     * 当调用joinChannel方法后,引擎会通过该回调来提示上层,当前用户已经首次进入频道
     * @param channel 频道名
     * @param uid 用户id
     * @param elapsed 从joinChannel开始到所花费时间ms
     */
    @Override
    public void onJoinChannelSuccess(String channel, long uid, int elapsed) {

    }

    /**
     * 离开频道时触发此接口
     * @param stats 当前连接的连话统计
     */
    @Override
    public void onLeaveChannel(RtcStats stats) {

    }

    /**
     * SDK主动调用该方法为上层提供当前通话的情况, 在音视频通话过程中,会每隔一段时间回调一次该接口
     * @param stats 连话统计
     */
    @Override
    public void onRtcStats(RtcStats stats) {

    }

    /**
     * 声音音量的回调<br>
     */
    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {

    }

    /**
     * 提示有其它用户加入到通话中时，将通过该接口回调至应用层<br>
     * SDK判断用户唯一性的标志是uid
     * @param uid 加入频道的用户id
     * @param client_role 用户角色
     * @param elapsed 从用户加入到当前频道，已经过去的时间 ms
     */
    @Override
    public void onUserJoined(long uid, int client_role, int elapsed) {

    }

    /**
     * 在通话中有其他用户退出时，底层通过此接口回调通知上层有用户已离开
     * @param uid 用户ID
     * @param reason 退出原因
     */
    @Override
    public void onUserOffline(long uid, int reason) {

    }

    /**
     * 与服务器的连接丢失时，SDK会触发此接口
     */
    @Override
    public void onConnectionLost() {

    }
}
