/*
 * Turns a finished request's result into calls on a TypedResultNotifier, picking the call by the
 * result's code and passing its message and control data along. dispatchResult accepts only
 * TypedResult objects and hands them to dispatchTypedResult. fail sends null results, internal
 * errors, code 0 and plain Result objects to the parent adapter, and handles the remaining typed
 * failures itself.
 */
package com.evrirex.lib.framework;

/**
 * 适配结果类型为{@link TypedResult}的回调。此适配器提供更详细的结果分发功能。
 *
 * @param <DataType>    请求的数据对象类型
 * @param <MessageType> 消息类型（一般为String）
 * @param <ControlType> 控制数据类型（根据实际使用情况定义）
 */
public class TypedResultCallbackAdapter<DataType, MessageType, ControlType> extends ResultCallbackAdapter<DataType> {
    /**
     * The same notifier given to the parent constructor, kept under its typed interface so the
     * three-value callbacks can be reached without casts.
     */
    TypedResultNotifier<DataType, MessageType, ControlType> mTypedResultNotifier;

    public TypedResultCallbackAdapter(TypedResultNotifier<DataType, MessageType, ControlType> resultNotifier) {
        super(resultNotifier);
        mTypedResultNotifier = resultNotifier;
    }

    @Override
    public void fail(Result<?> result) {
        //此回调只处理支持消息类型的结果。如果是内部错误也直接交给父类处理。
        if (result == null ||
                (result.existInternalError() || result.code == 0)) {
            super.fail(result);
            return;
        }
        if (result instanceof TypedResult) {
            TypedResult<?, MessageType, ControlType> typedResult = null;
            try {
                typedResult = (TypedResult<?, MessageType, ControlType>) result;
            } catch (Exception e) {
                // 不可能出错
            }
            if (mResultNotifier != null && typedResult != null) {
                // Positive codes count as verification failures, so code 3 calls
                // notifyVerifyFailure. Negative codes such as -1 keep their code through
                // notifyFailure.
                if (typedResult.code > 0) {
                    mTypedResultNotifier.notifyVerifyFailure(typedResult.msg, typedResult.ctrl);
                } else {
                    mTypedResultNotifier.notifyFailure(typedResult.code, typedResult.msg, typedResult.ctrl);
                }
            }
            notifyFinish();
        } else {
            super.fail(result);
        }
    }

    @Override
    protected void dispatchResult(Result<DataType> result) {
        if (result != null && !(result instanceof TypedResult)) {
            throw new IllegalArgumentException("result must support message/ctrl type.");
        }
        // A null result also reaches here, and dispatchTypedResult then returns without notifying.
        dispatchTypedResult((TypedResult) result);
    }

    protected void dispatchTypedResult(TypedResult<DataType, MessageType, ControlType> result) {
        if (mTypedResultNotifier == null || result == null) return;

        // Code 0 means success and 2 the SMS case. Any other code splits by sign, so 1 is a
        // verification failure and -2 a plain failure.
        switch (result.code) {
            case 0:
                mTypedResultNotifier.notifySuccess(result.obj, result.msg, result.ctrl);
                // Clearing obj after delivery drops the result's reference to the data handed to
                // the notifier.
                result.obj = null;
                break;
            case 2:
                mTypedResultNotifier.notifySMS(result.obj, result.msg, result.ctrl);
                result.obj = null;
                break;
            default:
                if (result.code > 0) {
                    mTypedResultNotifier.notifyVerifyFailure(result.msg, result.ctrl);
                } else {
                    mTypedResultNotifier.notifyFailure(result.code, result.msg, result.ctrl);
                }
                break;
        }
    }
}
