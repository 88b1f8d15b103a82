/*
 * A static entry point for the download component. init must be called with a non-null context
 * before any creator call; otherwise creator throws NullPointerException with a message. Both
 * creator overloads go through DownloadManager's per-target cache, and the no-argument form uses a
 * null target.
 */
package com.evrirex.parentsmeeting.taldownload;

import android.content.Context;

import com.evrirex.parentsmeeting.taldownload.creator.DownloadCreator;

/**
 * 使用说明：
 * <pre>
 * Downloader.creator();
 * //使用观察者模式监听
 * Downloader.creator(observer);
 * </pre>
 */
public class Downloader {

    private Downloader() {

    }

    /**
     * 初始化
     * 注意：确保在Application中完成初始化
     *
     * @param context 上下文
     */
    public static DownloadManager init(Context context) {
        // A null context is rejected here with a message, before any singleton is built.
        if (context == null) {
            throw new NullPointerException("下载组件初始化失败，context == null");
        }
        return DownloadManager.init(context);
    }

    /**
     * 创建的通知creator
     *
     * @return DownloadCreator
     */
    public static DownloadCreator creator() {
        // Uses the null target, which maps to one fixed shared key, so every no-argument call
        // returns the same creator.
        return creator(null);
    }

    /**
     * 观察者模式下-创建的通知creator
     *
     * @param target 收取消息的对象
     * @return DownloadCreator
     */
    public static DownloadCreator creator(Object target) {
        // DownloadManager.getInstance stays null until init has run, so this check enforces the
        // required call order.
        if (DownloadManager.getInstance() == null) {
            throw new NullPointerException("请先调用init方法初始化Downloader");
        }
        return DownloadManager.getInstance().creator(target);
    }

}
