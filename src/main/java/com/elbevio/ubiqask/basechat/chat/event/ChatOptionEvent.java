/*
 * Empty class with no fields or methods; an instance carries nothing beyond its type.
 */
package com.elbevio.ubiqask.basechat.chat.event;

public class ChatOptionEvent {
}
