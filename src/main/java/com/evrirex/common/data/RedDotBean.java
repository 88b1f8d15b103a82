/*
 * Mutable holder for one red dot's version, an int that is 0 until set.
 */
package com.evrirex.common.data;

/**
 * 一个红点的版本号，版本变化表示红点有更新
 */
public class RedDotBean {

    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
