/*
 * Holds one audio clip's id and directory and, at construction, resolves a playable URL for it
 * through PcmRepository; toString renders all three fields as a JSON-shaped string.
 */
package com.elbevio.ubiqask.modules.basechat.speechengine.data;

import com.elbevio.ubiqask.modules.basechat.models.PcmRepository;

import java.io.Serializable;

public class AudioOssInfo implements Serializable {

    public String getAudioUrl() {
        return audioUrl;
    }

    public AudioOssInfo(String audioId, String dir) {
        this.id = audioId;
        this.path = dir;
        this.audioUrl = PcmRepository.INSTANCE.getOssUrl(dir+"/"+id+".mp3");
    }

    /**
     * id (string): 音频id ,
     * path (string): 音频路径
     */
    public String id;
    public String path;
    public String audioUrl;

    @Override
    public String toString() {
        return "{\"AudioOssInfo\":" +
                "{\"id\":\"" + id + '\"' +
                ",\"path\":\"" + path + '\"' +
                ",\"audioUrl\":\"" +audioUrl + '\"'+
                "}}";
    }
}
