/*
 * Plain data holder for a param string, a createTime string, the repleaceUA and defaultUA strings
 * and a replaceUrlSet. It has no logic beyond getters and setters.
 */
package com.evrirex.parentsmeeting.module.videobrower.provider;

import java.util.Set;

public class WxBusinessEntity {

    private String param;
    /**
     * Kept as a String, so no date format is enforced.
     */
    private String createTime;
    private String repleaceUA;
    /**
     * Null until setReplaceUrlSet is called. The setter keeps the caller's own set, so later
     * changes the caller makes to that set show up here.
     */
    private Set<String> replaceUrlSet = null;
    private String defaultUA;

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getParam() {
        return this.param;
    }

    public void setParam(String param) {
        this.param = param;
    }


    public String getRepleaceUA() {
        return repleaceUA;
    }

    public void setRepleaceUA(String repleaceUA) {
        this.repleaceUA = repleaceUA;
    }


    public Set<String> getReplaceUrlSet() {
        return replaceUrlSet;
    }

    public void setReplaceUrlSet(Set<String> replaceUrlSet) {
        this.replaceUrlSet = replaceUrlSet;
    }

    public String getDefaultUA() {
        return defaultUA;
    }

    public void setDefaultUA(String defaultUA) {
        this.defaultUA = defaultUA;
    }
}
