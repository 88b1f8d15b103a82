/*
 * Wraps the ContentBean that carries one synthesis request. Callers fill each field through its
 * setter, and only text and teacherType can be read back. Nothing here checks the values or their
 * ranges.
 */
package com.elbevio.ubiqask.modules.text2audio;

/**
 * Request of one TTS synthesis: the text segment with the voice settings it is spoken with.
 */
public class TextAudioParams {

    /**
     * Fields keep Java defaults, zero or null, until their setters are called. speed, volumn and
     * pitch are stored exactly as given, with no clamping. Only text and teacherType expose
     * getters, so the remaining settings cannot be read back from this object.
     */
    public static class ContentBean {
        private String text;
        private String conversationId;
        private String messageId;
        private int providerId;
        private String speaker;
        private float speed;
        private float volumn;
        private float pitch;
        private int mode;
        private int teacherType;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setConversationId(String conversationId) {
            this.conversationId = conversationId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setProviderId(int providerId) {
            this.providerId = providerId;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public void setVolumn(float volumn) {
            this.volumn = volumn;
        }

        public void setPitch(float pitch) {
            this.pitch = pitch;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getTeacherType() {
            return teacherType;
        }

        public void setTeacherType(int teacherType) {
            this.teacherType = teacherType;
        }
    }
}
