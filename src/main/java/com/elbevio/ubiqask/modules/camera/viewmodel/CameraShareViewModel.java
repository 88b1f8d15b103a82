/*
 * Gives camera screens one process-wide MutableLiveData of CameraSharedBean, so they share state
 * through the same singleton.
 */
package com.elbevio.ubiqask.modules.camera.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.elbevio.ubiqask.modules.camera.domain.CameraSharedBean;

public class CameraShareViewModel {
    private MutableLiveData<CameraSharedBean> cameraSharedBeanMutableLiveData;

    /**
     * The null check is not synchronized, so the first call should come from a single thread.
     */
    public MutableLiveData<CameraSharedBean> getCameraSharedBeanMutableLiveData() {
        if(cameraSharedBeanMutableLiveData == null){
            cameraSharedBeanMutableLiveData = new MutableLiveData<>();
        }

        return cameraSharedBeanMutableLiveData;
    }

    public static CameraShareViewModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CameraShareViewModel() {}

    /**
     * The JVM initializes this holder on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static final class InstanceHolder {
        private static final CameraShareViewModel INSTANCE = new CameraShareViewModel();
    }
}
