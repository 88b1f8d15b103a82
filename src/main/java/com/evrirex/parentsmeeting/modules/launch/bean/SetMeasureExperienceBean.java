/*
 * Wraps a single int, adNextStatus, which is set once in the constructor and read back through its
 * getter.
 */
package com.evrirex.parentsmeeting.modules.launch.bean;

public class SetMeasureExperienceBean {

    private int adNextStatus;

    public SetMeasureExperienceBean(int adNextStatus) {
        this.adNextStatus = adNextStatus;
    }

    public int getAdNextStatus() {
        return adNextStatus;
    }

}
