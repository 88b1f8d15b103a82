/*
 * Notified on the main thread when a preview playback task ends.
 */
package com.evrirex.ui.widget.unity;

interface SwitchListenerPreview {
	public void onSwitch(PlayActionTaskPreview task);
}
