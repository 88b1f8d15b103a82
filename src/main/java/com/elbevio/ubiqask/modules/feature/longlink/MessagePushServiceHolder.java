/*
 * Lazy singleton built with the holder-class idiom. The first getInstance call loads
 * InstanceHolder and creates one MessagePushServiceObserver for BusinessConfig.WSS_URL with the
 * application context. That constructor also registers the network callback at that moment. Every
 * later call returns the same observer.
 */
package com.elbevio.ubiqask.modules.feature.longlink;

import com.elbevio.ubiqask.modules.BusinessConfig;
import com.evrirex.common.base.BaseApplication;

/**
 * 消息观察者实例
 */
public class MessagePushServiceHolder {

  private MessagePushServiceObserver messagePushServiceObserver;

  private static final class InstanceHolder {
    private static final MessagePushServiceHolder INSTANCE = new MessagePushServiceHolder();

  }

  public static MessagePushServiceHolder getInstance() {
    return MessagePushServiceHolder.InstanceHolder.INSTANCE;
  }

  private MessagePushServiceHolder() {
    messagePushServiceObserver = new MessagePushServiceObserver(BusinessConfig.WSS_URL,
      BaseApplication.getContext());
  }

  public MessagePushServiceObserver getMessagePushServiceObserver() {
    return messagePushServiceObserver;
  }


}
