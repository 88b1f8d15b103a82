/*
 * Route paths for address management, both built on "/addressmanager" and ending in "/xrsmodule".
 */
package com.evrirex.lib.xesrouter.path.bisinessbase;

/**
 * @describe 地址管理模块
 */
public interface AddressManagerRoute {

    String ADDRESS_MANAGER_MODULE = "/addressmanager";

    /**
     * 地址管理
     */
    String ADDRESS_MANAGER_ACTIVITY = ADDRESS_MANAGER_MODULE + "/Manager/xrsmodule";

    /**
     * 添加编辑地址
     */
    String ADDRESS_EDIT_ACTIVITY = ADDRESS_MANAGER_MODULE + "/edit/xrsmodule";
}
