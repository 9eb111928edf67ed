/*
 * Keeps an action disabled, both in general and for each target, unless the license service
 * reports a valid license for at least one of the modules given to the constructor. The license
 * check runs anew on each call.
 */
package com.eviware.soapui.actions.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.protection.LicensedModule;

/**
 * An action that is enabled only while one of its modules has a valid license.
 */
public abstract class LicensedAbstractSoapUIAction<T extends ModelItem> extends AbstractSoapUIAction<T>
{
	private final LicensedModule[] licensedModules;

	public LicensedAbstractSoapUIAction(String name, String description, LicensedModule... licensedModules)
	{
		super(name, description);
		this.licensedModules = licensedModules;
	}

	public boolean isLicensed()
	{
		return LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(licensedModules);
	}

	@Override
	public boolean isEnabled()
	{
		// The base check runs first; when it is false, the license service is not asked.
		return super.isEnabled() && isLicensed();
	}

	@Override
	public boolean shouldBeEnabledFor(T target)
	{
		return super.shouldBeEnabledFor(target) && isLicensed();
	}
}
