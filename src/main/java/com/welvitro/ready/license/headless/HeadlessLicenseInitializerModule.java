/*
 * A Guice module that binds three things: the shared LicenseManagerServiceFactory singleton,
 * ProductInfo mapped to the given class, and one LicenseManagerService per listed module under
 * @Named with the module's constant name. The managers are fetched from the factory while
 * configuring, so they exist before injection starts.
 */
package com.welvitro.ready.license.headless;

import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Provider;
import com.google.inject.name.Names;
import com.welvitro.analytics.api.ProductInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;

import java.awt.GraphicsEnvironment;

/**
 * Binds the license managers of the given modules, each named by its module's name, and the
 * product info.
 */
public class HeadlessLicenseInitializerModule extends AbstractModule
{
	private final LicensedModule[] licensedModules;
	private final Class<? extends ProductInfo> productInfoClass;

	public HeadlessLicenseInitializerModule(LicensedModule[] licensedModules, Class<? extends ProductInfo> productInfoClass)
	{
		this.licensedModules = licensedModules;
		this.productInfoClass = productInfoClass;
	}

	@Override
	protected void configure()
	{
		configureModule(binder(), GraphicsEnvironment.isHeadless());
	}

	protected void configureModule(Binder binder, boolean headless)
	{
		LicenseManagerServiceFactory factory = LicenseManagerServiceFactory.getInstance();
		binder.bind(LicenseManagerServiceFactory.class).toInstance(factory);
		// ProductInfo is a linked binding, so Guice builds the given class itself whenever it is
		// injected.
		binder.bind(ProductInfo.class).to(productInfoClass);
		for (LicensedModule module : licensedModules)
		{
			// a provider, as the managers come ready-built from the factory (no member injection)
			LicenseManagerService manager = factory.getLicenseManagerServiceForModule(module);
			// A module listed twice would bind the same key twice, which Guice reports as an
			// error.
			binder.bind(LicenseManagerService.class).annotatedWith(Names.named(module.name()))
					.toProvider((Provider<LicenseManagerService>) () -> manager);
		}
	}
}
