/*
 * Swing action that renames one assertion. It first prompts with the current name, then keeps
 * prompting until the test step accepts the name as unique. It then sets the name and tells the
 * tree both the old and the new name. Cancelling any prompt leaves the assertion unchanged.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionTestStepTree;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("unchecked")
public class RenameAssertionEntryAction extends AbstractAction {
	private AssertionEntry entry;
	private WsdlMessageAssertion assertion;
	private AssertionTestStepTree tree;

	public RenameAssertionEntryAction(AssertionTestStepTree tree,
			AssertionEntry entry, WsdlMessageAssertion assertion) {
		this.entry = entry;
		this.assertion = assertion;
		this.tree = tree;
		putValue(NAME, "Rename");
	}

	public void actionPerformed(ActionEvent e) {
		String name = UISupport.prompt("Specify name for this assertion",
				"Rename Assertion", assertion.getName());
		if (name == null) {
			return;
		}
		// The old name is captured before setName so that fireNameChanged can report what changed.
		String oldName= assertion.getName();  
		while (!entry.getAssertionTestStep().checkForUniqueName(name, assertion.getName())) {
			// Each retry is prefilled with the rejected name, so the user can edit it rather than
			// retype it.
			name = UISupport.prompt("Specify unique name of Assertion", "Rename Assertion", name);
			if (name == null) {
				return;
			}
		}
		assertion.setName(name);
		tree.fireNameChanged(oldName, name);
		tree.repaint();

	}
}
