package com.welvitro.ready.core.module;

/**
 * The program's modules; the id names the module whose desktop shows an item.
 */
public enum ModuleType
{
	SOAPUI_NG("soapui-ng"), SECURE("secure");

	private final String id;

	ModuleType(String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}
}
