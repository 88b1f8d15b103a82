/*
 * Carries the runtime state of one message during streaming and speech: the accumulated model
 * text, three TTS text strings, a weak reference to the view that shows playback status, and the
 * streaming listener. Only the strings survive serialization. The view reference and the listener
 * are transient and come back null after deserialization.
 */
package com.elbevio.ubiqask.basechat.chat.domain.logic;

import com.elbevio.ubiqask.modules.newtopic.main.StreamChangeListener;
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 消息的运行期状态：大模型累积文本、TTS 文本进度、播报状态所在页面与流式回调
 */
public class MsgLogicExt implements Serializable {

    private String llmContent = "";
    private String ttsContent;
    private String ttsReadyContent;
    private String ttsPlayedContent;
    /**
     * The reference is weak, so a message kept in a list does not keep the page's view alive, and
     * get() may return null at any time.
     */
    private transient WeakReference<IAskTtsStatusView> ttsView = new WeakReference<>(null);
    private transient StreamChangeListener streamCallback;

    public String getLlmContent() {
        return llmContent;
    }

    public void setLlmContent(String llmContent) {
        this.llmContent = llmContent;
    }

    public String getTtsContent() {
        return ttsContent;
    }

    public void setTtsContent(String ttsContent) {
        this.ttsContent = ttsContent;
    }

    public String getTtsReadyContent() {
        return ttsReadyContent;
    }

    public void setTtsReadyContent(String ttsReadyContent) {
        this.ttsReadyContent = ttsReadyContent;
    }

    public String getTtsPlayedContent() {
        return ttsPlayedContent;
    }

    public void setTtsPlayedContent(String ttsPlayedContent) {
        this.ttsPlayedContent = ttsPlayedContent;
    }

    public WeakReference<IAskTtsStatusView> getTtsView() {
        // The transient field is null after deserialization or after setTtsView(null), so an empty
        // reference is rebuilt here. Callers always get a non-null WeakReference, but its get()
        // may still be null.
        if (ttsView == null) {
            ttsView = new WeakReference<>(null);
        }
        return ttsView;
    }

    public void setTtsView(WeakReference<IAskTtsStatusView> ttsView) {
        this.ttsView = ttsView;
    }

    public StreamChangeListener getStreamCallback() {
        return streamCallback;
    }

    public void setStreamCallback(StreamChangeListener streamCallback) {
        this.streamCallback = streamCallback;
    }
}
