/*
 * Keeps one lazily created, shared list of listeners and passes each intercepted connection to
 * every listener registered at the time of the call. Listeners can be added, removed or all
 * cleared at any time, and hasListeners tells callers whether anyone would receive a connection.
 */
package com.eviware.soapui.impl.rest.discovery.internalbrowser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class URLConnectionDispatcher {

	private static URLConnectionDispatcher instance;
	/**
	 * A copy-on-write list means firing iterates over a snapshot, so a listener added or removed
	 * during a fire takes effect from the next fire on.
	 */
	private List<URLConnectionListener> listeners = new CopyOnWriteArrayList<URLConnectionListener>();

	private URLConnectionDispatcher() {
	}

	public static URLConnectionDispatcher getInstance() {
		if (instance == null) {
			instance = new URLConnectionDispatcher();
		}
		return instance;
	}

	public void addListener(URLConnectionListener listener) {
		listeners.add(listener);
	}

	public void removeListener(URLConnectionListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Listeners are called in registration order on the calling thread, so a listener that throws
	 * stops delivery to the ones after it.
	 */
	public void fireURLConnectionIntercepted(InterceptingURLConnection interceptingURLConnection) {
		for (URLConnectionListener listener : listeners) {
			listener.urlConnectionIntercepted(interceptingURLConnection);
		}
	}

	public boolean hasListeners() {
		return !listeners.isEmpty();
	}
	
	public void clearListeners() {
		listeners.clear();
	}
}
