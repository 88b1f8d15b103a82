package com.elbevio.ubiqask.modules.text2audio;

/**
 * The "addition" of a TTS "frontend" frame, handed as it is to the TTS listener.
 */
public class TextAdditionResp {
}
