/*
 * Swing action that flips the disabled flag of the assertion entry on the tree's selected row,
 * then redraws the tree so the new state shows.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionTestStepTree;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles the disabled state of the selected assertion
 */

public class DisableAssertionEntryAction extends AbstractAction {

	private AssertionTestStepTree tree;

	public DisableAssertionEntryAction(AssertionTestStepTree tree) {
		putValue(NAME, "Disable/Enable Assertion");
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent e) {
		// Only the row reported by getSelectedRow is toggled.
		int  treeRow= tree.getSelectedRow();
		AssertionEntry assertionEntry = tree.getAssertionEntryByTreeRow(treeRow); 
		assertionEntry.setDisabled(!assertionEntry.isDisabled());
		// Invalidating before repainting makes the tree redraw the entry with its toggled state.
		tree.invalidate();
		tree.repaint();

	}
}
