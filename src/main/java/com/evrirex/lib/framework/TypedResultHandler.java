/*
 * Moves typed result notifications from whatever thread calls them onto mHandler, then runs the
 * matching overridable callback followed by finish(). Each notify method packs its arguments into
 * an Object array under one of four message codes. handleExternalMessage unpacks that array by
 * position, so the packing order in the notify methods and the unpacking order here must stay in
 * step.
 */
package com.evrirex.lib.framework;

import android.os.Message;

public abstract class TypedResultHandler<DataType, MessageType, ControlType> extends ResultHandler<DataType>
        implements TypedResultNotifier<DataType, MessageType, ControlType> {
    /**
     * These are the what codes that handleExternalMessage matches to pick the callback for each
     * typed outcome.
     */
    protected static final int MESSAGE_TYPED_SUCCESS = 20;
    protected static final int MESSAGE_TYPED_FAILURE = 21;
    protected static final int MESSAGE_TYPED_SMS = 22;
    protected static final int MESSAGE_TYPED_VERIFY_FAILURE = 23;

    @SuppressWarnings("unchecked")
    @Override
    protected void handleExternalMessage(Message msg) {
        // Every branch, unknown codes included, ends by calling finish().
        switch (msg.what) {
            case MESSAGE_TYPED_SUCCESS:
                Object[] objs = (Object[]) msg.obj;
                onSuccess((DataType) objs[0], (MessageType) objs[1], (ControlType) objs[2]);
                finish();
                break;

            case MESSAGE_TYPED_FAILURE:
                objs = (Object[]) msg.obj;
                onFailure(((Integer) objs[0]).intValue(), (MessageType) objs[1], (ControlType) objs[2]);
                finish();
                break;

            case MESSAGE_TYPED_SMS:
                objs = (Object[]) msg.obj;
                onSMS((DataType) objs[0], (MessageType) objs[1], (ControlType) objs[2]);
                finish();
                break;

            case MESSAGE_TYPED_VERIFY_FAILURE:
                objs = (Object[]) msg.obj;
                // Verification failures carry no code of their own, so they reach onFailure with
                // the fixed code 1.
                onFailure(1, (MessageType) objs[0], (ControlType) objs[1]);
                finish();
                break;

            default:
                finish();
                break;
        }
    }

    @Override
    public final void notifySuccess(DataType obj, MessageType msg, ControlType ctrl) {
        // Posting instead of calling onSuccess directly defers the callback to the thread of
        // mHandler's Looper.
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_TYPED_SUCCESS, new Object[]{obj, msg, ctrl}));
    }

    @Override
    public final void notifyFailure(int code, MessageType msg, ControlType ctrl) {
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_TYPED_FAILURE, new Object[]{Integer.valueOf(code), msg, ctrl}));
    }

    @Override
    public final void notifySMS(DataType obj, MessageType msg, ControlType ctrl) {
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_TYPED_SMS, new Object[]{obj, msg, ctrl}));
    }

    @Override
    public final void notifyVerifyFailure(MessageType msg, ControlType ctrl) {
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_TYPED_VERIFY_FAILURE, new Object[]{msg, ctrl}));
    }

    @Override
    protected void onFailure(int code, String msg) {
        // Routes the untyped failure callback into the typed one, casting the String message to
        // MessageType and passing no control data.
        onFailure(code, (MessageType) msg, null);
    }

    protected void onSuccess(DataType obj, MessageType msg, ControlType ctrl) {
    }

    protected void onFailure(int code, MessageType msg, ControlType ctrl) {
    }

    protected void onSMS(DataType obj, MessageType msg, ControlType ctrl) {
    }
}
