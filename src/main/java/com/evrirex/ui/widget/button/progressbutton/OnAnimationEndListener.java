/*
 * Callback with one no-argument method, called once an animation has finished.
 */
package com.evrirex.ui.widget.button.progressbutton;

interface OnAnimationEndListener {
    void onAnimationEnd();
}
