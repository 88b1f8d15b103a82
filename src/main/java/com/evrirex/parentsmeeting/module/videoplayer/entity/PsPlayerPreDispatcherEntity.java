package com.evrirex.parentsmeeting.module.videoplayer.entity;

/**
 * A stream the PS player should resolve before it is played: business id, live or not, address
 * and protocol.
 */
public class PsPlayerPreDispatcherEntity {
    private String bid;
    private boolean live;
    private String uri;
    private int protocol;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
}
