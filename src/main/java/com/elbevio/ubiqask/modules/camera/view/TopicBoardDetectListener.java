/*
 * Detection callback: rectangle and rotation angle on success, reason and code on failure.
 */
package com.elbevio.ubiqask.modules.camera.view;

import android.graphics.RectF;

public interface TopicBoardDetectListener {
    void onSuccess(RectF rectF, int rotationDegree);

    void onFail(String failReason, int errorCode);

}
