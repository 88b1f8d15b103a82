/*
 * Declares InputEvent, an empty class whose instances carry no data beyond their type.
 */
package com.elbevio.ubiqask.modules.topic.event

class InputEvent
