package com.eviware.loadui.api.events;

import java.util.EventObject;

/**
 * Keeps event listeners and hands them the events it fires.
 */
public interface EventFirer
{
	<T extends EventObject> void addEventListener(Class<T> type, EventHandler<? super T> handler);

	<T extends EventObject> void removeEventListener(Class<T> type, EventHandler<? super T> handler);

	void clearEventListeners();

	void fireEvent(EventObject event);
}
