package com.evrirex.parentsmeeting.module.metalogin.view;

/**
 * 游客登录
 */
public interface TouristLoginView extends IBaseLoginView {


}
