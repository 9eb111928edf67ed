/*
 * Builds one license manager service from the given licensed module and binds it in a private
 * Guice scope under two names, exposing both so other modules can inject it. The licensed module
 * binding itself is not exposed.
 */
package com.eviware.loadui.agent.license;

import com.google.inject.Key;
import com.google.inject.PrivateModule;
import com.google.inject.name.Names;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;

public class LoadUIAgentLicenseManagerModule extends PrivateModule
{
	private final LicensedModule licensedModule;

	public LoadUIAgentLicenseManagerModule( LicensedModule licensedModule )
	{
		this.licensedModule = licensedModule;
	}

	@Override
	protected void configure()
	{
		bind( LicensedModule.class ).toInstance( licensedModule );

		// Created once and shared by both named bindings, so injection by either name yields the
		// same object.
		LicenseManagerService licenseManager = new LoadUIAgentLicenseManagerServiceImpl( licensedModule );

		String jpManagerName = "raw_" + "JPROD" + licensedModule.name();
		bind( LicenseManagerService.class ).annotatedWith(Names.named( jpManagerName )).toInstance( licenseManager );
		Key<LicenseManagerService> jpManagerKey = Key.get(LicenseManagerService.class, Names.named(jpManagerName));
		// Without expose, bindings in a PrivateModule stay invisible outside it.
		expose( jpManagerKey );

		// Second name is the module's bare name, without the prefix.
		bind( LicenseManagerService.class ).annotatedWith( Names.named( licensedModule.name() ) ).toInstance( licenseManager );
		Key<LicenseManagerService> moduleNameManagerKey = Key.get(LicenseManagerService.class,
				Names.named(licensedModule.name()));
		expose( moduleNameManagerKey );
	}
}
