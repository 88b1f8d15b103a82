/*
 * Plain holder for guardian-mode settings built by GuardianBll. getGuardianConfig fills every
 * field, taking content, remind and forbid values from the response's nested config object and the
 * open, password and lock values from its top level, while the lock-time calls set lockTime only
 * and leave the rest at Java defaults.
 */
package com.evrirex.common.manager.entity;

public class GuardianConfigBean {
    private boolean isLock;
    /**
     * Filled with optInt, so a missing key reads as 0.
     */
    private int lockTime;
    private int remindMins;
    private String remindTitle;
    private int forbidMins;
    private String forbinTitle;
    private String content;
    private boolean isOpen;
    private boolean isSetPassword;

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public int getLockTime() {
        return lockTime;
    }

    public void setLockTime(int lockTime) {
        this.lockTime = lockTime;
    }

    public int getRemindMins() {
        return remindMins;
    }

    public void setRemindMins(int remindMins) {
        this.remindMins = remindMins;
    }

    public String getRemindTitle() {
        return remindTitle;
    }

    public void setRemindTitle(String remindTitle) {
        this.remindTitle = remindTitle;
    }

    public int getForbidMins() {
        return forbidMins;
    }

    public void setForbidMins(int forbidMins) {
        this.forbidMins = forbidMins;
    }

    public String getForbinTitle() {
        return forbinTitle;
    }

    public void setForbinTitle(String forbinTitle) {
        this.forbinTitle = forbinTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * isIsOpen and isIsSetPassword keep the doubled prefix; callers must use these names.
     */
    public boolean isIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(boolean isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    @Override
    public String toString() {
        // Leaves out isLock and lockTime.
        return "GuardianConfigBean{" +
                "remindMins=" + remindMins +
                ", remindTitle='" + remindTitle + '\'' +
                ", forbidMins=" + forbidMins +
                ", forbinTitle='" + forbinTitle + '\'' +
                ", content='" + content + '\'' +
                ", isOpen=" + isOpen +
                ", isSetPassword=" + isSetPassword +
                '}';
    }
}
