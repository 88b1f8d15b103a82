/*
 * Base creator that keeps a caller object and works out its target name once, in the constructor.
 * Its key joins that name, the DOWNLOAD type and the creator's hash code. register and unRegister
 * do nothing, and destroy only drops the object reference.
 */
package com.evrirex.parentsmeeting.taldownload.creator;

import com.evrirex.parentsmeeting.taldownload.emun.CreatorType;
import com.evrirex.parentsmeeting.taldownload.iInterface.ICreator;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;

public abstract class AbsCreator implements ICreator {
    public Object obj;

    /**
     * 对象的名字
     */
    private String targetName;

    public AbsCreator(Object obj) {
        this.obj = obj;
        initParams();
    }


    /**
     * 初始化参数
     */
    private void initParams() {
        // A failure in getTargetName is printed and swallowed, leaving targetName null, so the key
        // then starts with the text null.
        try {
            targetName = CommonUtil.getTargetName(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        obj = null;
    }

    @Override
    public void register() {

    }

    @Override
    public void unRegister() {

    }

    @Override
    public String getKey() {
        return getKey(this);
    }

    @Override
    public String getTargetName() {
        return targetName;
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    @Override
    public CreatorType getType() {
        return CreatorType.DOWNLOAD;
    }

    /**
     * 获取creator的key
     */
    public static String getKey(ICreator creator) {
        // The hash code is the creator's own, not obj's, so two creators wrapping the same object
        // get different keys unless a subclass overrides hashCode.
        return String.format("%s_%s_%s", creator.getTargetName(), creator.getType(), creator.hashCode());
    }
}
