package com.eviware.loadui.api.traits;

/**
 * An object that holds resources until released.
 */
public interface Releasable
{
	void release();
}
