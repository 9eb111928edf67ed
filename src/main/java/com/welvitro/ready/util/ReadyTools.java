package com.welvitro.ready.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Small platform and text helpers.
 */
public class ReadyTools
{
	private static final String OS = System.getProperty("os.name", "").toLowerCase();

	public static boolean isWindows()
	{
		return OS.startsWith("windows");
	}

	public static boolean isMac()
	{
		return OS.startsWith("mac");
	}

	public static boolean isLinux()
	{
		return OS.contains("linux");
	}

	public static File createTemporaryDirectory() throws IOException
	{
		File dir = Files.createTempDirectory("ready").toFile();
		dir.deleteOnExit();
		return dir;
	}

	/**
	 * Wraps the text in &lt;html&gt; and turns its line breaks into &lt;br&gt;; markup in it is kept.
	 */
	public static String convertToHtml(String text)
	{
		return "<html>" + text.replace("\n", "<br>") + "</html>";
	}
}
