/*
 * Adapts the version-update dialog: the toolbar drops its last component and gains a download
 * button for the Pro download link on its east side, and release notes come from the Pro source.
 */
package com.eviware.soapui.support;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class SoapUIProVersionUpdate extends SoapUIVersionUpdate
{
	@Override
	protected JPanel buildToolbar(JDialog dialog)
	{
		JPanel toolbar = super.buildToolbar(dialog);
		// Removes whichever component the base toolbar added last.
		toolbar.remove(toolbar.getComponentCount()-1);
		
		JPanel downloadPanel = new JPanel();
		downloadPanel.add(new JButton(
				new OpenDownloadUrlAction(this, "Download latest version", getDownloadLinkPro(), dialog)));
		
		toolbar.add(downloadPanel, BorderLayout.EAST);
		toolbar.revalidate();
		return toolbar;
	}
	
	protected String getReleaseNotes()
	{
		return getReleaseNotesPro();
	}
}
