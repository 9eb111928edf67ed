/*
 * Guards entry to the interface refactoring wizard. It refuses while depending tests are running.
 * When license data is missing or expired, it falls back to the inherited plain update. Otherwise
 * it opens UpdateInterfaceWizard on the interface.
 */
package com.eviware.soapui.impl.wsdl.refactoring.actions;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.actions.iface.RemoveInterfaceAction;
import com.eviware.soapui.impl.wsdl.actions.iface.UpdateInterfaceAction;
import com.eviware.soapui.support.UISupport;

public class ProUpdateInterfaceAction extends UpdateInterfaceAction
{
	public static final String SOAPUI_ACTION_ID = "RefactorInterfaceAction";

	public ProUpdateInterfaceAction()
	{
		super( "Refactor Definition", "Reloads the definition for this interface and its operations and refactors messages" );
	}

	@Override
	public void perform( WsdlInterface modelItem, Object param )
	{
		// Checked before the license so that running tests block both the wizard and the fallback
		// update.
		if( RemoveInterfaceAction.hasRunningDependingTests( modelItem ) )
		{
			UISupport.showErrorMessage( "Cannot update Interface due to running depending tests" );
			return;
		}

		// getLicenseData is called twice, and the null test must come first so that isExpired is
		// never called on null.
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
		{
			UISupport.showInfoMessage( "WSDL Refactoring not available in Courtesy Mode, falling back to SoapUI behaviour!" );
			super.perform( modelItem, param );
			return;
		}

		modelItem.beforeSave();
		UpdateInterfaceWizard wizard = new UpdateInterfaceWizard( modelItem );
		wizard.showDialog();
	}
}
