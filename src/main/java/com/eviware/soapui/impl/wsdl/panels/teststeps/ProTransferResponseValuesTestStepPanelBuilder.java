/*
 * Panel builder that replaces the inherited desktop panel with the variant whose source and target
 * toolbars include XPath selection buttons.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.TransferResponseValuesTestStep;
import com.eviware.soapui.ui.desktop.DesktopPanel;

public class ProTransferResponseValuesTestStepPanelBuilder extends TransferResponseValuesTestStepPanelBuilder
{
	public DesktopPanel buildDesktopPanel( TransferResponseValuesTestStep testStep )
	{
		return new ProTransferResponseValuesDesktopPanel( testStep );
	}
}
