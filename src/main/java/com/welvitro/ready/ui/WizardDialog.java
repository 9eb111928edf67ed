package com.welvitro.ready.ui;

import com.eviware.soapui.support.UISupport;

import javax.swing.JDialog;

/**
 * Modal dialog of a wizard, owned by the main window.
 */
public class WizardDialog extends JDialog
{
	public WizardDialog(String title)
	{
		super(UISupport.getMainFrame(), title, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
