/*
 * Start param for a second-level screen, named by subName and an optional code.
 */
package com.evrirex.lib.xesrouter.route.module.startParam;

/**
 * 二级界面启动
 */
public class SubModuleStartParam extends ModuleStartParam {

    private static final long serialVersionUID = 1L;

    public String code;
    public String subName;

    public SubModuleStartParam() {

    }

    /**
     * code stays null with this constructor.
     */
    public SubModuleStartParam(String subName) {
        this.subName = subName;
    }

    /**
     * Sets both fields; moduleName and jsonStrParam are left null.
     */
    public SubModuleStartParam(String subName, String code) {
        this.subName = subName;
        this.code = code;
    }

}
