package com.evrirex.lib.framework.entity;

/**
 * EventBus事件基类
 */
public class BaseEvent {
}
