package com.bribetix.myvideoimprove.codec;

import com.bribetix.myvideoimprove.bean.CodecConfigureBean;
import com.bribetix.utils.OmniLog;

/**
 * Runs the start and release steps of one codec in order. Configuring happens outside the lock, so a slow
 * codec setup does not block the codec's users; the result is assigned under the lock.
 */
public class CodecLife {
    private static final String TAG = "CodecLife";
    private final String mName;
    private final OnCodecLifeListener mListener;
    private final Object mLock = new Object();
    private boolean mStarted;

    public CodecLife(String name, OnCodecLifeListener listener) {
        mName = name;
        mListener = listener;
    }

    /** Returns true once the codec runs; false when the check, configuring or start fails. */
    public boolean start(int width, int height) {
        CodecConfigureBean bean;
        synchronized (mLock) {
            if (!mListener.onSyncCodecStartCheck()) {
                return false;
            }
            bean = mListener.onSyncCodecStartConfigure(width, height);
        }
        bean = mListener.onCodecConfiguring(bean);
        if (bean == null) {
            OmniLog.e(TAG, mName + " configuring failed");
            return false;
        }
        synchronized (mLock) {
            if (!mListener.onSyncCodecStart(bean)) {
                OmniLog.e(TAG, mName + " start failed");
                mListener.onSyncCodecReleasing(bean);
                return false;
            }
            mListener.onSyncCodecAssignment(bean);
            mStarted = true;
        }
        mListener.onCodecStartFinish(bean);
        return true;
    }

    public void release() {
        CodecConfigureBean bean;
        synchronized (mLock) {
            if (!mStarted) {
                return;
            }
            mStarted = false;
            bean = mListener.onSyncCodecPrepareRelease();
        }
        if (bean != null && !mListener.onCodecReleasing(bean)) {
            synchronized (mLock) {
                mListener.onSyncCodecReleasing(bean);
            }
        }
    }
}
