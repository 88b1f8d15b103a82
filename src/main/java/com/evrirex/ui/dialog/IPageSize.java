/*
 * Declares one method that reports a content area's width.
 */
package com.evrirex.ui.dialog;

public interface IPageSize {
    public int getContentAreaWidth();
}
