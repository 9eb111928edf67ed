package com.welvitro.ready.core;

import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

/**
 * Holds the application's injector. Until the application sets one, an injector with the
 * product's modules is made on first use (it builds concrete classes by their @Inject constructors).
 */
public class ReadyApiServiceLocator
{
	private static final ReadyApiServiceLocator INSTANCE = new ReadyApiServiceLocator();

	private Injector injector;

	public static ReadyApiServiceLocator getInstance()
	{
		return INSTANCE;
	}

	public synchronized Injector getInjector()
	{
		if (injector == null)
		{
			injector = Guice.createInjector( new ConditionalMatchModule() );
		}
		return injector;
	}

	public synchronized void setInjector(Injector injector)
	{
		this.injector = injector;
	}

	public synchronized void init(Module... modules)
	{
		injector = Guice.createInjector(modules);
	}
}
