/*
 * Data holder for a module update: router Module entries, a flag saying whether the modules need
 * updating, and their data version. toString renders these three fields.
 */
package com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity;

import com.evrirex.lib.xesrouter.route.module.entity.Module;

import java.util.List;

/**
 * 更新moudule 实体
 */

public class AppModuleInfo {
    /**
     * Nothing here initializes this field, so it stays null until it is set.
     */
    public List<Module> modules;
    //标识该module是否更新
    public boolean needUpdate;
    //模块数据的版本号
    public String dataVersion;

    @Override
    public String toString() {
        return "AppDownLoadFileInfo{" +
                "modules=" + modules +
                ", dataversion=" + dataVersion +
                ", needUpdate=" + needUpdate +
                '}';
    }
}
