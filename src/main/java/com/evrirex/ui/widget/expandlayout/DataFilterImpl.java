/*
 * One filter option: its value, display title and selection flag.
 */
package com.evrirex.ui.widget.expandlayout;

public interface  DataFilterImpl {
	String getValue();
	String getTitle();
	boolean isSelect();
}
