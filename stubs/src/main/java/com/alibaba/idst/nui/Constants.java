package com.alibaba.idst.nui;

/**
 * Stand-in for the NUI speech SDK's Constants (vendor AAR, not served): the enums the app passes
 * to and receives from NativeNui.
 */
public class Constants {

    public enum LogLevel {
        LOG_LEVEL_VERBOSE, LOG_LEVEL_DEBUG, LOG_LEVEL_INFO, LOG_LEVEL_WARNING, LOG_LEVEL_ERROR, LOG_LEVEL_NONE
    }

    public enum VadMode {
        TYPE_P2T, TYPE_VAD, TYPE_KWS, TYPE_KWS2TALK
    }

    public enum AudioState {
        STATE_OPEN, STATE_PAUSE, STATE_CLOSE
    }

    public enum NuiEvent {
        EVENT_VAD_START, EVENT_VAD_END, EVENT_ASR_PARTIAL_RESULT, EVENT_ASR_RESULT, EVENT_ASR_ERROR,
        EVENT_SENTENCE_START, EVENT_SENTENCE_END, EVENT_SENTENCE_SEMANTICS, EVENT_TRANSCRIBER_COMPLETE,
        EVENT_DIALOG_EX, EVENT_WUW, EVENT_MIC_ERROR
    }

    public enum NuiVprEvent {
        EVENT_VPR_REGISTER_START, EVENT_VPR_REGISTER_END, EVENT_VPR_ERROR
    }
}
