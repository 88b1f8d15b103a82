/*
 * Holds the IJK buffering water marks and a duration as plain getters and setters.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * IJK相关参数
 *
 *
 */
public class PsIjkParameter {
	/** 缓冲超过视频此参数后开始播放 ms*/
	private long minWaterMark = -123L;
	private long maxWaterMark;
	private long duration;
	public long getMinWaterMark() {
		// -123 marks the minimum as unset; the first read then copies maxWaterMark, so with a
		// maximum of 3000 it returns 3000 until setMinWaterMark changes it.
		if (minWaterMark == -123L) {
			minWaterMark = maxWaterMark;
		}
		return minWaterMark;
	}
	public void setMinWaterMark(long minWaterMark) {
		this.minWaterMark = minWaterMark;
	}
	public long getMaxWaterMark() {
		return maxWaterMark;
	}
	public void setMaxWaterMark(long maxWaterMark) {
		this.maxWaterMark = maxWaterMark;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}

}
