/*
 * Data carrier for a comment: its text, JSON payload, type code, and an optional voice recording
 * URL and length.
 */
package com.evrirex.parentsmeeting.module.videobrower.entity;

public class CommentMessage {
    public String content;
    public String json;
    public String send_comment;
    public int what;
    /**
     * 语音评论url
     */
    public String voiceUrl;
    /**
     * 语音评论时间ms
     */
    public long voiceTime;
}
