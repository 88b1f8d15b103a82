/*
 * Moves every notify* call onto the main thread: each one posts a Message to a main-looper
 * Handler, and handleMessage unpacks it and calls the matching on* hook that subclasses override.
 * Each result hook is followed by finish(), and notifyFinish posts a bare finish message. onFinish
 * therefore runs once, on the main thread, for whichever result or finish message arrives first.
 * Later results still reach their on* hooks because the flag guards only onFinish. Unknown message
 * codes go to handleExternalMessage.
 */
package com.evrirex.lib.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程回调结果的通知器：notify*投递消息，对应的on*回调后调用finish()
 */
public abstract class ResultHandler<DataType> implements ResultNotifier<DataType> {

    protected static final int MESSAGE_SUCCESS = 1;
    protected static final int MESSAGE_DATA = 2;
    protected static final int MESSAGE_SMS = 3;
    protected static final int MESSAGE_WAITING = 4;
    protected static final int MESSAGE_FAILURE = 5;
    protected static final int MESSAGE_VERIFY_FAILURE = 6;
    protected static final int MESSAGE_EXCEPTION = 7;
    protected static final int MESSAGE_INTERRUPT = 8;
    protected static final int MESSAGE_CANCEL = 9;
    protected static final int MESSAGE_FINISH = 10;

    /**
     * Set once by finish() and never reset, so one instance reports onFinish only once.
     */
    private boolean mFinished;

    /**
     * Bound to the main looper whichever thread creates this object, so every hook runs on the UI
     * thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Multi-value messages carry their arguments as an Object[]; single-value ones put the
            // value itself in obj, and codes travel in arg1.
            Object[] args = msg.obj instanceof Object[] ? (Object[]) msg.obj : null;
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    onSuccess((DataType) args[0], (String) args[1]);
                    // With ResultCallbackAdapter the result message is queued before the finish
                    // message, so this call runs onFinish and the later MESSAGE_FINISH finds the
                    // flag already set.
                    finish();
                    break;
                case MESSAGE_DATA:
                    onData((String) args[0], (DataType) args[1], (String) args[2]);
                    finish();
                    break;
                case MESSAGE_SMS:
                    onSMS((DataType) args[0], (String) args[1]);
                    finish();
                    break;
                case MESSAGE_WAITING:
                    onWaiting((String) msg.obj);
                    finish();
                    break;
                case MESSAGE_FAILURE:
                    onFailure(msg.arg1, (String) msg.obj);
                    finish();
                    break;
                case MESSAGE_VERIFY_FAILURE:
                    onVerifyFailure((String) msg.obj);
                    finish();
                    break;
                case MESSAGE_EXCEPTION:
                    onException((Throwable) msg.obj);
                    finish();
                    break;
                case MESSAGE_INTERRUPT:
                    onInterrupt(msg.arg1, (String) msg.obj);
                    finish();
                    break;
                case MESSAGE_CANCEL:
                    onCancel(msg.arg1);
                    finish();
                    break;
                case MESSAGE_FINISH:
                    finish();
                    break;
                default:
                    handleExternalMessage(msg);
                    break;
            }
        }
    };

    @Override
    public boolean prepare(Context context) {
        return true;
    }

    @Override
    public void notifySuccess(DataType data, String message) {
        // Data and message are packed in this order and read back as args[0] and args[1] in
        // handleMessage.
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_SUCCESS, new Object[]{data, message}));
    }

    @Override
    public void notifyData(String originalCode, DataType data, String message) {
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_DATA, new Object[]{originalCode, data, message}));
    }

    @Override
    public void notifySMS(DataType data, String message) {
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_SMS, new Object[]{data, message}));
    }

    @Override
    public void notifyWaiting(String message) {
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_WAITING, message));
    }

    @Override
    public void notifyFailure(int code, String message) {
        // The code goes in arg1 and the message in obj, so this case needs no array.
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_FAILURE, code, 0, message));
    }

    @Override
    public void notifyVerifyFailure(String message) {
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_VERIFY_FAILURE, message));
    }

    @Override
    public void notifyFailure(Throwable t) {
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_EXCEPTION, t));
    }

    @Override
    public void notifyInterrupt(int code, String message) {
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_INTERRUPT, code, 0, message));
    }

    @Override
    public void notifyCancel() {
        // arg1 is always 0 here, so onCancel receives 0 from this path.
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_CANCEL, 0, 0));
    }

    @Override
    public void notifyFinish() {
        mHandler.sendEmptyMessage(MESSAGE_FINISH);
    }

    /**
     * 结束回调，只回调一次onFinish
     */
    protected void finish() {
        if (!mFinished) {
            mFinished = true;
            onFinish();
        }
    }

    public boolean isFinished() {
        return mFinished;
    }

    /**
     * Receives messages whose what is outside 1 to 10; a subclass can post its own codes through
     * mHandler and handle them here.
     */
    protected void handleExternalMessage(Message msg) {
    }

    protected void onSuccess(DataType data, String message) {
    }

    protected void onData(String originalCode, DataType data, String message) {
    }

    protected void onSMS(DataType data, String message) {
    }

    protected void onWaiting(String message) {
    }

    protected void onFailure(int code, String message) {
    }

    protected void onVerifyFailure(String message) {
    }

    protected void onException(Throwable t) {
    }

    protected void onInterrupt(int code, String message) {
    }

    /**
     * Public, unlike the other hooks; the int is the arg1 of the cancel message.
     */
    public void onCancel(int cancel) {
    }

    protected void onFinish() {
    }
}
