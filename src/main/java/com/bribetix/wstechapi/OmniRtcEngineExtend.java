package com.bribetix.wstechapi;

import com.bribetix.wstechapi.bean.VideoBitrateMode;

/**
 * Most methods report success as 0 and failure as a negative int, but resetRecordScreenSize
 * returns a boolean instead, so callers must not check every method the same way. The force flags
 * for software encode and decode are separate switches, and setExternalVideoProfile takes its
 * bitrate in kbps, so 1000 means one megabit per second.
 */
public interface OmniRtcEngineExtend {

	/**
	 * 强制开启视频软编码
	 * @param force true 强制开启软编码 , false 不强制开启软编码
	 * @return
	 * <ul>
	 * <li>0:方法调用成功</li>
     * <li>小于0：方法调用失败</li>
	 * </ul>
	 */
	int forceVideoEncodeSoftware(boolean force);

	/**
	 * 强制开启视频软解码
	 * @param force true 强制开启软解码 , false 不强制开启软解码
	 * @return
	 * <ul>
	 * <li>0:方法调用成功</li>
     * <li>小于0：方法调用失败</li>
	 * </ul>
	 */
	int forceVideoDecodeSoftware(boolean force);

    /**
     * 设置录屏尺寸
     * @param force true 强制开启录屏尺寸大小，屏幕适配, false 按照硬件适配
     * @return
     * <ul>
     * <li>true:方法调用成功</li>
     * <li>false：方法调用失败</li>
     * </ul>
     */
    boolean resetRecordScreenSize(boolean force);

	/**
	 * 设置硬件解码尺寸
	 * @param value 尺寸
	 * @return
	 * <ul>
	 * <li>0:方法调用成功</li>
     * <li>小于0：方法调用失败</li>
	 * </ul>
	 */
	int setHardwareDecoderSize(int value);

	/**
	 * 设置视频编码比特率模式
	 * @param mode 比特率模式
	 * @return
	 * <ul>
	 * <li>0:方法调用成功</li>
     * <li>小于0：方法调用失败</li>
	 * </ul>
	 */
	 int setVideoEncoderBitrateMode(VideoBitrateMode mode);

	/**
	 * 设置外部视频的Profile类型
	 * @param width 宽度
	 * @param height 高度
	 * @param fps 视频帧率
	 * @param bitrate 码率 kbps
	 * @return
	 * <ul>
	 * <li>0:方法调用成功</li>
     * <li>小于0：方法调用失败</li>
	 * </ul>
	 */
	 int setExternalVideoProfile(int width, int height, int fps, int bitrate);

	/**
	 * RTMP pub流，自己屏蔽自己音频下行音频流
	 * @param enable true 屏蔽 false 不屏蔽
	 * @return
	 * <ul>
	 * <li>0:方法调用成功</li>
	 * <li>小于0：方法调用失败</li>
	 * </ul>
	 */
	 int muteRtmpPublishAudioStream(boolean enable);
}
