/*
 * One-method contract for showing user-info editing, reporting through a business callback.
 */
package com.evrirex.common.display;

import com.evrirex.common.base.AbstractBusinessDataCallBack;

/**
 * 修改用户信息
 */
public interface IUpdateUserInfoDisplay {

   public void display(AbstractBusinessDataCallBack dataCallBack);
}
