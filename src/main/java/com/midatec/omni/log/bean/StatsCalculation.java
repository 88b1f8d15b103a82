/*
 * Collects media statistics for one uid over a reporting window. Callers write the current sample
 * into the scalar fields, then call pushValueToArray, which appends each value to its matching
 * list and increments times. refreshSingleField zeroes the scalars for the next sample,
 * refreshArray empties the lists, and refresh does both and also resets times. The methods that
 * touch the lists are synchronized on the instance, but refreshSingleField is not, and the public
 * scalars carry no locking, so the caller decides how writes and pushes interleave.
 */
package com.midatec.omni.log.bean;

import java.util.ArrayList;

public class StatsCalculation {
	/**
	 * Counts samples pushed since the last refresh. refreshArray clears the lists without
	 * resetting this count, so after that call times can be larger than the list sizes.
	 */
	public int				times				= 0;
	/**
	 * Copied from the constructor argument, and none of the refresh methods reset it.
	 */
	public int				NeedReport;
	public int				videoWidth;
	/**
	 * Each list paired with a scalar grows by one entry in pushValueToArray, so the same index
	 * across all lists refers to the same sample.
	 */
	public final ArrayList<Integer> videoWidthArray = new ArrayList<Integer>();
	public int				videoHeight;
    public final ArrayList<Integer> videoHeightArray = new ArrayList<Integer>();
	public int				videoFps;
    public final ArrayList<Integer> videoFpsArray = new ArrayList<Integer>();
	public long				videoBps;
    public final ArrayList<Long> videoBpsArray = new ArrayList<Long>();
	public long				videoDelay;
    public final ArrayList<Long> videoDelayArray = new ArrayList<Long>();
	public long				videoLost;
    public final ArrayList<Long> videoLostArray = new ArrayList<Long>();
	public long				audioDelay;
    public final ArrayList<Long> audioDelayArray = new ArrayList<Long>();
	public long				audioLost;
    public final ArrayList<Long> audioLostArray = new ArrayList<Long>();
	public long				audioBps;
	public final ArrayList<Long> audioBpsArray = new ArrayList<Long>();
	public int				videoDecode;
	public final ArrayList<Integer> videoDecodeArray = new ArrayList<Integer>();
	public int				audioDecode;
	public final ArrayList<Integer> audioDecodeArray = new ArrayList<Integer>();
	public int				endToEndDelay;
	public final ArrayList<Integer> endToEndDelayArray = new ArrayList<Integer>();
	public int				avSyncDeltaInMS;
	public final ArrayList<Integer> avSyncDeltaInMSArray = new ArrayList<Integer>();
	/**
	 * These two lists pair with videoEncoded and audioEncoded, which are declared further down,
	 * and they are filled the same way as the others.
	 */
	public final ArrayList<Integer> videoEncodedArray = new ArrayList<Integer>();
	public final ArrayList<Integer> audioEncodedArray = new ArrayList<Integer>();
	public int				volume;
	public final ArrayList<Integer> volumeArray = new ArrayList<Integer>();

	/**
	 * The targets, delays, RTTs, jitters, decode durations and appMem have no lists. Only the
	 * latest value is kept, and refreshSingleField and refresh zero it.
	 */
	public float				videoTargetFps;
	public long				videoTargetBps;

	public int				localDelay; //延迟时间
	public int 				mLocalMediaDelayAudio;// 音频延迟时间
	public int 				mLocalMediaDelayVideo; //视频延迟时间
	public int 				mRemoteMediaDelay; // 远端延时时间

    public long				uid;

	public int vRtt; // 视频往返时延
	public int aRtt; // 音频往返时延

	public int vJitter; //视频抖动
	public int aJitter; //音频抖动

	public int vDecodeDur; //是视频解码时长
	public int aDecodeDur; //是音频解码时长

	public double appMem;

	public int videoEncoded = 0;
    public int audioEncoded = 0;

    public final ArrayList<Integer> isSubscribedVideoArray = new ArrayList<Integer>();
	public final ArrayList<Integer> isSubscribedAudioArray = new ArrayList<Integer>();
	public final ArrayList<Integer> isPublishVideoArray = new ArrayList<Integer>();
	public final ArrayList<Integer> isPublishAudioArray = new ArrayList<Integer>();

	/**
	 * No refresh method clears the subscribe and publish flags, so the last state carries into the
	 * next window's pushes.
	 */
	public int isSubscribedVideo;
	public int isSubscribedAudio;
	public int isPublishVideo;
	public int isPublishAudio;

	/**
	 * When this is true, pushValueToArray records 0 for subscribed audio, but isSubscribedAudio
	 * itself keeps its value.
	 */
	public boolean isMuteALlRemoteAudio;

	/**
	 * No refresh method touches the quality, gateway RTT, cpu or preRemove fields, so they keep
	 * their values across windows.
	 */
	public int txQuality = 0;
	public int rxQuality = 0;
	public int gatewayRtt = 0;

	public int appcpu = 0;

	public boolean preRemove = false;

	/**
	 * Uses uid 0 and report flag 0.
	 */
	public StatsCalculation() {
		this(0,0);
	}

    /**
     * Stores the uid and the report flag. The zero assignments match what the fields already hold
     * at construction, and width, height, decode and encoded counts keep their default zero.
     */
    public StatsCalculation(long uid, int needReport) {
    	this.uid = uid;
        NeedReport = needReport;
        videoFps         = 0;
        videoBps         = 0;
        videoDelay       = 0;
        videoLost        = 0;
        audioDelay       = 0;
        audioLost        = 0;
        audioBps         = 0;
        videoTargetFps = 0;
        videoTargetBps = 0;

		localDelay = 0;
		mLocalMediaDelayAudio = 0;
		mLocalMediaDelayVideo = 0;
		mRemoteMediaDelay = 0;

		endToEndDelay = 0;
		avSyncDeltaInMS = 0;
    }

    /**
     * Appends one sample. For example, pushing twice with videoFps at 30 gives videoFpsArray [30,
     * 30] and times 2. Because this method shares the instance lock with refreshArray and refresh,
     * a clear cannot run partway through an append.
     */
    public synchronized void pushValueToArray() {
        times += 1;
        videoWidthArray.add(videoWidth);
        videoHeightArray.add(videoHeight);
        videoFpsArray.add(videoFps);
        videoBpsArray.add(videoBps);
        videoDelayArray.add(videoDelay);
        videoLostArray.add(videoLost);
        audioDelayArray.add(audioDelay);
        audioLostArray.add(audioLost);
        audioBpsArray.add(audioBps);
        videoDecodeArray.add(videoDecode);
        audioDecodeArray.add(audioDecode);
		endToEndDelayArray.add(endToEndDelay);
		avSyncDeltaInMSArray.add(avSyncDeltaInMS);
		videoEncodedArray.add(videoEncoded);
		audioEncodedArray.add(audioEncoded);
		volumeArray.add(volume);

		isSubscribedVideoArray.add(isSubscribedVideo);
		// Mute-all overrides the subscribed-audio value only in the recorded list, so
		// isSubscribedAudio 1 with mute on pushes 0.
		if (isMuteALlRemoteAudio){
			isSubscribedAudioArray.add(0);
		}else {
			isSubscribedAudioArray.add(isSubscribedAudio);
		}
		isPublishVideoArray.add(isPublishVideo);
		isPublishAudioArray.add(isPublishAudio);
	}

    /**
     * Zeroes the per-sample scalars but leaves the lists, times, uid, the subscribe and publish
     * flags and the quality fields. It is not synchronized.
     */
    public void refreshSingleField() {
        videoWidth    = 0;
        videoHeight   = 0;
        videoFps      = 0;
        videoBps      = 0;
        videoDelay    = 0;
        videoLost     = 0;
        audioDelay    = 0;
        audioLost     = 0;
        audioBps      = 0;
        videoDecode   = 0;
        audioDecode   = 0;
        videoEncoded = 0;
        audioEncoded = 0;
        volume		  = 0;
        videoTargetFps = 0;
        videoTargetBps = 0;

		localDelay = 0;
		mLocalMediaDelayAudio = 0;
		mLocalMediaDelayVideo = 0;
		mRemoteMediaDelay = 0;

		endToEndDelay = 0;
		avSyncDeltaInMS = 0;

		vRtt = 0;
		aRtt = 0;

		vJitter = 0;
		aJitter = 0;

		vDecodeDur  = 0;
		aDecodeDur  = 0;

		appMem  = 0;
    }

    /**
     * Empties every list but leaves times and all scalars as they are.
     */
    public synchronized void refreshArray() {
        videoWidthArray.clear();
        videoHeightArray.clear();
        videoFpsArray.clear();
        videoBpsArray.clear();
        videoDelayArray.clear();
        videoLostArray.clear();
        audioDelayArray.clear();
        audioLostArray.clear();
        audioBpsArray.clear();
        videoDecodeArray.clear();
        audioDecodeArray.clear();
		endToEndDelayArray.clear();
		avSyncDeltaInMSArray.clear();
		videoEncodedArray.clear();
		audioEncodedArray.clear();
		volumeArray.clear();

		isSubscribedVideoArray.clear();
		isSubscribedAudioArray.clear();
		isPublishVideoArray.clear();
		isPublishAudioArray.clear();
	}
    /**
     * Resets times, the per-sample scalars and every list under one lock. The subscribe and
     * publish flags, uid, NeedReport and the quality fields are kept.
     */
    public synchronized void refresh() {
        times         = 0;
        videoWidth    = 0;
        videoWidthArray.clear();
        videoHeight   = 0;
        videoHeightArray.clear();
        videoFps      = 0;
        videoFpsArray.clear();
        videoBps      = 0;
        videoBpsArray.clear();
        videoDelay    = 0;
        videoDelayArray.clear();
        videoLost     = 0;
        videoLostArray.clear();
        audioDelay    = 0;
        audioDelayArray.clear();
        audioLost     = 0;
        audioLostArray.clear();
        audioBps      = 0;
        audioBpsArray.clear();
        videoDecode   = 0;
        videoDecodeArray.clear();
        audioDecode   = 0;
        audioDecodeArray.clear();
		endToEndDelay = 0;
		endToEndDelayArray.clear();
		avSyncDeltaInMS = 0;
		avSyncDeltaInMSArray.clear();
		videoEncoded = 0;
		videoEncodedArray.clear();
		audioEncoded = 0;
		audioEncodedArray.clear();
		volume		  = 0;
		volumeArray.clear();
		videoTargetFps = 0;
		videoTargetBps = 0;

		localDelay = 0;
		mLocalMediaDelayAudio = 0;
		mLocalMediaDelayVideo = 0;
		mRemoteMediaDelay = 0;

		endToEndDelay = 0;
		avSyncDeltaInMS = 0;
		vRtt = 0;
		aRtt = 0;

		vJitter = 0;
		aJitter = 0;

		vDecodeDur = 0;
		aDecodeDur = 0;

		appMem = 0;

		isSubscribedVideoArray.clear();
		isSubscribedAudioArray.clear();
		isPublishAudioArray.clear();
		isPublishVideoArray.clear();
    }
}
