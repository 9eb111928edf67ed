package com.eviware.loadui.api.model;

/**
 * A canvas (a project or scenario) that holds components and monitors.
 */
public interface CanvasItem
{
	String getLabel();
}
