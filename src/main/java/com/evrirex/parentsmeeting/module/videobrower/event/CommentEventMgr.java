package com.evrirex.parentsmeeting.module.videobrower.event;

/**
 * 通用组件集群回调事件
 */
public class CommentEventMgr {
    /**
     * 隐藏通用组件集群dialog
     */
    public static final int REFRESH_DIALOG_DISMISS = 201;
}
