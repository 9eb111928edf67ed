package com.welvitro.ready.core;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The program's data folder in the user's home (or the readyapi.datadir system property).
 */
public class ReadyApiPaths
{
	public static Path readyApiDataDir()
	{
		return Paths.get(System.getProperty("readyapi.datadir", System.getProperty("user.home") + "/.readyapi"));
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
