/*
 * Checks that the agent's license module binds one license manager under both the raw name and the
 * module name, that this manager reports the loadUI module, that the module value cannot be taken
 * from the injector by its type, and that with no license file the license is not valid.
 */
package com.eviware.loadui.agent.license;

import com.google.inject.ConfigurationException;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LoadUIAgentLicenseManagerModuleTest
{
	@Test
	void agentLicenseManagerIsExposedUnderBothNamesAndRefusesWithoutLicense()
	{
		Injector injector = Guice.createInjector(new LoadUIAgentLicenseManagerModule(LicensedModule.loadUI));
		LicenseManagerService raw = injector.getInstance(Key.get(LicenseManagerService.class, Names.named("raw_JPRODloadUI")));
		LicenseManagerService named = injector.getInstance(Key.get(LicenseManagerService.class, Names.named("loadUI")));
		// Both keys give the same instance, so a lookup by either name sees the same state.
		assertSame(raw, named);
		assertEquals(LicensedModule.loadUI, named.getLicensedModule());
		// The module value passed to the module cannot be obtained from the injector by its type.
		assertThrows(ConfigurationException.class, () -> injector.getInstance(LicensedModule.class));

		// No licence file on this machine: the agent's licence is not valid.
		assertFalse(named.isLicenseValid());
	}
}
