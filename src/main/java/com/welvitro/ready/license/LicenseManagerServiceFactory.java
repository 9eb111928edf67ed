/*
 * Lazily creates a LicenseManagerService for each licensed module and caches it in a static map,
 * so every caller sees one manager per module. Each new manager shares a fresh LicenseState with a
 * SoapuiProtectionSupport. It also receives a ProtectionLicense, an analytics object and a
 * headless installer. The static helpers check validity through the singleton's managers, which
 * builds any manager that does not exist yet.
 */
package com.welvitro.ready.license;

import com.welvitro.ready.license.analytics.ReadyApiLicenseAnalytics;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.headless.HeadlessLicenseInstaller;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.protection.ProtectionLicense;
import com.welvitro.ready.license.protection.SoapuiProtectionSupport;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * One license manager per licensed module, shared by every instance of this factory.
 */
public class LicenseManagerServiceFactory implements LicenseService
{
	private static final LicenseManagerServiceFactory INSTANCE = new LicenseManagerServiceFactory();
	private static final Map<LicensedModule, LicenseManagerService> MANAGERS = new EnumMap<>(LicensedModule.class);

	public static LicenseManagerServiceFactory getInstance()
	{
		return INSTANCE;
	}

	public LicenseManagerService getLicenseManagerServiceForModule(LicensedModule module)
	{
		// The lock makes lookup and creation one step, so two threads asking for the same module
		// cannot create two managers.
		synchronized (MANAGERS)
		{
			LicenseManagerService manager = MANAGERS.get(module);
			if (manager == null)
			{
				manager = createManager(module);
				MANAGERS.put(module, manager);
			}
			return manager;
		}
	}

	private static LicenseManagerService createManager(LicensedModule module)
	{
		// The same state object goes to both the protection support and the manager, so whatever
		// one stores there the other reads.
		LicenseState state = new LicenseState();
		// The headless flag is read once, when the manager is created.
		SoapuiProtectionSupport support = new SoapuiProtectionSupport(state, module, GraphicsEnvironment.isHeadless());
		ReadyApiLicenseAnalytics analytics = new ReadyApiLicenseAnalytics();
		support.setReadyApiLicenseAnalytics(analytics);
		LicenseManagerServiceImpl manager = new LicenseManagerServiceImpl(state, module);
		manager.setProtectionLicense(new ProtectionLicense(support));
		manager.setReadyApiLicenseAnalyticsProvider(() -> analytics);
		manager.setHeadlessLicenseInstaller(new HeadlessLicenseInstaller());
		return manager;
	}

	@Override
	public LicenseManagerService getLicenseManager(LicensedModule module)
	{
		return getLicenseManagerServiceForModule(module);
	}

	public List<LicenseManagerService> getReadyApiLicenseManagers()
	{
		List<LicenseManagerService> result = new ArrayList<>();
		for (LicensedModule module : LicensedModule.getReadyApiLicensedModules())
		{
			result.add(getLicenseManagerServiceForModule(module));
		}
		return result;
	}

	public static boolean isValidLicensePresentForAtLeastOneModule(LicensedModule... modules)
	{
		// Stops at the first module that has a valid license; an empty list gives false.
		for (LicensedModule module : modules)
		{
			if (INSTANCE.getLicenseManagerServiceForModule(module).isLicenseValid())
			{
				return true;
			}
		}
		return false;
	}

	public static boolean isValidSoapUIProLicensePresent()
	{
		return isValidLicensePresentForAtLeastOneModule(LicensedModule.SoapUIPro);
	}
}
