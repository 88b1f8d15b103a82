package com.evrirex.common.event;

/**
 * 头像变更事件，what 取 MineEvent 的种类
 */
public class MineAvatarEvent {

    private final int what;

    public MineAvatarEvent(int what) {
        this.what = what;
    }
}
