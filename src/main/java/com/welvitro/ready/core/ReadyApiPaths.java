package com.welvitro.ready.core;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The program's data folder in the user's home (or the apistudio.datadir system property).
 */
public class ReadyApiPaths
{
	public static Path readyApiDataDir()
	{
		return Paths.get(System.getProperty("apistudio.datadir", System.getProperty("user.home") + "/.apistudio"));
	}

	public static Path relativeToReadyApiDataDir(String... parts)
	{
		Path path = readyApiDataDir();
		for (String part : parts)
		{
			path = path.resolve(part);
		}
		return path;
	}
}
