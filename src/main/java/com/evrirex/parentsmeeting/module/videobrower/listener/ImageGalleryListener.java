/*
 * Callback invoked when an image gallery's finish action is clicked.
 */
package com.evrirex.parentsmeeting.module.videobrower.listener;

public interface ImageGalleryListener {
    void onFinishClick();
}
