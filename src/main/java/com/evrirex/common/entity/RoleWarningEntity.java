/*
 * Holds a normal-state title and description as plain Strings with accessors; both start null, and
 * nothing here checks or alters them.
 */
package com.evrirex.common.entity;

public class RoleWarningEntity {
    private String normalDesc;
    private String normalTitle;

    public String getNormalDesc() {
        return normalDesc;
    }

    public void setNormalDesc(String normalDesc) {
        this.normalDesc = normalDesc;
    }

    public String getNormalTitle() {
        return normalTitle;
    }

    public void setNormalTitle(String normalTitle) {
        this.normalTitle = normalTitle;
    }
}
