package com.welvitro.ready.testserver;

import java.io.File;

/**
 * Resources of the test server.
 */
public class GuiceResourceProvider
{
	/**
	 * Whether the path names a file or folder the server can reach (it exists on this machine).
	 */
	public static boolean isValidFilePath(String path)
	{
		return path != null && !path.trim().isEmpty() && new File(path.trim()).exists();
	}
}
