/*
 * Crosses process boundaries as a Parcelable with four fields. writeToParcel and the Parcel
 * constructor must keep the same field order (type, messageId, source, data), or the reader
 * misreads every later field.
 */
package com.garrora.znxx.process;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cross-process answer or event payload; type and messageId tie it to the request it answers.
 */
public class Response implements Parcelable {

    private byte type;
    private int messageId;
    private String source;
    private String data;

    /**
     * All fields start at zero or null.
     */
    public Response() {
    }

    public Response(String data) {
        this.data = data;
    }

    /**
     * Used by CREATOR, which the binder stubs call only after reading a non-null flag.
     */
    protected Response(Parcel in) {
        type = in.readByte();
        messageId = in.readInt();
        source = in.readString();
        data = in.readString();
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(type);
        dest.writeInt(messageId);
        // writeString accepts null, so a null source or data comes back null.
        dest.writeString(source);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
            return new Response(in);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    @Override
    public String toString() {
        return "Response{type=" + type + ", messageId=" + messageId + ", source='" + source + "', data=" + data + '}';
    }
}
