/*
 * Swing action that clones one assertion entry and adds the copy next to the original. An entry
 * with no parent gets its copy at the top level of its assertion test step, while a grouped entry
 * gets its copy inside the parent group. The action starts disabled, so its owner must enable it
 * when an entry applies.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.GroupAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntryMarker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Clones selected assertion entry
 */

public class CloneAssertionEntryAction extends AbstractAction {

	private AssertionEntry assertionEntry;

	public CloneAssertionEntryAction(AssertionEntry assertionEntry) {
		this.assertionEntry = assertionEntry;
		putValue(SHORT_DESCRIPTION, "Clone selected entry ");
		putValue(NAME, "Clone assertion");
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		// A null clone means nothing could be copied, so the action does nothing.
		AssertionEntry clonedEntry = assertionEntry.cloneEntry();

		if (clonedEntry == null)
			return;

		AssertionEntry parent = assertionEntry.getParent();
		// Without a parent, the owning test step becomes the container, and the instanceof check
		// below takes the top-level branch.
		AssertionEntryMarker assertionEntryOrTestStep = parent == null ? assertionEntry
				.getAssertionTestStep() : parent;

		// Any other marker is the parent entry: its assertion is cast to GroupAssertion and
		// receives the clone, positioned relative to that parent.
		if (assertionEntryOrTestStep instanceof AssertionTestStep) {
			AssertionTestStep assertionTestStep = (AssertionTestStep) assertionEntryOrTestStep;
{
				assertionTestStep.addAssertionEntry(clonedEntry);
			}
		} else {
			((GroupAssertion) ((AssertionEntry) assertionEntryOrTestStep)
					.getAssertion()).addAssertionEntry(clonedEntry, assertionEntryOrTestStep);
		}
	}
}
