/*
 * Callback contract for a comment input. It has one call to publish a message, one for text that
 * exceeds the length limit, and one to clear cached input for a session.
 */
package com.evrirex.parentsmeeting.module.videobrower.listener;

import com.evrirex.parentsmeeting.module.videobrower.entity.CommentMessage;

public interface CommentCallBack {

    /**
     * 发布留言
     *
     * @param msg
     */
    void onWriteMessage(CommentMessage msg);

    /**
     * 留言字数超长限制
     *
     * @param msg
     */
    void onWriteMessageTooLength(CommentMessage msg);

    /**
     * 消除缓存
     *
     * @param sessionid
     */
    void onDissmissCacheMessage(String sessionid);
}
