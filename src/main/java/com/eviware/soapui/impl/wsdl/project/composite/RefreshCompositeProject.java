/*
 * A UI action that, once the user confirms possible loss of unsaved work, reloads a WsdlProjectPro
 * from its stored path, or for a remote project from a URL the user is prompted for, showing any
 * SoapUIException in an error dialog.
 */
package com.eviware.soapui.impl.wsdl.project.composite;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class RefreshCompositeProject extends AbstractSoapUIAction<WsdlProjectPro> {
	public RefreshCompositeProject() {
		super("Refresh Composite Project", "Refresh (reload) all Project files");
	}

	@Override
	public void perform(WsdlProjectPro target, Object param) {
		boolean confirm = UISupport.confirm("Your work could be lost if not saved first. Proceed Anyway?", getName());
		if (!confirm) {
			return;
		}

		if (!target.isRemote()) {
			try {
				target.reload(target.getPath());
			} catch (SoapUIException e) {
				UISupport.showErrorMessage(e);
			}

		} else {
			String urlString = UISupport.prompt("Reload remote project URL", getName(), target.getPath());
			// A null answer means the prompt was cancelled, so nothing is reloaded.
			if (urlString == null) {
				return;
			}
			try {
				target.reload(urlString);
			} catch (SoapUIException e) {
				UISupport.showErrorMessage(e);
			}

		}
	}
}
