/*
 * Places a HintTextField beside a Browse button. A click runs browse, which opens a JFileChooser,
 * and an approved choice replaces the field's text with the absolute path. Subclasses change where
 * the chooser starts and what it may select by overriding getStartFolder and getFileSelectionMode.
 * The title, file type and extensions are read at click time.
 */
package com.welvitro.soapui.ui.components.filechooser;

import com.welvitro.soapui.ui.components.textfield.hinttextfield.HintTextField;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A hint text field for a file path with a Browse button that picks the file (filtered by the
 * extensions, if any).
 */
public class FileHintTextField extends JPanel
{
	private final HintTextField textField;
	private String title = "Select File";
	private String fileType = "Files";
	private String[] extensions;

	public FileHintTextField(String hintText)
	{
		super(new BorderLayout(4, 0));
		setOpaque(false);
		textField = new HintTextField(hintText);
		JButton browseButton = new JButton("Browse...");
		browseButton.addActionListener(e -> browse());
		add(textField, BorderLayout.CENTER);
		add(browseButton, BorderLayout.EAST);
	}

	private void browse()
	{
		// An empty field opens the chooser in its default folder; otherwise it starts in
		// getStartFolder of the typed path, so "/tmp/a.txt" gives "/tmp" here.
		JFileChooser chooser = new JFileChooser(getText().isEmpty() ? null : getStartFolder(new File(getText())));
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(getFileSelectionMode());
		if (extensions != null && extensions.length > 0)
		{
			String[] names = new String[extensions.length];
			for (int i = 0; i < extensions.length; i++)
			{
				// Leading dots are dropped for the filter, so ".xml" and "xml" both match files
				// ending in .xml.
				names[i] = extensions[i].startsWith(".") ? extensions[i].substring(1) : extensions[i];
			}
			chooser.setFileFilter(new FileNameExtensionFilter(fileType, names));
		}
		// A cancelled chooser leaves the text unchanged.
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			textField.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * The folder the chooser opens in for the path typed in the field.
	 */
	protected File getStartFolder(File path)
	{
		// Returns null for a path without a parent, and JFileChooser then opens in its default
		// folder.
		return path.getParentFile();
	}

	protected int getFileSelectionMode()
	{
		return JFileChooser.FILES_ONLY;
	}

	public HintTextField getTextField()
	{
		return textField;
	}

	public String getText()
	{
		return textField.getText();
	}

	public void setHintText(String hintText)
	{
		textField.setHintText(hintText);
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setFileType(String fileType)
	{
		this.fileType = fileType;
	}

	public void setExtensions(String[] extensions)
	{
		this.extensions = extensions;
	}
}
