/*
 * Adds a clone-scans action to the security test step list, shown as a toolbar button and in both
 * the test step and security scan popup menus. The action is enabled only when a step node is
 * selected while the security test is not running, and it is then pointed at that node's test
 * step. It is disabled again whenever the scan actions are enabled.
 */
package com.eviware.soapui.security.panels;

import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.actions.ProCloneSecurityScansAction;
import com.eviware.soapui.security.log.JSecurityTestRunLog;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

import javax.swing.tree.DefaultMutableTreeNode;

public class ProJSecurityTestTestStepList extends JSecurityTestTestStepList
{
	/**
	 * Assigned only in initToolbarLeft. The constructor and initTestStepPopUpActions add it to
	 * menus, so that method must have run before either of them.
	 */
	private ProCloneSecurityScansAction cloneScansAction;


	public ProJSecurityTestTestStepList(SecurityTest securityTest, JSecurityTestRunLog securityTestRunLog)
	{
		super(securityTest, securityTestRunLog);

		getSecurityScanPopUp().add(cloneScansAction);
	}

	@Override
	protected void initToolbarLeft(JXToolBar left)
	{
		super.initToolbarLeft(left);

		cloneScansAction = new ProCloneSecurityScansAction(getSecurityTest());
		left.addFixed(UISupport.createToolbarButton(cloneScansAction));

	}

	@Override
	protected void enableTestStepActions(DefaultMutableTreeNode node)
	{

			// While the test is running nothing here changes, so the action keeps whatever enabled
			// state it had.
			if(!getSecurityTest().isRunning())
			{
				super.enableTestStepActions(node);
				if(node.getAllowsChildren())
				{
					// Only nodes that allow children are cast to TestStepNode, so the cast relies
					// on those being step nodes.
					cloneScansAction.setTestStep(((TestStepNode)node).getTestStep());
					cloneScansAction.setEnabled(true);

				}
				else
				{
					cloneScansAction.setEnabled(false);
				}
			}

	}

	@Override
	protected void enableSecurityScanActions()
	{
		super.enableSecurityScanActions();
		cloneScansAction.setEnabled(false);
	}

	@Override
	protected void initTestStepPopUpActions()
	{
		super.initTestStepPopUpActions();
		getTestStepPopUp().add(cloneScansAction);
	}


}
