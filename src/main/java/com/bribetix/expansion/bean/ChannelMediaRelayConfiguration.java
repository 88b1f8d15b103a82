package com.bribetix.expansion.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Destination channels of a media relay, keyed by channel id.
 */
public class ChannelMediaRelayConfiguration {
    private final Map<String, ChannelMediaInfo> mDestInfos = new LinkedHashMap<>();

    public void setDestChannelInfo(String channelName, ChannelMediaInfo destInfo) {
        mDestInfos.put(channelName, destInfo);
    }

    public Map<String, ChannelMediaInfo> getDestChannelMediaInfos() {
        return mDestInfos;
    }
}
