package com.eviware.soapui.ready;

import com.welvitro.ready.core.module.ModuleGui;

/**
 * The user interface of the classic module: the main window's desktop.
 */
public class ClassicModuleGui implements ModuleGui
{
	private final ClassicModuleComponent component = new ClassicModuleComponent();

	public ClassicModuleComponent getComponent()
	{
		return component;
	}
}
