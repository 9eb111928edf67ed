/*
 * Listens on the Ready API event bus for LicenseLostMessage and shows an info message when the
 * reason is expiry.
 */
package com.welvitro.ready.license.events;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.protection.LicensedModule;

import net.engio.mbassy.listener.Handler;

/**
 * Tells the user when a module loses its license.
 */
@ReadyApiEventHandler
public class LicenseMessageHandler
{
	public LicenseMessageHandler()
	{
		// Registration happens in the constructor, so each instance receives messages from the
		// moment it is created.
		ReadyApiCoreModule.getEventBus().register(this);
	}

	@Handler
	public void handleLicenseLost(LicenseLostMessage message)
	{
		String module = message.getLicensedModuleName();
		for (LicensedModule licensedModule : LicensedModule.values())
		{
			// A name that matches no enum constant is shown as given.
			if (licensedModule.name().equals(module))
			{
				module = licensedModule.getModernName();
			}
		}
		if (message.getReason() == LicenseLostMessage.Reason.LICENSE_EXPIRED)
		{
			UISupport.showInfoMessage("The license of " + module + " has expired.");
		}
	}
}
