/*
 * Holds two string fields with plain getters and setters; both stay null until set, and nothing
 * here checks their content.
 */
package com.evrirex.common.business.pzcenterentity;

public class StudyCardRemoteConfigInfo {

    private String h5_url_1;
    private String h5_url_2;

    public String getH5_url_1() {
        return h5_url_1;
    }

    public void setH5_url_1(String h5_url_1) {
        this.h5_url_1 = h5_url_1;
    }

    public String getH5_url_2() {
        return h5_url_2;
    }

    public void setH5_url_2(String h5_url_2) {
        this.h5_url_2 = h5_url_2;
    }
}
