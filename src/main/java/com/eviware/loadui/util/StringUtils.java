package com.eviware.loadui.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

/**
 * String helpers of the load agent. Compressed texts are gzip data in Base64.
 */
public class StringUtils
{
	public static boolean isNullOrEmpty(String text)
	{
		return text == null || text.isEmpty();
	}

	/**
	 * Equal ignoring case and surrounding white space; two nulls are the same.
	 */
	public static boolean sameText(String a, String b)
	{
		return a == null ? b == null : b != null && a.trim().equalsIgnoreCase(b.trim());
	}

	public static byte[] decompressBytes(String compressed) throws IOException
	{
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(compressed))))
		{
			return in.readAllBytes();
		}
	}

	public static String decompressString(String compressed) throws IOException
	{
		return new String(decompressBytes(compressed), StandardCharsets.UTF_8);
	}
}
