package com.welvitro.ready.db.init;

import com.welvitro.ready.history.TestRunRecords;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Checks that the stored run records are of the schema version this program writes.
 */
public class SchemaVersionChecker
{
	public boolean isCompatibleWithSchema()
	{
		Path file = TestRunRecords.getInstance().getFile();
		if (!Files.exists(file))
		{
			return true;
		}
		Properties props = new Properties();
		try (Reader in = Files.newBufferedReader(file))
		{
			props.load(in);
		}
		catch (IOException e)
		{
			return false;
		}
		return TestRunRecords.SCHEMA_VERSION.equals(props.getProperty(TestRunRecords.SCHEMA_KEY));
	}
}
