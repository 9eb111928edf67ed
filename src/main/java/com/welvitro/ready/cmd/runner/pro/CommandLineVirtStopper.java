/*
 * Single-instance enum that asks the injector's virt engine to stop all virts it is running.
 */
package com.welvitro.ready.cmd.runner.pro;

import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.servicev.core.engine.SvpEngine;

/**
 * Stops the virts this process runs.
 */
public enum CommandLineVirtStopper
{
	INSTANCE;

	public void stopAllRunningVirts()
	{
		ReadyApiServiceLocator.getInstance().getInjector().getInstance(SvpEngine.class).stopAll();
	}
}
