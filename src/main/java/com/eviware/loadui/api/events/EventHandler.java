package com.eviware.loadui.api.events;

import java.util.EventObject;

/**
 * Receives events of one type.
 */
public interface EventHandler<T extends EventObject>
{
	void handleEvent(T event);
}
