/*
 * Declares how a cursor controller is shown, hidden, queried and detached.
 */
package com.bridato.flexiblerichtextview;

public interface CursorController {
    void show();
    void hide();
    boolean isActive();
    boolean isCursorBeingModified();
    void onDetached();
}
