/*
 * Android LifecycleService subclass whose only member is a MessagePushServiceObserver field.
 */
package com.elbevio.ubiqask.modules.feature.longlink;

import androidx.lifecycle.LifecycleService;

/**
 * description：消息长连接服务
 */
public class MessageService extends LifecycleService {

  private MessagePushServiceObserver mObserver;
}
