/*
 * Passes each non-null result straight to notifyData with its original code, data and message,
 * whatever the result code is.
 */
package com.evrirex.lib.framework;

public class ResultOriginalCallbackAdapter<DataType> extends ResultCallbackAdapter<DataType> {
	
	/**
	 * @param notifier 通知接口
	 */
	public ResultOriginalCallbackAdapter(ResultNotifier<DataType> notifier) {
		super(notifier);
	}
	
	@Override
	protected void dispatchResult(Result<DataType> result) {
		if (mResultNotifier != null && result != null) {
			mResultNotifier.notifyData(result.originalCode, result.obj, result.message);
		}
	}
}
