/*
 * Runs the notifier's prepare step before the subclass work. If prepare returns false, the
 * notifier gets notifyCancel and onExecute is skipped.
 */
package com.evrirex.lib.framework;

import android.content.Context;

public abstract class ResultNotifyTask {
	
	protected ResultNotifier<?> mResultNotifier;
	
	public ResultNotifyTask(ResultNotifier<?> resultNotifier) {
		mResultNotifier = resultNotifier;
	}
	
	public void execute(Context context){
		// A null notifier skips preparation and always executes.
		if(mResultNotifier != null && !mResultNotifier.prepare(context)){
			mResultNotifier.notifyCancel();
		}else{
			onExecute();
		}
	}
	
	protected abstract void onExecute();

}
