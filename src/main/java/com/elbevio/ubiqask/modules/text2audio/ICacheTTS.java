package com.elbevio.ubiqask.modules.text2audio;

/**
 * 缓存TTS音频文件
 */
public interface ICacheTTS {

}
