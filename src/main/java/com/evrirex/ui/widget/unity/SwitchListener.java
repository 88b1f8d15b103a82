/*
 * Notified on the main thread when a playback task ends.
 */
package com.evrirex.ui.widget.unity;

interface SwitchListener {
	public void onSwitch(PlayActionTask task);
}
