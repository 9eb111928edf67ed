/*
 * Modal dialog, owned by the main frame, that hosts a NewProjectView for the given workspace.
 * Pressing Escape only hides the dialog, while the view's completion callback disposes of it.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.ScreenHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class NewProjectDialog extends JDialog {

	private static final MessageSupport messageSupport = MessageSupport.getMessages(NewProjectDialog.class);

	public NewProjectDialog(WorkspaceImpl workspace) {
		// The true flag makes the dialog modal, so a caller's setVisible(true) blocks until the
		// dialog is hidden or disposed.
		super(UISupport.getMainFrame(), messageSupport.get("NewProjectDialog.Title"), true);
		getRootPane().registerKeyboardAction(escapeActionListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		setResizable(true);

		setBackground(GlobalStyles.getDefaultPanelBackgroundColor());
		// A 750 by 560 base size, adjusted by ScreenHelper for the screen.
		setSize(ScreenHelper.getScaledDimension(750, 560));

		setLayout(GlobalStyles.growFillLayout());

		// The callback handed to the view disposes of the dialog, which frees its window instead
		// of just hiding it.
		setContentPane(new NewProjectView(workspace, new Runnable() {
			@Override
			public void run() {
				NewProjectDialog.this.dispose();
			}
		}));
	}

	public ActionListener escapeActionListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				NewProjectDialog.this.setVisible(false);
			}
		};
	}
}
