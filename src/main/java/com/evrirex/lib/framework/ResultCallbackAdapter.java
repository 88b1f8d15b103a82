/*
 * Routes a Result to the matching ResultNotifier callback by its code and then signals finish.
 * success sends code 0 to notifySuccess, 2 to notifySMS, other positive codes to
 * notifyVerifyFailure and negative codes to notifyFailure. fail reports the throwable when one is
 * present, otherwise the code and message, and reports -1 with no message for a null result. Both
 * paths end with notifyFinish, even when there is no result to dispatch.
 */
package com.evrirex.lib.framework;

/**
 * 把{@link Result}按code分发到{@link ResultNotifier}，每个结果最后都会notifyFinish
 */
public class ResultCallbackAdapter<DataType> {

    protected ResultNotifier<DataType> mResultNotifier;

    public ResultCallbackAdapter(ResultNotifier<DataType> resultNotifier) {
        mResultNotifier = resultNotifier;
    }

    public ResultNotifier<?> notifier() {
        return mResultNotifier;
    }

    public void success(Result<DataType> result) {
        dispatchResult(result);
        // Finish is sent after dispatch, so a handler sees the result callback before
        // notifyFinish.
        notifyFinish();
    }

    public void fail(Result<?> result) {
        ResultNotifier<?> notifier = notifier();
        if (notifier != null) {
            if (result == null) {
                notifier.notifyFailure(-1, null);
            } else if (result.existInternalError()) {
                notifier.notifyFailure(result.t);
            } else {
                notifier.notifyFailure(result.code, result.message);
            }
        }
        notifyFinish();
    }

    protected void dispatchResult(Result<DataType> result) {
        if (mResultNotifier == null || result == null) {
            return;
        }
        switch (result.code) {
            case 0:
                mResultNotifier.notifySuccess(result.obj, result.message);
                break;
            case 2:
                mResultNotifier.notifySMS(result.obj, result.message);
                break;
            default:
                if (result.code > 0) {
                    mResultNotifier.notifyVerifyFailure(result.message);
                } else {
                    mResultNotifier.notifyFailure(result.code, result.message);
                }
                break;
        }
    }

    protected void notifyFinish() {
        ResultNotifier<?> notifier = notifier();
        if (notifier != null) {
            notifier.notifyFinish();
        }
    }
}
