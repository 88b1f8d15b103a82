/*
 * Serializable holder of speech synthesis parameters, with a getter and setter for each field. It
 * has no Gson annotations, so any JSON mapped onto it must use the field names as they stand,
 * including volumn and provider_id. Unset floats stay 0f and provider_id stays 0.
 */
package com.elbevio.ubiqask.basechat.config.bean;

import java.io.Serializable;

/**
 * 语音合成参数：发音人、音调、音量、语速与服务商
 */
public class TTSConfigBean implements Serializable {

    private String speaker;
    private float pitch;
    private float volumn;
    private float speed;
    private int provider_id;

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getVolumn() {
        return volumn;
    }

    public void setVolumn(float volumn) {
        this.volumn = volumn;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getProvider_id() {
        return provider_id;
    }

    public void setProvider_id(int provider_id) {
        this.provider_id = provider_id;
    }
}
