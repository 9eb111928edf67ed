/*
 * Modal dialog that shows the given mail body in a read-only text area of 12 rows by 50 columns so
 * the user can copy it. OK disposes the dialog, which is centred on the screen. Building it does
 * not show it; the caller must make it visible.
 */
package com.welvitro.ready.license.ui;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shown when no e-mail client could be opened: the mail text to copy by hand.
 */
public class EmailClientErrorPopupDialog extends JDialog
{
	public EmailClientErrorPopupDialog(String body)
	{
		setTitle("No E-mail Client");
		setModal(true);
		JTextArea text = new JTextArea(body, 12, 50);
		text.setEditable(false);
		JPanel buttons = new JPanel();
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		buttons.add(ok);
		getContentPane().add(new JLabel("No e-mail client could be opened. Copy this text into a mail:"), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}
}
