package com.welvitro.ready.core.module;

/**
 * A module of the program with its user interface.
 */
public interface ReadyApiModule
{
	ModuleType getType();

	ModuleGui getGui();
}
