/*
 * An AOP Alliance interceptor that reads the RequiresLicense annotation of each invoked method and
 * lets canProceed decide whether the real method runs. Validity comes from the per-module managers
 * of LicenseManagerServiceFactory. RequiresLicenseImpl lets other code build the same settings by
 * hand and call canProceed directly.
 */
package com.welvitro.ready.license;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.action.EnterMissingLicenseAction;
import com.welvitro.ready.license.annotation.RequiresLicense;
import com.welvitro.ready.license.protection.LicensedModule;

import java.lang.annotation.Annotation;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * Lets a @RequiresLicense method run only while one of its modules has a valid license; otherwise
 * the call is skipped (returns null), after a message or a prompt for a license file if asked for.
 */
public class LicenseAnnotationMethodInterceptor implements MethodInterceptor
{
	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable
	{
		// Methods without the annotation are not checked and always proceed.
		RequiresLicense requiresLicense = invocation.getMethod().getAnnotation(RequiresLicense.class);
		if (requiresLicense == null || canProceed(requiresLicense))
		{
			return invocation.proceed();
		}
		// A refused call never reaches the target method; the caller receives null instead of the
		// method's result.
		return null;
	}

	public boolean canProceed(RequiresLicense requiresLicense)
	{
		LicensedModule[] modules = requiresLicense.modules();
		if (LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(modules))
		{
			return true;
		}
		// The checks run in order. Any valid license wins. Otherwise, when prompting is asked for,
		// the prompt's result decides alone and the message branch is skipped. With modules {A,
		// B}, neither valid and prompting on, only A's license is requested.
		if (requiresLicense.promptForValidLicense() && modules.length > 0)
		{
			return EnterMissingLicenseAction.promptForLicenseIfNotPresent(modules[0]);
		}
		if (requiresLicense.showMessageIfValidLicenseMissing())
		{
			// The message always names the first listed module.
			UISupport.showInfoMessage("This feature needs a valid " + modules[0].getModernName() + " license.");
		}
		return false;
	}

	/**
	 * A RequiresLicense made in code, for checks outside intercepted methods.
	 */
	public static class RequiresLicenseImpl implements RequiresLicense
	{
		/**
		 * These defaults match the annotation's own: SoapUIPro only, no prompt and no message.
		 */
		private LicensedModule[] modules = { LicensedModule.SoapUIPro };
		private boolean promptForValidLicense;
		private boolean showMessageIfValidLicenseMissing;

		public RequiresLicenseImpl setModules(LicensedModule... modules)
		{
			this.modules = modules;
			return this;
		}

		public RequiresLicenseImpl setPromptForValidLicense(boolean promptForValidLicense)
		{
			this.promptForValidLicense = promptForValidLicense;
			return this;
		}

		public RequiresLicenseImpl setShowMessageIfValidLicenseMissing(boolean showMessageIfValidLicenseMissing)
		{
			this.showMessageIfValidLicenseMissing = showMessageIfValidLicenseMissing;
			return this;
		}

		@Override
		public LicensedModule[] modules()
		{
			return modules;
		}

		@Override
		public boolean promptForValidLicense()
		{
			return promptForValidLicense;
		}

		@Override
		public boolean showMessageIfValidLicenseMissing()
		{
			return showMessageIfValidLicenseMissing;
		}

		@Override
		public Class<? extends Annotation> annotationType()
		{
			return RequiresLicense.class;
		}
	}
}
