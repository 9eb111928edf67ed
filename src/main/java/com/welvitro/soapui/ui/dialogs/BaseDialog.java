/*
 * A modal dialog base that puts a message panel built by the subclass in the center and a button
 * row built by the subclass at the bottom, and closes on Escape. Both builders run from this
 * constructor before any subclass field is set, so they must not rely on subclass instance state.
 */
package com.welvitro.soapui.ui.dialogs;

import com.eviware.soapui.support.UISupport;
import com.welvitro.soapui.ui.components.Button;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A modal dialog of the design kit: a message panel above a row of buttons, both built by the
 * subclass. Escape closes it.
 */
public abstract class BaseDialog extends JDialog
{
	protected BaseDialog(String title)
	{
		super(UISupport.getMainFrame(), title, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(buildMessagePanel(), BorderLayout.CENTER);
		getContentPane().add(buildBottomButtonsPanel(), BorderLayout.SOUTH);
		// Escape anywhere in the focused window disposes the dialog, as the close button does.
		getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	protected abstract JPanel buildMessagePanel();

	protected abstract JPanel buildBottomButtonsPanel();

	/**
	 * A white Cancel button that disposes the dialog; a subclass adds it to its button row.
	 */
	protected Button buildCancelButton()
	{
		Button button = ButtonFactory.createWhiteButton().withText("Cancel");
		button.addActionListener(e -> dispose());
		return button;
	}
}
