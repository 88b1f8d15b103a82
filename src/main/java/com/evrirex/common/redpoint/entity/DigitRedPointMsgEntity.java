/*
 * Plain data holder for one function id's red-point messages, with trace, reach and touch
 * identifiers.
 */
package com.evrirex.common.redpoint.entity;

import java.util.List;

public class DigitRedPointMsgEntity {

    public String functionId;
    public String touchBizId;
    public List<DigitRedPointMsgInfo> list;
    public String traceId;
    public String reachMsgId;
    /**
     * 用于在首页最小化展示标志
     */
    public String showTypes;



}
