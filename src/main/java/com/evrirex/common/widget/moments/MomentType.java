/*
 * Holds int constants for moment business types and card layout directions. The private
 * constructor keeps the class from being instantiated.
 */
package com.evrirex.common.widget.moments;

/**
 * 朋友圈功能类型
 */
public class MomentType {

    private MomentType() {

    }

    /* 业务类型 */
    public static final int BUSINESS_VIDEO = 1;
    //图文
    public static final int BUSINESS_IMG_TEXT = 2;
    //直播
    public static final int BUSINESS_LIVE = 3;
    // 回放
    public static final int BUSINESS_REPLAY = 4;
    public static final int BUSINESS_MOMENTS = 5;

    // 卡片布局方向
    public static final int CARD_HORIZONTAL = 1;
    public static final int CARD_VERTICAL = 2;
}
