package com.eviware.loadui.api.layout;

/**
 * A labelled tab of settings.
 */
public interface SettingsLayoutContainer
{
	String getLabel();
}
