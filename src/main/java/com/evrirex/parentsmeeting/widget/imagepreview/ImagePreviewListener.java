/*
 * Handed to the pager adapter; the activity implements it as finish.
 */
package com.evrirex.parentsmeeting.widget.imagepreview;

public interface ImagePreviewListener {

    void onFinishClick();
}
