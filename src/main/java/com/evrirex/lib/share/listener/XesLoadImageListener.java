/*
 * Reports an image load result: a Drawable on success, an int error code on failure.
 */
package com.evrirex.lib.share.listener;

import android.graphics.drawable.Drawable;

public interface XesLoadImageListener {

    void onSuccess(Drawable bitmap);


    void onFailed(int errorCode);
}
