/*
 * Three int states, 512 to 514, that say whether a message's time is shown, hidden or not yet set.
 */
package com.elbevio.ubiqask.basechat.domain.ref;

import androidx.annotation.IntDef;

@IntDef({MessageTimeShowStatus.TIME_STATUS_UNDEFINED, MessageTimeShowStatus.TIME_STATUS_SHOW, MessageTimeShowStatus.TIME_STATUS_HIDE})
public @interface MessageTimeShowStatus {

  /**
   * 未定义
   */
  int TIME_STATUS_UNDEFINED = 512;

  /**
   * 显示
   */
  int TIME_STATUS_SHOW = 513;

  /**
   * 隐藏
   */
  int TIME_STATUS_HIDE = 514;

}
