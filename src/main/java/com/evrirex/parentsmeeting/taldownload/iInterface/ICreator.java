/*
 * Declares an object that has a string key, a target name and a fragment flag, can register and
 * unregister callbacks, reports a CreatorType, and can be destroyed.
 */
package com.evrirex.parentsmeeting.taldownload.iInterface;

import com.evrirex.parentsmeeting.taldownload.emun.CreatorType;

/**
 * Decs：创造类接口
 */

public interface ICreator {
    /**
     * task 唯一标识
     */
    String getKey();

    /**
     * 获取目标名称
     */
    String getTargetName();

    /**
     * 是否为 Fragment
     */
    boolean isFragment();

    /**
     * 注册回调
     */
    void register();

    /**
     * Counterpart of register(); it undoes the callback registration.
     */
    void unRegister();

    /**
     * 返回当前状态,方便匹配算法
     */
    CreatorType getType();

    /**
     * 销毁方法
     */
    void destroy();
}
