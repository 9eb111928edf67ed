package com.welvitro.ready.util;

import java.io.File;

/**
 * Deletes temporary files when the program exits.
 */
public class FileRemover
{
	public static void addFileToDelete(File file)
	{
		if (file != null)
		{
			file.deleteOnExit();
		}
	}
}
