/*
 * A BaseEvent subclass with no data; receivers act on its type alone.
 */
package com.evrirex.common.event;

import com.evrirex.common.base.BaseEvent;

public class RefreshConfigEvent extends BaseEvent {

}
