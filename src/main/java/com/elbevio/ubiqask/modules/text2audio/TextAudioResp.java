package com.elbevio.ubiqask.modules.text2audio;

/**
 * One TTS server frame: a status and the message it carries (text additions or a PCM chunk).
 */
public class TextAudioResp {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MessageBean message;

        public MessageBean getMessage() {
            return message;
        }

        public static class MessageBean {
            private String type;
            private TextAdditionResp addition;
            private String raw;
            private int isLast;
            private transient byte[] rawBytes;
            /** The last chunk of one submitted text (not of the whole message). */
            public transient boolean isTextLast;

            public String getType() {
                return type;
            }

            public TextAdditionResp getAddition() {
                return addition;
            }

            public String getRaw() {
                return raw;
            }

            public int getIsLast() {
                return isLast;
            }

            public void setIsLast(int isLast) {
                this.isLast = isLast;
            }

            public byte[] getRawBytes() {
                return rawBytes;
            }

            public void setRawBytes(byte[] rawBytes) {
                this.rawBytes = rawBytes;
            }
        }
    }
}
