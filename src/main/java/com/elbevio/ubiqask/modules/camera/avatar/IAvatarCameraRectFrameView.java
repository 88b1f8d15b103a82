/*
 * Package-private contract for a frame view that takes an orientation value.
 */
package com.elbevio.ubiqask.modules.camera.avatar;

interface IAvatarCameraRectFrameView {
   
    void setOrientation(int orientation);
    
}
