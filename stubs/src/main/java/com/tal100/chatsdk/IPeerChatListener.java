// Stand-in for the private chat SDK (com.tal100.chatsdk): peer message callbacks.
package com.tal100.chatsdk;

public class IPeerChatListener {
    public void onRecvPeerMessage(PMDefs.PeerChatMessage msg) {
    }

    public void onSendPeerMessageResponse(PMDefs.SendPeerMessageResp resp) {
    }

    public void onRecvPeerBinaryMessage(PMDefs.PeerChatBinaryMessage msg) {
    }

    public void onSendPeerBinaryMessageResponse(PMDefs.SendPeerBinaryMessageResp resp) {
    }
}
