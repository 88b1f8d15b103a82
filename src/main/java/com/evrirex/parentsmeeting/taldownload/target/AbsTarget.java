/*
 * Base for download builder targets that keeps the entity a subclass creates and configures, and
 * exposes it through getEntity.
 */
package com.evrirex.parentsmeeting.taldownload.target;

import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;

/**
 * Des：所有操作都以CmdFactory中创建的cmd为基础，这里只返回对应的cmd所需要的调用参数
 */
public abstract class AbsTarget<Entity extends AbsEntity>{
    /**
     * Tag built by CommonUtil from this object, so each subclass gets its own value.
     */
    protected String TAG = CommonUtil.getClassName(this);
    protected Entity mEntity;

    protected AbsTarget(){

    }

    public Entity getEntity(){
        return mEntity;
    }

}
