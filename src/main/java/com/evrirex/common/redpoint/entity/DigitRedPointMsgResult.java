package com.evrirex.common.redpoint.entity;

import java.util.List;

/**
 * Server response for the red-point request; coolTime and showTime are in milliseconds.
 */
public class DigitRedPointMsgResult {

    /**
     * cts server跟踪行为的关键字
     */
    public String traceId;
    /**
     * playback server预留
     */
    public String strategy;
    /**
     * 控制端冷却时间 毫秒
     */
    public int coolTime;
    /**
     * 控制端单个汽包显示时间 毫秒
     */
    public int showTime;

    /**
     * One element per entry, each carrying its own message list.
     */
    public List<DigitRedPointMsgEntity> list;

}
