/*
 * Int states of a streamed answer, 768 to 771: undefined, receiving, done, and sped up to its end.
 */
package com.elbevio.ubiqask.basechat.domain.ref;

import androidx.annotation.IntDef;

@IntDef({StreamContentStatus.STREAM_STATUS_UNDEFINE, StreamContentStatus.STREAM_STATUS_RECEIVERING, StreamContentStatus.STREAM_STATUS_DONE, StreamContentStatus.STREAM_STATUS_RECEIVERING_FAST_TO_END})
public @interface StreamContentStatus {

  // 未定义，数据异常时未处理时标记此值
  int STREAM_STATUS_UNDEFINE = 768;
  // 回答中
  int STREAM_STATUS_RECEIVERING = 769;
  // 回答结束
  int STREAM_STATUS_DONE = 770;
  // 回答加速结束
  int STREAM_STATUS_RECEIVERING_FAST_TO_END = 771;
}
