package com.welvitro.soapui.ui.components;

import com.welvitro.soapui.ui.components.textfield.hinttextfield.HintTextField;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * A hint text field for a folder path with a Browse button that picks the folder.
 */
public class FolderTextField extends JPanel
{
	private final HintTextField textField;

	public FolderTextField(String title, String hintText)
	{
		super(new BorderLayout(4, 0));
		setOpaque(false);
		textField = new HintTextField(hintText);
		textField.getAccessibleContext().setAccessibleName(title);
		JButton browseButton = new JButton("Browse...");
		browseButton.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(getText().isEmpty() ? null : new File(getText()));
			chooser.setDialogTitle(title);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				textField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		});
		add(textField, BorderLayout.CENTER);
		add(browseButton, BorderLayout.EAST);
	}

	public String getText()
	{
		return textField.getText();
	}
}
