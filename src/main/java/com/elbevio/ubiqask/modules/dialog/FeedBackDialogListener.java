/*
 * Callback that receives each submit state from the feedback dialog.
 */
package com.elbevio.ubiqask.modules.dialog;

import com.elbevio.ubiqask.basechat.domain.MainDataStateEnum;

public interface FeedBackDialogListener {
  void submitCallBack(MainDataStateEnum dataState);
}
