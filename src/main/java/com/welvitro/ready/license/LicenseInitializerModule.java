/*
 * Guice module that adds desktop license bindings on top of the headless license setup. The
 * constructor hands the parent the licensed-module list and the product info class.
 * configureModule runs the parent configuration with headless passed as false, then registers the
 * license view factory, one shared missing-license action instance, and the message handler and
 * reminder as eager singletons.
 */
package com.welvitro.ready.license;

import com.google.inject.Binder;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.welvitro.analytics.api.ProductInfo;
import com.welvitro.ready.core.ScannableReadyApiModule;
import com.welvitro.ready.license.action.EnterMissingLicenseAction;
import com.welvitro.ready.license.analytics.ReadyApiProductInfo;
import com.welvitro.ready.license.events.LicenseMessageHandler;
import com.welvitro.ready.license.headless.HeadlessLicenseInitializerModule;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.LicenseViewFactory;

public class LicenseInitializerModule extends HeadlessLicenseInitializerModule implements ScannableReadyApiModule {
	public LicenseInitializerModule() {
		// The double cast through the raw Class type lets the product info class be passed where
		// Class<? extends ProductInfo> is expected.
		super(LicensedModule.getReadyApiLicensedModules(),
				(Class<? extends ProductInfo>) (Class) ReadyApiProductInfo.class);
	}

	public String getName() {
		return "License Module";
	}

	@Override
	protected void configureModule(Binder binder, boolean headless) {
		super.configureModule(binder, false);
		binder.install(new FactoryModuleBuilder().build(LicenseViewFactory.class));
		EnterMissingLicenseAction enterMissingLicenseAction = new EnterMissingLicenseAction();
		binder.bind(EnterMissingLicenseAction.class).toInstance(enterMissingLicenseAction);
		// Eager singletons are built when the injector is created rather than on first lookup, so
		// these two objects exist from startup.
		binder.bind(LicenseMessageHandler.class).asEagerSingleton();
		binder.bind(LicenseReminder.class).asEagerSingleton();
	}
}
