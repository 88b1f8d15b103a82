/*
 * Picks the audio recorder and player by record type: type 1 builds the RTC version by reflection,
 * and any other value gets the plain AudioRecorderAndPlayer. Reflection failures become a
 * RuntimeException, so a missing RTC class fails the caller instead of falling back.
 */
package com.elbevio.ubiqask.modules.basechat.speechengine;

import java.lang.reflect.InvocationTargetException;

public class AudioRecordAndPlayerFactory {
    public static IAudioRecorderAndPlayer createAudioRecorderAndPlayer(int type) {
        // 类型1使用RTC录音播放
        if (type == 1) {
            return createRtcRecorderAndPlayerInstance();
        }
        return new AudioRecorderAndPlayer();
    }

    public static IAudioRecorderAndPlayer createRtcRecorderAndPlayerInstance() {
        try {
            // Loaded by name, so this class needs no compile-time reference to it, but the class
            // must exist at runtime with a public no-argument constructor.
            Class<?> clazz = Class.forName("com.elbevio.ubiqask.modules.newtopic.audio.RtcRecorderAndPlayer");
            return (IAudioRecorderAndPlayer) clazz.getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("The class com.elbevio.ubiqask.modules.newtopic.audio.RtcRecorderAndPlayer does not exist. Application will terminate.");
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
            throw new RuntimeException("Failed to create instance of com.elbevio.ubiqask.modules.newtopic.audio.RtcRecorderAndPlayer. Application will terminate.");
        }
    }
}
