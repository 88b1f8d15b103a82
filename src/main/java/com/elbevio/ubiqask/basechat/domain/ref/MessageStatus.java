/*
 * Int constants for a message's send and receive state, numbered 256 through 261 in order. @IntDef
 * flags any other int passed where a MessageStatus is expected.
 */
package com.elbevio.ubiqask.basechat.domain.ref;

import androidx.annotation.IntDef;

@IntDef({
        MessageStatus.MESSAGE_STATUS_DEFAULT,
        MessageStatus.MESSAGE_STATUS_SEND_REV_ING,
        MessageStatus.MESSAGE_STATUS_SEND_REV_DONE,
        MessageStatus.MESSAGE_STATUS_FAILURE,
        MessageStatus.MESSAGE_STATUS_RETRY,
        MessageStatus.MESSAGE_STATUS_RETRING})
public @interface MessageStatus {

  int MESSAGE_STATUS_DEFAULT = 256;

  int MESSAGE_STATUS_SEND_REV_ING = 257;

  int MESSAGE_STATUS_SEND_REV_DONE = 258;

  int MESSAGE_STATUS_FAILURE = 259;

  int MESSAGE_STATUS_RETRY = 260;

  int MESSAGE_STATUS_RETRING = 261;

}
