/*
 * Contract for a selectable report: a display name, generation from settings (single output, or
 * per extension into a folder), a Swing configuration panel and release.
 */
package com.eviware.soapui.reporting;

import com.eviware.soapui.model.settings.Settings;

import javax.swing.JComponent;

public interface GeneratableReport
{
	public abstract String getName();

	public String generate( Settings settings );

	public String[] generate( Settings settings, String[] extensions, String folderName );

	public abstract JComponent getConfigurationComponent( Settings settings );

	public abstract void release();
}
