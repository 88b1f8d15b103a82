/*
 * Empty marker class; posting an instance is itself the whole message.
 */
package com.evrirex.common.event;

public class UserPrivacyChangedEvent {
}
