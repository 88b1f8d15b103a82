/*
 * Shared constants for TTS conversation messages: a command name, two type tags and an end marker.
 */
package com.elbevio.ubiqask.modules.text2audio;

public class SpeakerConfig {

    public static final String COMMAND = "v1.conversation.tts";
    public static final String TYPE_FRONT = "frontend";
    public static final String TYPE_AUDIO = "audio";
    public static final int RECEIVE_END = 1;

}
