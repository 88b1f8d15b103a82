/*
 * Holds two int flags read from JSON: open defaults to 0, and need_init_pwd fills needPwd, which
 * defaults to 1 when absent.
 */
package com.elbevio.ubiqask.basechat.config.bean;

import com.google.gson.annotations.SerializedName;

public class TeenModeConfigBean {

    private int open;

    @SerializedName("need_init_pwd")
    private int needPwd = 1;

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getNeedPwd() {
        return needPwd;
    }

    public void setNeedPwd(int needPwd) {
        this.needPwd = needPwd;
    }
}
