/*
 * Empty default callbacks for an action's error, cancel and finish events.
 */
package com.evrirex.ui.widget.unity;

public class OnPlayListener {

	public void onError(int errorCode, String errorMsg) {

	};

	public void onCancle(String actionName) {

	};

	public void onFinish(String actionName) {

	}
}
