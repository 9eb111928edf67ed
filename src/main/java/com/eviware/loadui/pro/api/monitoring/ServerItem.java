package com.eviware.loadui.pro.api.monitoring;

import com.eviware.loadui.api.model.CanvasItem;

/**
 * A monitored server of a project.
 */
public interface ServerItem
{
	CanvasItem getProject();

	void deleteMonitor(Monitor monitor);
}
