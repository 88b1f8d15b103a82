// Stand-in for the private chat SDK (com.tal100.chatsdk): in-process channels; data sent to a token
// is delivered to the channel created with that token.
package com.tal100.chatsdk;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class TMChannelManager {
    private static final TMChannelManager INSTANCE = new TMChannelManager();
    private final Map<String, TMChannel> channels = new ConcurrentHashMap<>();
    private final AtomicLong msgIds = new AtomicLong();

    public static TMChannelManager getInstance() {
        return INSTANCE;
    }

    public PMDefs.ChannelResult createChannel(String token, String bizId, String appVersion, ITMChannelListener listener) {
        PMDefs.ChannelResult result = new PMDefs.ChannelResult();
        if (token == null || token.isEmpty()) {
            result.code = 1;
            return result;
        }
        TMChannel channel = new TMChannel(token, listener);
        channels.put(token, channel);
        result.tmChannel = channel;
        return result;
    }

    public void destroyChannel(TMChannel channel) {
        if (channel != null) {
            channels.remove(channel.token, channel);
        }
    }

    public class TMChannel {
        final String token;
        final ITMChannelListener listener;

        TMChannel(String token, ITMChannelListener listener) {
            this.token = token;
            this.listener = listener;
        }

        public int sendData(List<String> toTokens, String content, long[] msgId) {
            if (channels.get(token) != this) {
                return 12;
            }
            msgId[0] = msgIds.incrementAndGet();
            for (String to : toTokens) {
                TMChannel target = channels.get(to);
                if (target != null && target.listener != null) {
                    target.listener.onRecvData(token, content);
                }
            }
            return 0;
        }
    }
}
