/*
 * Show and hide actions for a view that can appear and disappear.
 */
package com.evrirex.ui.widget.expandlayout;

public interface ViewBaseAction {
	public void show();
	public void hide();
}
