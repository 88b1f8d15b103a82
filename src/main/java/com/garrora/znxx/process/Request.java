package com.garrora.znxx.process;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cross-process request: the event id plus an optional payload. initParams stamps the message type
 * (1 callback registration, 3 sync, 4 event, 5 async), the sender package and the message id.
 */
public class Request implements Parcelable {

    private final String id;
    private String data;
    private byte type;
    private String pkg;
    private int messageId;
    private boolean customAction;

    public Request(String id) {
        this(id, null);
    }

    public Request(String id, String data) {
        this.id = id;
        this.data = data;
    }

    protected Request(Parcel in) {
        id = in.readString();
        data = in.readString();
        type = in.readByte();
        pkg = in.readString();
        messageId = in.readInt();
        customAction = in.readByte() != 0;
    }

    public void initParams(byte type, String pkg, int messageId) {
        this.type = type;
        this.pkg = pkg;
        this.messageId = messageId;
    }

    public String getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public byte getType() {
        return type;
    }

    public String getPkg() {
        return pkg;
    }

    public int getMessageId() {
        return messageId;
    }

    /**
     * A custom action is broadcast under its own action name instead of the shared one.
     */
    public boolean isCustomAction() {
        return customAction;
    }

    public void setCustomAction(boolean customAction) {
        this.customAction = customAction;
    }

    /**
     * The broadcast action this request's events arrive on: the shared action, or for a custom
     * action the shared action followed by "." and the id.
     */
    public String getRealAction(String broadcastAction) {
        return customAction ? broadcastAction + "." + id : broadcastAction;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(data);
        dest.writeByte(type);
        dest.writeString(pkg);
        dest.writeInt(messageId);
        dest.writeByte((byte) (customAction ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    @Override
    public String toString() {
        return "Request{id='" + id + "', type=" + type + ", pkg='" + pkg + "', messageId=" + messageId + ", data=" + data + '}';
    }
}
