// Stand-in for the private chat SDK (com.tal100.chatsdk): channel callbacks (data addressed to this channel's token).
package com.tal100.chatsdk;

public interface ITMChannelListener {
    void onRecvData(String fromToken, String content);
}
