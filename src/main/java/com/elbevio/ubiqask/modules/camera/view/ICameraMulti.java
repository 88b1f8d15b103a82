/*
 * Extends a camera-view listener interface with a callback receiving a list of processed
 * EraseResultBean results.
 */
package com.elbevio.ubiqask.modules.camera.view;

import com.luck.lib.camerax.listener.IObtainCameraView;
import com.elbevio.ubiqask.modules.camera.domain.EraseResultBean;

import java.util.ArrayList;

public interface ICameraMulti extends IObtainCameraView {
    void photoProcessedResult(ArrayList<EraseResultBean> original);
}
