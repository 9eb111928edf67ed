package com.eviware.soapui.ready;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;

/**
 * The classic module's part of the main window.
 */
public class ClassicModuleComponent
{
	public SoapUIDesktop getDesktop()
	{
		return SoapUI.getDesktop();
	}
}
