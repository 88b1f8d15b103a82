package com.bribetix.expansion.bean;

/**
 * A channel taking part in a media relay: its id, the token to enter it and the uid used there.
 */
public class ChannelMediaInfo {
    public String mChannelId;
    public String mToken;
    public long mUid;

    public ChannelMediaInfo(String channelId, String token, long uid) {
        mChannelId = channelId;
        mToken = token;
        mUid = uid;
    }

    @Override
    public String toString() {
        return "ChannelMediaInfo{mChannelId=" + mChannelId + ", mUid=" + mUid + "}";
    }
}
