package com.welvitro.ready.db.init;

import com.welvitro.ready.history.TestRunRecords;

/**
 * Checks that the stored run records are of the schema version this program writes.
 */
public class SchemaVersionChecker
{
	public boolean isCompatibleWithSchema()
	{
		return TestRunRecords.getInstance().isCompatible();
	}
}
