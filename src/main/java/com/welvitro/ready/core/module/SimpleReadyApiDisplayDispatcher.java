package com.welvitro.ready.core.module;

import com.eviware.soapui.ready.ClassicModuleGui;

/**
 * Knows the module shown in the main window; the classic desktop module until another is set.
 */
public class SimpleReadyApiDisplayDispatcher
{
	private static final SimpleReadyApiDisplayDispatcher INSTANCE = new SimpleReadyApiDisplayDispatcher();

	private ReadyApiModule activeModule = new ReadyApiModule()
	{
		private final ModuleGui gui = new ClassicModuleGui();

		@Override
		public ModuleType getType()
		{
			return ModuleType.SOAPUI_NG;
		}

		@Override
		public ModuleGui getGui()
		{
			return gui;
		}
	};

	public static SimpleReadyApiDisplayDispatcher getInstance()
	{
		return INSTANCE;
	}

	public ReadyApiModule getActiveModule()
	{
		return activeModule;
	}

	public void setActiveModule(ReadyApiModule activeModule)
	{
		this.activeModule = activeModule;
	}
}
