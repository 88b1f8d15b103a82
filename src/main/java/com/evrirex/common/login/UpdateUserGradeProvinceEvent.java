/*
 * Mutable holder for a grade id, province id and province name, plus a logout flag. The flag stays
 * false when the three-argument constructor is used.
 */
package com.evrirex.common.login;

import android.text.TextUtils;

public class UpdateUserGradeProvinceEvent {
    private String gradeID;
    private String provinceID;
    private String provinceName;
    private boolean isLogout;

    public UpdateUserGradeProvinceEvent(String gradeID, String provinceID, String provinceName) {
        this.gradeID = gradeID;
        this.provinceID = provinceID;
        this.provinceName = provinceName;
    }

    public UpdateUserGradeProvinceEvent(String gradeID, String provinceID, String provinceName, boolean isLogout) {
        this.gradeID = gradeID;
        this.provinceID = provinceID;
        this.provinceName = provinceName;
        this.isLogout = isLogout;
    }

    public boolean isLogout() {
        return isLogout;
    }

    public void setLogout(boolean logout) {
        isLogout = logout;
    }

    public String getGradeID() {
        return gradeID;
    }

    public void setGradeID(String gradeID) {
        this.gradeID = gradeID;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Returns the first two characters when the name has at least two. Null, empty or
     * one-character names come back unchanged. For example, a four-character name yields its first
     * two characters, and a one-character name is returned as is.
     */
    public String getShortProvinceName() {
        if (!TextUtils.isEmpty(provinceName) && provinceName.length() >= 2) {
            return provinceName.substring(0, 2);
        }
        return provinceName;
    }
}
