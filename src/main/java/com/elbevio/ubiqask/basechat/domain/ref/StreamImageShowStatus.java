/*
 * Int states for showing a streamed image, 512 to 515. These reuse the numbers of
 * MessageTimeShowStatus, so an int alone does not tell the two sets apart.
 */
package com.elbevio.ubiqask.basechat.domain.ref;

import androidx.annotation.IntDef;

@IntDef({StreamImageShowStatus.IMAGE_STATUS_DEFAULT, StreamImageShowStatus.IMAGE_STATUS_DOWNLOADING, StreamImageShowStatus.IMAGE_STATUS_ERROR, StreamImageShowStatus.IMAGE_STATUS_SUCCESS})
public @interface StreamImageShowStatus {

  /**
   * 默认状态
   */
  int IMAGE_STATUS_DEFAULT = 512;

  int IMAGE_STATUS_DOWNLOADING = 513;

  int IMAGE_STATUS_ERROR = 514;

  int IMAGE_STATUS_SUCCESS = 515;
}
