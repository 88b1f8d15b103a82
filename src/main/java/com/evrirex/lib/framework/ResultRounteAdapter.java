/*
 * Routes a result's data through the subclass hook onRouteData and reports to a notifier whose
 * data type may differ from the result's. That notifier receives the stored mNotifyData rather
 * than the result data. The parent is given a null notifier, and notifier() returns mNotifier
 * instead.
 */
package com.evrirex.lib.framework;

public abstract class ResultRounteAdapter<NotifyType, DataType> extends ResultCallbackAdapter<DataType> {
	
	protected ResultNotifier<NotifyType> mNotifier;
	protected NotifyType mNotifyData;
	
	public ResultRounteAdapter(ResultNotifier<NotifyType> notifier, NotifyType data) {
		super(null);
		mNotifier = notifier;
		mNotifyData = data;
	}
	
	public ResultRounteAdapter(ResultNotifier<NotifyType> notifier) {
		super(null);
		mNotifier = notifier;
		mNotifyData = null;
	}

	@Override
	public ResultNotifier<?> notifier() {
		return mNotifier;
	}
	
	protected abstract boolean onRouteData(DataType data);

	@Override
	protected void dispatchResult(Result<DataType> result) {
		if (result != null) {
			// Code 0 reports success and 2 reports SMS verification. Other positive codes become
			// verification failures and negative codes become failures.
			switch (result.code) {
			case 0:
				// When onRouteData returns true, nothing is notified. Otherwise result.obj is
				// cleared after notifying.
				if (!onRouteData(result.obj) && mNotifier != null) {
					mNotifier.notifySuccess(mNotifyData, result.message);
					result.obj = null;
				}
				break;
			case 2:
				if (!onRouteData(result.obj) && mNotifier != null) {
					mNotifier.notifySMS(mNotifyData, result.message);
					result.obj = null;
				}
				break;
			default:
				if (result.code > 0) {
					if (mNotifier != null) {
						mNotifier.notifyVerifyFailure(result.message);
					}
				} else {
					if (mNotifier != null) {
						mNotifier.notifyFailure(result.code, result.message);
					}
				}
				break;
			}
		}
	}
}
