package com.midatec.omni.log.bean;

/**
 * Mutable holder for one local audio stats sample; fields are public and never validated here.
 */
public class LogAudioLocalStatistics {
    public long uid;
    public String mediaId;
    public int audioEncoded; //audio frame encoded
    public int volume; // the volume of the local user
    public int numChannels;
    public int sentSampleRate;
    public int sentBitrate;
    public int audioDecode;
    public int audioLossRate;
    public int aRtt;
    public int  audioDelay;

}
