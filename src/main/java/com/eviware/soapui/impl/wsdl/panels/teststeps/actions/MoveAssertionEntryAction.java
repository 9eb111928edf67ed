/*
 * Swing action that asks the user for a destination group and then hands the move to the test
 * step. The option list comes from the step's assertion groups for this entry, leaving out the
 * entry itself and its current parent. "Top Level" is offered only for entries that are not
 * already at the top level. When no option remains, an error message is shown instead of the
 * dialog.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Moves an assertion entry to a selected group or to the top level.
 */

@SuppressWarnings("unchecked")
public class MoveAssertionEntryAction extends AbstractAction {

	private AssertionTestStep testStep;
	private AssertionEntry sourceEntry;
	private AssertionEntry targetGroup;
	/**
	 * The annotated interface describes the dialog form, and its one AField constant is the
	 * enumeration field that holds the group choices.
	 */
	@AForm(name = "Move Assertion", description = "", helpUrl = "http://www.help.example/Functional-Testing/assertion-test-step.html")
	protected interface MoveAssertionDialog {
		@AField(name = "Group List", description = "Group List", type = AField.AFieldType.ENUMERATION)
		public final static String GROUP_LIST = "Group List";

	}
	private XFormDialog dialog;

	public MoveAssertionEntryAction(AssertionTestStep testStep,
			AssertionEntry sourceEntry, AssertionEntry targetGroup) {
		putValue(SHORT_DESCRIPTION, "Moves assertion to specified group");
		putValue(NAME, "Move Assertion To Group");
		this.testStep = testStep;
		this.sourceEntry = sourceEntry;
		this.targetGroup = targetGroup;

	}

	public void actionPerformed(ActionEvent e) {

		// The dialog is rebuilt on every invocation, so its options always match the groups at
		// that moment.
		dialog = ADialogBuilder.buildDialog(MoveAssertionDialog.class);
		dialog.setSize(400, 150);

		List<AssertionEntry> groups = testStep
				.getAssertionGroups(this.sourceEntry);

		List <String>strGroups = new ArrayList<String>();


		// An entry missing from the step's top-level list sits inside a group, so moving it out to
		// the top level is offered.
		if(!testStep.getAssertionEntryList().contains(sourceEntry))
			strGroups.add("Top Level");
		
		for (AssertionEntry assertionEntry : groups) {
			// The current parent is matched by assertion name, so any group sharing the parent's
			// name is hidden as well.
			if ((sourceEntry.getParent()!=null && sourceEntry.getParent().getAssertionName().equals(assertionEntry.getAssertionName()))	|| sourceEntry.equals(assertionEntry)) {
					continue;
			}
			strGroups.add(assertionEntry.getAssertionName());
		}

		if (strGroups.size()>0){
			dialog.setOptions(MoveAssertionDialog.GROUP_LIST,
					strGroups.toArray());

			dialog.show();
			// 1 means the dialog was confirmed with OK
			if (dialog.getReturnValue() == 1) {
				String targetGroupName = dialog.getFormField(
						MoveAssertionDialog.GROUP_LIST).getValue();

				// The chosen label, which may be "Top Level", is passed as text together with the
				// targetGroup given to the constructor.
				testStep.moveToGroup(targetGroupName, sourceEntry,targetGroup);
			}
		}else{
			UISupport.showErrorMessage("No Groups where you can move this item to!");
		}
	}

}
