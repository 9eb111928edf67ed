package com.welvitro.ready.core;

import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

/**
 * Holds the application's injector: one with the product's modules, made on first use (it builds
 * concrete classes by their @Inject constructors).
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
}
