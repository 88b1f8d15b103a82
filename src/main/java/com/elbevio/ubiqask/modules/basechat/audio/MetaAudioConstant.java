/*
 * Default capture settings shared by the recorder and the MP3 encoder: voice-communication source,
 * 16 kHz mono 16-bit PCM, plus the LAME bitrate and quality. At these defaults one second of audio
 * is 16000 samples, or 32000 bytes.
 */
package com.elbevio.ubiqask.modules.basechat.audio;

import android.media.AudioFormat;
import android.media.MediaRecorder;

public class MetaAudioConstant {

    //默认电话声音输入
    public final static int AUDIO_INPUT = MediaRecorder.AudioSource.VOICE_COMMUNICATION;

    //默认采样频率
    public static final int DEFAULT_SAMPLING_RATE = 16000;

    //默认单声道
    public static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;

    //编码格式：16bit 或 8bit，其中16bit的量化格式是8bit的两倍
    public static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    //默认MP3压缩算法训练质量 （2~3为高音质，5~6为中音质，7为较低音质）
    public static final int DEFAULT_LAME_MP3_QUALITY = 7;

    //默认MP3压缩比特率
    public static final int DEFAULT_LAME_MP3_BIT_RATE = 128;

}
