package com.welvitro.soapui.ui.components;

import com.welvitro.soapui.ui.components.filechooser.FileHintTextField;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * A hint text field for a folder path with a Browse button that picks the folder.
 */
public class FolderTextField extends FileHintTextField
{
	public FolderTextField(String title, String hintText)
	{
		super(hintText);
		setTitle(title);
		getTextField().getAccessibleContext().setAccessibleName(title);
	}

	@Override
	protected File getStartFolder(File path)
	{
		return path;
	}

	@Override
	protected int getFileSelectionMode()
	{
		return JFileChooser.DIRECTORIES_ONLY;
	}
}
