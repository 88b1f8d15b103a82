/*
 * Lets a camera viewfinder overlay be told the current orientation.
 */
package com.elbevio.ubiqask.modules.camera;

public interface ICameraRectFrameView {

    void setOrientation(int orientation);
}
