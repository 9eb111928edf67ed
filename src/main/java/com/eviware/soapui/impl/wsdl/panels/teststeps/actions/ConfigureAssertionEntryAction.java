/*
 * Swing action labelled "Configure assertion" that runs the wrapped assertion's own configure step
 * and then asks the entry to re-evaluate.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ConfigureAssertionEntryAction extends AbstractAction
{
	private WsdlMessageAssertion assertion;
	private AssertionEntry assertionEntry;

	public ConfigureAssertionEntryAction( AssertionEntry assertionEntry )
	{
		this.assertionEntry = assertionEntry;
		// The assertion is fetched once here and is not looked up again when the action fires.
		assertion = assertionEntry.getAssertion();
		putValue( NAME, "Configure assertion" );
	}

	public void actionPerformed( ActionEvent actionEvent )
	{
		assertion.configure();
		// Re-evaluation runs after configure returns, so it sees whatever settings that call left.
		assertionEntry.reevalute();
	}
}
