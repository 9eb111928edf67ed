/*
 * Swing action that, after a confirmation prompt, removes the entry on every selected tree row. A
 * grouped entry is taken out of its parent group, while a top-level entry is removed from the
 * tree's assertion test step. The action starts disabled until its owner enables it.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionTestStepTree;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Removes selected assertion
 */

public class RemoveAssertionEntryAction extends AbstractAction {

	private AssertionTestStepTree tree;

	public RemoveAssertionEntryAction(AssertionTestStepTree tree) {
		this.tree = tree;
		putValue(SHORT_DESCRIPTION, "Removes selected assertion ");
		putValue(NAME, "Remove Assertion");
		putValue(SMALL_ICON, UISupport.createImageIcon("/remove_assertion.gif"));
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {

		if (UISupport.confirm("Remove selected Assertion entry?",
				"Remove Assertion")) {
			// The selected row indexes are read once, before any removal, and each index is
			// resolved to an entry only when the loop reaches it.
			int[] selectedRows = tree.getSelectedRows();
			for (int rowId : selectedRows) {
				AssertionEntry tempAssertionEntry = tree
						.getAssertionEntryByTreeRow(rowId);

				// The parent decides the owner: a group removes its own child, and otherwise the
				// test step removes the entry.
				AssertionEntry parent = tempAssertionEntry.getParent();
				if (parent != null)
					parent.removeFromGroup(tempAssertionEntry);
				else
					tree.getAssertionTestStep().removeAssertionEntry(
							tempAssertionEntry);

			}
		}
	}
}
