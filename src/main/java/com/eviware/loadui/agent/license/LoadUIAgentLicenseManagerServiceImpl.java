/*
 * Forwards every LicenseManagerService call unchanged to one delegate service, which the
 * constructor asks LicenseManagerServiceFactory for, for the given licensed module. The class
 * keeps no state besides that delegate, so the results, exceptions and side effects callers see
 * are the delegate's.
 */
package com.eviware.loadui.agent.license;

import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.eviware.soapui.impl.protection.ExpireDateNotSetException;
import com.eviware.soapui.lic.InvalidLicenseException;
import com.welvitro.ready.license.protection.LicensedModule;

import java.awt.Frame;
import java.io.IOException;

/**
 * License manager of a load agent: the agent runs with the license file of its module on this
 * machine, checked as in the desktop program.
 */
public class LoadUIAgentLicenseManagerServiceImpl implements LicenseManagerService
{
	/**
	 * Set once in the constructor and never replaced; every call goes through it.
	 */
	private final LicenseManagerService delegate;

	public LoadUIAgentLicenseManagerServiceImpl(LicensedModule licensedModule)
	{
		// The factory is asked only here, so a service the factory hands out for the module later
		// is not seen by this instance.
		this.delegate = LicenseManagerServiceFactory.getInstance().getLicenseManagerServiceForModule(licensedModule);
	}

	@Override
	public void initLicenseSupport(boolean force, boolean reinitialize) throws IOException, InvalidLicenseException
	{
		delegate.initLicenseSupport(force, reinitialize);
	}

	@Override
	public boolean hasTrialExpiredRecently()
	{
		return delegate.hasTrialExpiredRecently();
	}

	@Override
	public boolean hasProExpiredRecently()
	{
		return delegate.hasProExpiredRecently();
	}

	@Override
	public boolean isFloatingLicense()
	{
		return delegate.isFloatingLicense();
	}

	@Override
	public void checkInFloatingLicense() throws IOException, InvalidLicenseException
	{
		delegate.checkInFloatingLicense();
	}

	@Override
	public void deleteExistingLicense()
	{
		delegate.deleteExistingLicense();
	}

	@Override
	public String getFloatingLicenseServerAddress()
	{
		return delegate.getFloatingLicenseServerAddress();
	}

	@Override
	public boolean reserveLicenseExists()
	{
		return delegate.reserveLicenseExists();
	}

	@Override
	public boolean isLicenseInitialized()
	{
		return delegate.isLicenseInitialized();
	}

	@Override
	public void promptForLicenseInHeadlessMode() throws IOException, InvalidLicenseException
	{
		delegate.promptForLicenseInHeadlessMode();
	}

	@Override
	public boolean isLicensePresent()
	{
		return delegate.isLicensePresent();
	}

	@Override
	public String getLicenseFilePath()
	{
		return delegate.getLicenseFilePath();
	}

	@Override
	public int deactivateLicense(Frame parentFrame)
	{
		return delegate.deactivateLicense(parentFrame);
	}

	@Override
	public void invalidateLicense()
	{
		delegate.invalidateLicense();
	}

	@Override
	public void saveTrialVersionAndInstallationType()
	{
		delegate.saveTrialVersionAndInstallationType();
	}

	@Override
	public boolean isLicenseValid()
	{
		return delegate.isLicenseValid();
	}

	@Override
	public LicenseInfo getLicenseInfo()
	{
		return delegate.getLicenseInfo();
	}

	@Override
	public int getNumberOfAllowedRunningVirts()
	{
		return delegate.getNumberOfAllowedRunningVirts();
	}

	@Override
	public void runtimeExpiration()
	{
		delegate.runtimeExpiration();
	}

	/**
	 * The delegate's checked exceptions reach the caller as they are, not wrapped.
	 */
	@Override
	public boolean installFloatingLicense() throws IOException, ExpireDateNotSetException, InvalidLicenseException
	{
		return delegate.installFloatingLicense();
	}

	@Override
	public LicensedModule getLicensedModule()
	{
		// Answers from the delegate, not from the constructor argument.
		return delegate.getLicensedModule();
	}
}
