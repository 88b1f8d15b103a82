package com.evrirex.parentsmeeting.module.metalogin.activity;

/**
 * 枚举
 */
public enum InvitationStateEnum {
  /**
   * 加载中
   */
  LOADING,
  /**
   * 错误
   */
  ERROR,
  /**
   * 成功
   */
  SUCCESS
}
